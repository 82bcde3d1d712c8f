/*
 * Handles a tap on an entry in the FileDialog list, using the tap position as an index into the
 * dialog's paths. A readable directory is opened, with the list position remembered for the folder
 * being left, and it becomes the selection when directory selection is enabled. An unreadable
 * directory raises an alert instead. Tapping a file selects it and shows its name in the filename
 * views.
 */
package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class FileDialogItemClickListener implements AdapterView.OnItemClickListener
{
	final FileDialog dialog;

	FileDialogItemClickListener(FileDialog dialog)
    {
		this.dialog = dialog;
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long id)
    {
		File sel = new File((String) this.dialog.paths.get(which));

		this.dialog.hideCreateLayout(view);

		if (sel.isDirectory())
        {
			if (sel.canRead())
            {
				// Stored before navigateTo runs, keyed by the directory that is still current, so
				// the position belongs to the folder being left.
				this.dialog.scrollPositions.put(this.dialog.currentDir, which);

				this.dialog.navigateTo(this.dialog.paths.get(which));

				if (this.dialog.canSelectDir)
                {
					this.dialog.selectedFile = sel;
					view.setSelected(true);
				}
			}
			else
            {
				// OkClickListener takes no action, so the alert only closes and the dialog stays
				// in the same folder.
				new AlertDialog.Builder(FileDialog.context).setIcon(DrawableIds.icon).setTitle("[" + sel.getName() + "] " + this.dialog.getText(ResourceIds.cant_read_folder)).setPositiveButton("OK", new OkClickListener(this)).show();
			}
		}
		else
        {
			this.dialog.selectedFile = sel;
			view.setSelected(true);
			this.dialog.firstFilenameView.setVisibility(View.VISIBLE);
			this.dialog.secondFilenameView.setVisibility(View.VISIBLE);
			this.dialog.secondFilenameView.setText(sel.getName());
		}
	}
}
