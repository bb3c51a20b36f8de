/*
 * Runs MainActivity once as a JUnit test to show what it renders. A local share-link server is
 * started, the activity is launched and its fetch waited for, and then the id'd views, share link
 * and latest alert are printed and a PNG of the screen is written. launch is shared with
 * MainActivityTest, which uses it to wait for the activity's background fetch before asserting.
 * print walks the view tree depth-first.
 */
package com.evbelia.spinandearn.yoearn;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.util.Set;

import sharelink.ShareLinkServer;

import static org.robolectric.Shadows.shadowOf;

/** The start: runs the real MainActivity under Robolectric with the share-link stand-in, prints its screen, saves a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        // Port 0 lets the OS pick a free port; url reads it back below.
        HttpServer server = ShareLinkServer.start(0, "https://play.google.com/store/apps/details?id=com.evbelia.spinandearn.yoearn", "startapp");
        // An apiUrl already set, for example by MainActivityTest's static block in the same JVM,
        // wins over this server's URL.
        System.setProperty("apiUrl", System.getProperty("apiUrl", ShareLinkServer.url(server)));
        MainActivity activity = launch().get();
        View screen = activity.getWindow().getDecorView();
        System.out.println("\nmain screen:");
        print(screen);
        System.out.println("share link: " + activity.share_link);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        }
        // The bitmap takes the decor view's laid-out size from the configured 360 by 640 dp xhdpi
        // screen; NATIVE graphics mode lets draw render real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream throws if the target
        // directory does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: target/main-screen.png");
        server.stop(0);
    }

    /** Starts MainActivity and waits for the share-link fetch that it runs on a new thread. */
    static ActivityController<MainActivity> launch() throws InterruptedException {
        // Snapshot of live threads, so that threads started by setup can be found afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Joins each new non-daemon thread; a daemon thread is not waited for, and a new
            // thread that never ends blocks here forever.
            if (!before.contains(thread) && !thread.isDaemon()) thread.join();
        }
        // Runs whatever those threads posted to the main looper, such as toasts or screen updates.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void print(View view) {
        // Only views with an id from the app's own package are printed, which skips framework ids;
        // TextViews add their text.
        if (view.getId() != View.NO_ID && view.getContext().getPackageName().equals(view.getResources().getResourcePackageName(view.getId()))) {
            String text = view instanceof TextView ? ": " + ((TextView) view).getText() : "";
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
