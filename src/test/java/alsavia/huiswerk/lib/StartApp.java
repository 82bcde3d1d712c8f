/*
 * Gives the app the setup it expects on a device, builds HuisWerkMain through its whole lifecycle,
 * then reads the result back in two ways: a recursive walk that prints visible texts, and a render
 * of the decor view into a bitmap. The local Drive server's URL is passed in through a system
 * property before the activity exists. The server is stopped in a finally block, so a failing step
 * does not leave it running.
 */
package alsavia.huiswerk.lib;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import localcalendar.LocalCalendarProvider;
import localdrive.LocalDrive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start example (README): does what a device does before a user opens the app (a Google account on
 * it, its calendar, the local Drive running), starts HuisWerkMain, prints what its first screen shows and saves a
 * picture of it as target/start.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AccountManager.get(RuntimeEnvironment.getApplication())
                .addAccountExplicitly(new Account("leerling@gmail.com", "com.google"), null, null);
        Robolectric.setupContentProvider(LocalCalendarProvider.class, LocalCalendarProvider.AUTHORITY);
        // This is set before buildActivity, so the value is already in place while the activity is
        // created.
        System.setProperty("huiswerk.drive.rootUrl", LocalDrive.start(new File("target/localdrive")));
        try {
            HuisWerkMain main = Robolectric.buildActivity(HuisWerkMain.class).setup().get();
            // Runs the work that the activity posted to the main looper during setup, so the
            // screen and any dialog exist before they are read.
            ShadowLooper.idleMainLooper();
            System.out.println("== HuisWerkMain: " + main.getSupportActionBar().getTitle());
            View root = main.getWindow().getDecorView();
            print(root);
            // The latest dialog is null when none was made, and it stays the latest after it is
            // dismissed, so both checks are needed.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView());
            }
            // Uses the laid-out size of the decor view; with NATIVE graphics mode, draw fills the
            // bitmap with real pixels.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== picture: target/start.png");
        } finally {
            LocalDrive.stop();
        }
    }

    /**
     * Walks depth-first in child order. A view that is not VISIBLE is skipped together with its
     * whole subtree, and a TextView (buttons included) prints only when its text is non-empty.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
