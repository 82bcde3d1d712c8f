package alsavia.huiswerk.lib;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Handle updates to the subject spinner
 *
 */
public class UurSubjectListener implements AdapterView.OnItemSelectedListener
{
    final EditRoosterUur owner;

    /**
     * Constructor
     *
     * @param owner the instance of activity that the listener is attached to
     */
    public UurSubjectListener(EditRoosterUur owner)
    {
        this.owner = owner;
    }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
        SubjectItem item = (SubjectItem) EditRoosterUur.subjectSpinner.getSelectedItem();
        // id -2 is the entry that opens the subject editor
        if (item.id == -2)
        {
            // The editor is opened without a lookup, so the teacher, email and phone hints keep
            // their previous values.
            owner.startActivity(new Intent(owner, EditVak.class));
        }
        else
        {
            TeacherCursor tc = owner.database.getVakinfonewById(item.id);

            // With no row all three hints are cleared, so details of a previously selected subject
            // do not remain.
            if (tc.getCount() > 0)
            {
                EditRoosterUur.teacherEdit.setHint(tc.getTeacher());
                EditRoosterUur.emailEdit.setHint(tc.getEmail());
                EditRoosterUur.phoneEdit.setHint(tc.getPhone());
            }
            else
            {
                EditRoosterUur.teacherEdit.setHint("");
                EditRoosterUur.emailEdit.setHint("");
                EditRoosterUur.phoneEdit.setHint("");
            }
            // The cursor is closed on both branches once the hints are read.
            tc.close();
        }
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
	}

}
