/*
 * Shows a homework photo in a zoomable WebView, titled with subject and date; the id, path and
 * title come from intent extras, and database values override them when the id matches a record.
 */
package alsavia.huiswerk.lib;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebView;

import java.util.Date;

public class HuiswerkFoto extends ActionBarActivity {
	private WebView webView;
	private HomeworkDbHelper database;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so the activity's views are created with it.
		HomeWorkUtils.applyTheme(this);
		super.onCreate(savedInstanceState);
		HomeWorkUtils.applyActionBarColor(this);

		setContentView(LayoutIds.huiswerkfoto);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		database = new HomeworkDbHelper(this);

		webView = (WebView) findViewById(ViewIds.wvFoto);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		// Scale 1 with a wide viewport starts the image zoomed out to fit; the built-in controls
		// let the user zoom in.
		webView.setInitialScale(1);

		Long id = 0L;
		String foto = "";
		String titel = "";

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			id = extras.getLong("_id");
			foto = extras.getString("_foto") != null ? extras.getString("_foto") : "";
			titel = extras.getString("_title") != null ? extras.getString("_title") : "";
		}
		// A positive id replaces the passed title with subject name and date, and the passed path
		// with the stored photo path, each only when its lookup finds a row.
		if (id > 0) {
			final HomeworkItemCursor itemCursor = database.getHuiswerkById(id);
			if (itemCursor.getCount() > 0) {
				Integer sleutel = itemCursor.getDatum();
				Integer sleutel_Jaar = sleutel / 10000;
				Integer sleutel_Maand = sleutel % 10000 / 100;
				Integer sleutel_Dag = sleutel % 100;
				// The stored month is zero-based, matching what Date's month argument expects.
				Date datum = new Date(sleutel_Jaar - 1900, sleutel_Maand, sleutel_Dag);
				String strde = HomeWorkUtils.formatDateWithPattern(" EEEE dd MMMM", datum);
				titel = itemCursor.getNaam() + " - " + strde;
			}
			itemCursor.close();

			final PhotoCursor photoCursor = database.getHuiswerkfotoById(id);
			if (photoCursor.getCount() > 0) {
				foto = photoCursor.getFoto();
			}
			photoCursor.close();
		}

		setTitle(titel);

		if (foto.length() > 0) {
			String baseURL = "file://" + Environment.getExternalStorageDirectory() + "alsavia.huiswerk";

			String data = "";
			data = "<html><body>";
			// The path is HTML-encoded so quotes or angle brackets in it cannot break the img
			// tag's attribute.
			data += "<img src=\"file://" + TextUtils.htmlEncode(foto) + "\" align=left>";
			data += "</body></html>";

			webView.loadDataWithBaseURL(baseURL, data, "text/html", "utf-8", "");
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean retValue;
		switch (item.getItemId()) {
		// The action-bar up arrow behaves like the back button.
		case android.R.id.home:
			onBackPressed();
			retValue = true;
			break;
		default:
			retValue = super.onOptionsItemSelected(item);
			break;
		}
		return retValue;
	}
}
