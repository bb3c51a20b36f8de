package com.evbelia.spinandearn.yoearn;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

import sharelink.ShareLinkServer;

import static org.robolectric.Shadows.shadowOf;

/** The start: runs the real MainActivity under Robolectric with the share-link stand-in, prints its screen, saves a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        HttpServer server = ShareLinkServer.start(0, "https://play.google.com/store/apps/details?id=com.evbelia.spinandearn.yoearn", "startapp");
        System.setProperty("apiUrl", System.getProperty("apiUrl", ShareLinkServer.url(server)));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        System.out.println("\nmain screen:");
        print(screen);
        System.out.println("share link: " + activity.share_link);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: target/main-screen.png");
        server.stop(0);
    }

    private static void print(View view) {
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
