/*
 * Browses the file system and returns a chosen file or folder path, or a newly typed file name, to
 * the caller. onCreate reads the intent extras START_PATH, FORMAT_FILTER, CAN_SELECT_DIR and
 * SELECTION_MODE. The result goes back as RESULT_PATH and RESULT_PATH_DIR extras on the launching
 * intent. listDirectory fills two parallel lists, rows for display and paths for navigation, whose
 * indexes match the positions the click listener receives. navigateTo wraps listDirectory to
 * restore a parent folder's scroll position, and the menu switches between a select layout and a
 * create layout for typing a name.
 */
package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class FileDialog extends ActionBarActivity {

    /**
     * Static reference to the running instance. It is set in onCreate and cleared in onDestroy
     * only while it still points to that same instance.
     */
    static Context context;

    private InputMethodManager inputMethodManager;

    /**
     * Parent of currentDir, set by listDirectory for every folder except root. navigateTo reads it
     * before listing to find the scroll position to restore.
     */
    private String parentPath;
    private TextView pathTextView;
    TextView secondFilenameView;
    private ListView fileList;
    private EditText fileNameEditText;
    private LinearLayout selectLayout;
    private LinearLayout createLayout;

    /**
     * Absolute paths indexed like rows: entry i is the path behind list position i.
     */
    List<String> paths = null;

    TextView firstFilenameView;
    String currentDir = "/";

    /**
     * Taken from SELECTION_MODE; the value 1 swaps in the menu without the new-file action.
     */
    private int selectionMode = 0;
    /**
     * File name endings to show, compared case-insensitively; null shows every file. Folders are
     * never filtered.
     */
    private String[] formatFilter = null;
    boolean canSelectDir = false;

    /**
     * First visible list position for each folder path, saved on every click before the folder is
     * left.
     */
    HashMap<String, Integer> scrollPositions = new HashMap<String, Integer>();

    /**
     * Returns to the select layout, hides both filename labels and closes the soft keyboard using
     * the clicked view's window token.
     */
    void hideCreateLayout(View view) {
        createLayout.setVisibility(View.GONE);
        selectLayout.setVisibility(View.VISIBLE);
        firstFilenameView.setVisibility(View.GONE);
        secondFilenameView.setVisibility(View.GONE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);
    }

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            //save previous position
            scrollPositions.put(currentDir, fileList.getFirstVisiblePosition());

            // The position indexes rows and paths alike, because listDirectory builds both in the
            // same order.
            int selectionRowID = (int) position;
            String item = rows.get(selectionRowID).get("key").toString();

            File file = new File(paths.get(selectionRowID));

            // A readable folder is opened and, with CAN_SELECT_DIR, also becomes the selection. An
            // unreadable one only gets an alert whose OK button does nothing more.
            if (file.isDirectory()) {
                firstFilenameView.setText(item + "/");
                if (file.canRead()) {
                    navigateTo(paths.get(selectionRowID));
                    if (canSelectDir) {
                        selectedFile = file;
                        secondFilenameView.setVisibility(View.VISIBLE);
                        secondFilenameView.setText(file.getName());
                    }
                } else {
                    new AlertDialog.Builder(FileDialog.this)
                            .setIcon(getResources().getDrawable(DrawableIds.folder))
                            .setTitle("[" + file.getName() + "] " + getText(ResourceIds.cant_read_folder))
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }
            } else {
                // A file becomes the selection, and its name is copied into the name field so the
                // create action can fall back on it.
                selectedFile = file;
                firstFilenameView.setText(selectedFile.getName());
                secondFilenameView.setText(selectedFile.getName());
                secondFilenameView.setVisibility(View.VISIBLE);
                fileNameEditText.setText(selectedFile.getName());
                view.setSelected(true);
            }
            hideCreateLayout(view);
        }
    };

    File selectedFile;

    private ArrayList<HashMap<String, Object>> rows;

    /**
     * A move to a shorter path counts as going up. The saved position is looked up under
     * parentPath before listDirectory replaces it, because parentPath is then the folder being
     * returned to. From /sdcard/docs, tapping ../ lists /sdcard and scrolls to where /sdcard was
     * left.
     */
    void navigateTo(String newDir) {
        final boolean gotoParent;

        gotoParent = (newDir.length() < currentDir.length());
        Integer pos = scrollPositions.get(parentPath);
        listDirectory(newDir);

        if (pos != null && gotoParent) {
            fileList.setSelection(pos.intValue());
        }
    }

    /**
     * Each row map holds the label, the icon resource and the date text under the keys the
     * SimpleAdapter binds.
     */
    private void addRow(String key, int drawableID, String date) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("key", key);
        map.put("image", drawableID);
        map.put("date", date);
        rows.add(map);
    }

    private void listDirectory(String path) {
        this.currentDir = path;
        List<String> item = new ArrayList<String>();
        paths = new ArrayList<String>();
        rows = new ArrayList<HashMap<String, Object>>();

        File f = new File(currentDir);
        // listFiles returns null for a path that is not a readable folder, and the listing then
        // falls back to the root.
        File[] files = f.listFiles();
        if (files == null) {
            currentDir = "/";
            f = new File(currentDir);
            files = f.listFiles();
        }
        pathTextView.setText(getText(ResourceIds.location) + ": " + currentDir);

        // Every folder except root gets a ../ row first, pointing at its parent, so that path sits
        // at index 0.
        if (!currentDir.equals("/")) {
            item.add("../");
            addRow("../", DrawableIds.folder, "");
            paths.add(f.getParent());
            parentPath = f.getParent();
        }

        // TreeMaps keyed by name sort in natural String order, which is case-sensitive: "B.txt"
        // comes before "a.txt". Folders are kept apart from files so that all folders list first.
        TreeMap<String, String> dirList = new TreeMap<String, String>();
        TreeMap<String, String> dirPathList = new TreeMap<String, String>();
        TreeMap<String, String> fileList = new TreeMap<String, String>();
        TreeMap<String, String> fileDatums = new TreeMap<String, String>();
        TreeMap<String, String> filePathList = new TreeMap<String, String>();

        for (File file : files)
        {
            if (file.isDirectory()) {
                String dirName = file.getName();
                dirList.put(dirName, dirName);
                dirPathList.put(dirName, file.getPath());
            } else {
                String fileName = file.getName();
                String actFile = fileName.toLowerCase();

                // The suffix test ignores case: a filter ".db" accepts "Backup.DB".
                if (formatFilter != null) {
                    boolean contains = false;
                    for (int i = 0; i < formatFilter.length; i++) {
                        if (actFile.endsWith(formatFilter[i].toLowerCase())) {
                            contains = true;
                            break;
                        }
                    }
                    if (contains == true) {
                        fileList.put(fileName, fileName);
                        // The date text is the last-modified time in the default locale's format.
                        fileDatums.put(fileName, (new Date(file.lastModified())).toLocaleString());
                        filePathList.put(fileName, file.getPath());
                    }
                } else {
                    fileList.put(fileName, fileName);
                    fileDatums.put(fileName, (new Date(file.lastModified())).toLocaleString());
                    filePathList.put(fileName, file.getPath());
                }
            }
        }

        item.addAll(dirList.tailMap("").values());
        item.addAll(fileList.tailMap("").values());

        // paths gets folder paths and then file paths in the same sorted order as the rows added
        // below, which keeps the indexes aligned. tailMap("") covers every key, since each String
        // sorts at or after the empty one.
        paths.addAll(dirPathList.tailMap("").values());
        paths.addAll(filePathList.tailMap("").values());

        // The adapter keeps the rows list itself, so rows added after it is built still appear.
        SimpleAdapter fileListAdapter = new SimpleAdapter(this, rows, LayoutIds.file_dialog_row, new String[] { "key", "image", "date" }, new int[] {ViewIds.fdrowtext, ViewIds.fdrowimage, ViewIds.fdrowtextdate});

        for (String dir : dirList.tailMap("").values()) {
            addRow(dir, DrawableIds.folder, "");
        }
        for (String file: fileList.tailMap("").values()) {
            String datum = fileDatums.get(file);
            addRow(file, DrawableIds.file, datum);
        }

        fileListAdapter.notifyDataSetChanged();

        this.fileList.setAdapter(fileListAdapter);
        this.fileList.setOnItemClickListener(itemClickListener);
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        // Up navigation goes to the activity class whose name the caller passed in EXTRA_INTENT.
        // If that class can't be loaded, the result is null.
        Intent parentIntent = null;
        String parentActName = getIntent().getStringExtra(Intent.EXTRA_INTENT);
        try {
            parentIntent = new Intent(this, Class.forName(parentActName));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return parentIntent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        HomeWorkUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        HomeWorkUtils.applyActionBarColor(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        // Cancelled is the default result, so leaving without choosing reports no choice.
        setResult(RESULT_CANCELED, getIntent());

        setContentView(LayoutIds.file_dialog_main);
        fileList = (ListView) findViewById(ViewIds.rList);
        pathTextView = (TextView) findViewById(ViewIds.path);
        fileNameEditText = (EditText) findViewById(ViewIds.fdEditTextFile);
        firstFilenameView = (TextView) findViewById(ViewIds.textViewFilename1);
        secondFilenameView = (TextView) findViewById(ViewIds.textViewFilename2);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        selectionMode = getIntent().getIntExtra("SELECTION_MODE", 0);
        formatFilter = getIntent().getStringArrayExtra("FORMAT_FILTER");
        canSelectDir = getIntent().getBooleanExtra("CAN_SELECT_DIR", false);

        if (selectionMode == 1) {
            canCreate = false;
        }

        selectLayout = (LinearLayout) findViewById(ViewIds.fdLinearLayoutSelect);
        createLayout = (LinearLayout) findViewById(ViewIds.fdLinearLayoutCreate);
        createLayout.setVisibility(View.GONE);

        String startpath = getIntent().getStringExtra("START_PATH");
        startpath = (startpath != null)?startpath:"/";

        // With folder selection on, the start folder counts as selected before any tap.
        if (canSelectDir) {
            selectedFile = new File(startpath);
        }

        navigateTo(startpath);
    }

    @Override
    protected void onDestroy() {
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    private boolean canCreate = true;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (canCreate) {
            getMenuInflater().inflate(MenuIds.menu_file_dialog, menu);
        } else {
            getMenuInflater().inflate(MenuIds.menu_file_dialog_no_new, menu);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        // Back first closes the create layout if it is open, and only otherwise ends the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (createLayout.getVisibility() == View.VISIBLE) {
                createLayout.setVisibility(View.GONE);
                selectLayout.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }


        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == ViewIds.action_file_new) {
            // New shows the create layout with an empty, focused name field.
            createLayout.setVisibility(View.VISIBLE);
            selectLayout.setVisibility(View.GONE);
            fileNameEditText.setText("");
            fileNameEditText.requestFocus();
        } else if (id == ViewIds.action_file_select) {
            // Zet een intent met de gekozen file als resultaat
            if( selectedFile != null ) {
                // Select returns the selected path plus the folder being shown. With nothing
                // selected, the screen stays open.
                getIntent().putExtra("RESULT_PATH", selectedFile.getPath());
                getIntent().putExtra("RESULT_PATH_DIR", currentDir);
                setResult(RESULT_OK, getIntent());
                finish();
            }
        } else if (id == ViewIds.action_file_create) {
            // Create returns currentDir joined to the typed name: /sdcard and notes.db give
            // /sdcard/notes.db. An empty name falls back to the selected file, and with nothing
            // selected the screen stays open.
            if (fileNameEditText.getText().length() > 0 ) {
                getIntent().putExtra("RESULT_PATH", currentDir + "/" + fileNameEditText.getText());
                getIntent().putExtra("RESULT_PATH_DIR", currentDir);
                setResult(RESULT_OK, getIntent());
                finish();
            } else {
                if( selectedFile != null ) {
                    getIntent().putExtra("RESULT_PATH", selectedFile.getPath());
                    getIntent().putExtra("RESULT_PATH_DIR", currentDir);
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
