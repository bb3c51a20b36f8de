/*
 * Drives MainActivity under Robolectric against a local HTTP server from ShareLinkServer, checking
 * screen text, dialogs, toasts, logged ad calls and the rows DatabaseHelper saves. Tests launch
 * through launch, which starts the server once per test with the ad provider it should report and
 * waits for the activity's fetch. Simulated time is advanced with idle so that delayed dialogs and
 * balance updates run. The port is chosen once for the class because the apiUrl property is built
 * from it in a static block, and the After method stops the server and restores the default time
 * zone.
 */
package com.evbelia.spinandearn.yoearn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import sharelink.ShareLinkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Binding port 0 asks the OS for a free port, which is released again before the server takes
     * it.
     */
    private static final int PORT = freePort();
    private static final String LINK = "http://127.0.0.1/share-test";
    private HttpServer server;

    static {
        // Runs at class load, so the URL is in place before any activity is built.
        System.setProperty("apiUrl", "http://127.0.0.1:" + PORT + ShareLinkServer.PATH);
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @After
    public void stopServer() {
        // A fresh test instance starts with no server, so only tests that launched have one to
        // stop.
        if (server != null) server.stop(0);
        // TimeZone.setDefault(null) puts back the JVM's startup zone, undoing the zone set in
        // dailyLimitStopsSpinsUntilANewDay.
        TimeZone.setDefault(null);
    }

    private MainActivity launch(String adProvider) throws Exception {
        // The adProvider takes effect only on the first call in a test; later launches reuse the
        // running server and its answer.
        if (server == null) server = ShareLinkServer.start(PORT, LINK, adProvider);
        return Start.launch().get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String column(Cursor cursor, int index) {
        // Reads the newest row: index 3 is BALANCE in the balance table and index 2 is CLICKS in
        // the local table.
        cursor.moveToLast();
        return cursor.getString(index);
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock, running every task posted with a delay up to that
        // point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Spins, waits out the wheel and presses OK on the win dialog; returns the value won. */
    private static int spinAndWin(MainActivity activity) {
        activity.findViewById(R.id.spin_btn).performClick();
        // Eight simulated seconds let the wheel finish and the win dialog appear.
        idle(8);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.winMessage)).getText().toString();
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        // The won amount is the text after the message's last newline; a message ending in a
        // newline followed by 25 gives 25.
        return Integer.parseInt(message.substring(message.lastIndexOf('\n') + 1));
    }

    @Test
    public void launchShowsScreenAndToastsWhenShareServerFailsOrAnswersBadJson() throws Exception {
        MainActivity activity = launch("startapp");
        assertEquals("0", text(activity, R.id.tvBal));
        // A fresh install shows balance 0 and 15 spins, and a good answer raises no toast.
        assertEquals("15", text(activity, R.id.remainingClicks));
        assertNull(ShadowToast.getTextOfLatestToast());

        server.stop(0);
        // Restarting with a null provider serves JSON without an adProvider key, which must
        // surface as the parse-error toast.
        server = ShareLinkServer.start(PORT, LINK, null);
        Start.launch();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Json parsing error: "));

        server.stop(0);
        // With nothing on the port the request is refused, giving the connection toast.
        Start.launch();
        assertEquals("Please check your net connection errors!", ShadowToast.getTextOfLatestToast());

        // With a socket that accepts nothing, the activity must still show its screen and no new
        // toast while the request hangs; the scheduled close frees the port after five seconds.
        int toasts = ShadowToast.shownToastCount();
        try (ServerSocket silent = new ServerSocket(PORT)) {  // takes the request and answers nothing
            Executors.newSingleThreadScheduledExecutor().schedule(() -> { silent.close(); return null; }, 5, TimeUnit.SECONDS);
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals("15", text(activity, R.id.remainingClicks));
            assertEquals(toasts, ShadowToast.shownToastCount());
        }
    }

    @Test
    public void firstRunCreatesBalanceAndRateUsGivesBonus() throws Exception {
        MainActivity activity = launch("startapp");
        // First launch must save a balance of 100 and open the rate-us alert titled Hey.
        assertEquals("100", column(new DatabaseHelper(activity).getAllData(), 3));
        AlertDialog rateUs = latestAlert();
        assertEquals("Hey", shadowOf(rateUs).getTitle());

        rateUs.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the positive button, seven simulated seconds must bring the Congratulation alert
        // while the shown balance stays 100.
        idle(7);
        assertEquals("market://details?id=com.evbelia.spinandearn.yoearn",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("Congratulation", shadowOf(latestAlert()).getTitle());
        assertEquals("100", text(activity, R.id.tvBal));

        // Clearing the balance table makes the next launch take the first-run path again.
        new DatabaseHelper(activity).getWritableDatabase().delete(DatabaseHelper.TABLE_BALANCE, null, null);
        ActivityController<MainActivity> rotated = Start.launch();
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1);
        // Destroying the activity one second after the click must cancel the delayed follow-up, so
        // Hey stays the latest alert.
        rotated.pause().stop().destroy();
        idle(7);
        assertEquals("Hey", shadowOf(latestAlert()).getTitle());
    }

    @Test
    public void spinUsesOneSpinThenWinIsAddedSavedAndStartAppAdShownOrReducedAbove4900() throws Exception {
        MainActivity activity = launch("startapp");
        DatabaseHelper db = new DatabaseHelper(activity);
        int won = spinAndWin(activity);

        // One spin leaves 14 of 15 and saves that count as CLICKS; the balance shown and saved
        // equals the amount won.
        assertEquals("14", text(activity, R.id.remainingClicks));
        assertEquals("14", column(db.getLocalData(), 2));
        assertEquals(String.valueOf(won), text(activity, R.id.tvBal));
        assertEquals(String.valueOf(won), column(db.getAllData(), 3));
        assertTrue(ShadowLog.getLogsForTag("StartAppAd").stream().anyMatch(log -> log.msg.equals("showAd")));

        // From a saved 4950, a win must show Alert! and leave less than 4950 plus the win, both on
        // screen and in the table.
        db.updateData("1", "AAA", "BBB", "4950");
        activity = launch("startapp");
        won = spinAndWin(activity);
        assertEquals("Alert!", shadowOf(latestAlert()).getTitle());
        int balance = Integer.parseInt(text(activity, R.id.tvBal));
        assertTrue(balance < 4950 + won);
        assertEquals(String.valueOf(balance), column(db.getAllData(), 3));

        ActivityController<MainActivity> rotated = Start.launch();
        // A spin started just before the activity is destroyed must not show any new dialog.
        Dialog shown = ShadowDialog.getLatestDialog();
        rotated.get().findViewById(R.id.spin_btn).performClick();
        rotated.pause().stop().destroy();
        idle(8);
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void winShowsFacebookAdThroughAppsListenerWhenServerSaysFb() throws Exception {
        // A server answer of fb must route the win through the activity's interstitial listener,
        // which is seen by its log line.
        spinAndWin(launch("fb"));
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.equals("Interstitial ad displayed.")));
    }

    @Test
    public void spinAbove5500LandsOnBankrupt() throws Exception {
        // The first launch creates row 1 so that the update has a row to change.
        new DatabaseHelper(launch("startapp")).updateData("1", "AAA", "BBB", "6000");
        MainActivity activity = launch("startapp");
        activity.findViewById(R.id.spin_btn).performClick();
        idle(8);

        // Above 5500 the spin lands on bankrupt: a Sorry alert and balance 0, on screen and in the
        // table.
        assertEquals("Sorry", shadowOf(latestAlert()).getTitle());
        assertEquals("0", text(activity, R.id.tvBal));
        assertEquals("0", column(new DatabaseHelper(activity).getAllData(), 3));
    }

    @Test
    public void dailyLimitStopsSpinsUntilANewDay() throws Exception {
        // Date.toString formats in the default zone, so fixing the zone keeps the saved date
        // strings consistent; the After method restores it.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        DatabaseHelper db = new DatabaseHelper(launch("startapp"));
        // Today's date with 0 clicks left means today's spins are used up.
        db.updateLocalData("1", new Date().toString(), 0);
        MainActivity activity = launch("startapp");
        activity.findViewById(R.id.spin_btn).performClick();

        assertTrue(shadowOf(latestAlert()).getMessage().toString().startsWith("Today's Playing limit is over."));
        assertEquals("0", text(activity, R.id.remainingClicks));
        assertEquals("0", column(db.getLocalData(), 2));

        // 86400000 ms is one day, so a date from yesterday must reset the count to 15 on the next
        // launch.
        db.updateLocalData("1", new Date(System.currentTimeMillis() - 86400000L).toString(), 0);
        assertEquals("15", text(launch("startapp"), R.id.remainingClicks));
        assertEquals("15", column(db.getLocalData(), 2));
    }

    @Test
    public void laterLaunchShowsSavedBalance() throws Exception {
        int won = spinAndWin(launch("startapp"));
        // A new launch must read the balance saved by the earlier win.
        assertEquals(String.valueOf(won), text(launch("startapp"), R.id.tvBal));
    }

    @Test
    public void shareSendsLinkToWhatsAppAndAddsFiveOrReducesAbove4900() throws Exception {
        MainActivity activity = launch("startapp");
        activity.findViewById(R.id.share).performClick();
        // Sharing starts an intent aimed at a fixed package with the served link in its text;
        // seven seconds later 5 must be added.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(LINK));
        idle(7);
        assertEquals("5", text(activity, R.id.tvBal));
        DatabaseHelper db = new DatabaseHelper(activity);
        assertEquals("5", column(db.getAllData(), 3));

        // From 5000, sharing must show Alert! and leave a balance above 4450 and at most 4955,
        // saved as shown.
        db.updateData("1", "AAA", "BBB", "5000");
        activity = launch("startapp");
        activity.findViewById(R.id.share).performClick();
        idle(7);
        assertEquals("Alert!", shadowOf(latestAlert()).getTitle());
        int balance = Integer.parseInt(text(activity, R.id.tvBal));
        assertTrue(balance > 4450 && balance <= 4955);
        assertEquals(String.valueOf(balance), column(db.getAllData(), 3));
    }

    @Test
    public void transferShowsSavedBalance() throws Exception {
        MainActivity activity = launch("startapp");
        activity.findViewById(R.id.transfer).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Building TransferActivity from the started intent checks that it reads the 100 saved on
        // first run.
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class, intent).setup().get();
        assertEquals("100", ((TextView) transfer.findViewById(R.id.balance)).getText().toString());
    }

    @Test
    public void moreRateUsOpensStorePage() throws Exception {
        MainActivity activity = launch("startapp");
        activity.findViewById(R.id.more).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The More screen's rate-us view must open the same market URI as the first-run dialog.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        more.findViewById(R.id.rateUs).performClick();
        assertEquals("market://details?id=com.evbelia.spinandearn.yoearn",
                shadowOf(more).getNextStartedActivity().getDataString());
    }

    @Test
    public void backShowsStartAppHookThenCloses() throws Exception {
        MainActivity activity = launch("startapp");
        // Back must go through the StartAppAd back hook and then finish the activity.
        activity.onBackPressed();
        assertTrue(ShadowLog.getLogsForTag("StartAppAd").stream().anyMatch(log -> log.msg.equals("onBackPressed")));
        assertTrue(activity.isFinishing());
    }
}
