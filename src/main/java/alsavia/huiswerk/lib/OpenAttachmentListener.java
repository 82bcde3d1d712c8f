/*
 * Opens the book file attached to one homework item in whatever app can view it. The stored path
 * is read from the database at click time, not when the row was built.
 */
package alsavia.huiswerk.lib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class OpenAttachmentListener implements View.OnClickListener
{
    private long iid;
    final HomeworkListFragment owner;

    public OpenAttachmentListener(HomeworkListFragment context, long id)
    {
        this.owner = context;
        this.iid = 0;
        this.iid = id;
    }

    public void onClick(View arg0)
    {
        String file = "";
        BookCursor cbk = this.owner.database.getHuiswerkboek(this.iid);
        // With no book row the path stays empty and the click does nothing.
        if (cbk.getCount() > 0)
        {
            file = cbk.getBoek();
        }
        cbk.close();
        if (file.length() > 0)
        {
            // The stored value is treated as an absolute file path and prefixed with the file
            // scheme.
            Uri uri = Uri.parse("file://" + file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Lower-casing lets the check below match .PDF and any other spelling as well.
            String extension = file.toLowerCase();
            // The path is always attached; a .pdf path gets the PDF MIME type.
            if (extension.endsWith(".pdf"))
            {
                intent.setDataAndType(uri, "application/pdf");
            }
            else
            {
                intent.setDataAndType(uri, "*/*");
            }
            try
            {
                // When no app can handle the intent, the exception is caught and the tap ends
                // without any message to the user.
                this.owner.startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                // no viewer is installed for this file
            }
        }
    }
}
