package alsavia.huiswerk.lib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the book file attached to a homework item. fotoId holds the homework id used for the
 * lookup.
 */
public class AttachmentOpenListener implements View.OnClickListener {
    private long fotoId = 0;
    final HomeworkListFragment2 fragment;
    public AttachmentOpenListener(HomeworkListFragment2 fragment, long id) {
        this.fragment = fragment;
        fotoId = id;
    }

    @Override
    public void onClick(View v) {
        // open the attached book file
        String boekString = "";
        BookCursor bookcursor = fragment.homeworkDb.getHuiswerkboek(fotoId);
        // Only the first book returned is opened.
        if (bookcursor.getCount() > 0) {
            boekString = bookcursor.getBoek();
        }
        bookcursor.close();
        // An empty path means no book was found, and nothing is started.
        if (boekString.length() > 0) {
            Uri uri = Uri.parse("file://" + boekString);
            Intent target = new Intent(Intent.ACTION_VIEW);
            String l = boekString.toLowerCase();
            // The file URI is always attached; the PDF type is used for paths ending in .pdf, in
            // any letter case.
            if (l.endsWith(".pdf"))
                target.setDataAndType(uri, "application/pdf");
            else
                target.setDataAndType(uri, "*/*");
            try {
                fragment.startActivity(target);
            } catch (ActivityNotFoundException e) {
                // no viewer is installed for this file
            }
        }
    }

}
