/*
 * When a subject is selected, looks up that subject's stored teacher details by its id. It shows
 * them as hints in the teacher, email and phone fields, so the typed text is not overwritten.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handle updates to the subject spinner
 *
 */
public class WijzigingSubjectListener implements AdapterView.OnItemSelectedListener
{
    final EditRoosterWijzigingen owner;

	/**
	 * @param owner the instance of activity that the listener is attached to
	 */
    public WijzigingSubjectListener(EditRoosterWijzigingen owner)
    {
        this.owner = owner;
    }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
        SubjectItem item = (SubjectItem) owner.subjectSpinner.getSelectedItem();
        TeacherCursor tc = owner.database.getVakinfonewById(item.id);

        // With no stored details the hints are cleared, so nothing from the previous subject
        // remains. The cursor is closed on both paths.
        if (tc.getCount() > 0)
		{
            owner.teacherEdit.setHint(tc.getTeacher());
            owner.emailEdit.setHint(tc.getEmail());
            owner.phoneEdit.setHint(tc.getPhone());
		}
		else
        {
            owner.teacherEdit.setHint("");
            owner.emailEdit.setHint("");
            owner.phoneEdit.setHint("");
		}
		tc.close();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
	}
}
