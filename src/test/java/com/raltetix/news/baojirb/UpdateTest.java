/*
 * Checks the update path end to end under Robolectric against an HttpServer in the same process.
 * The server is bound to the port that update_url names, so the app's own checkUpdate and
 * DownLoadService reach it. Each test sets the descriptor the server returns or the URL the
 * service fetches. It then uses waitFor to poll until the work done on background threads has
 * reached the main looper, and finally checks the dialog, the started intents, the stored path and
 * the stop id.
 */
package com.raltetix.news.baojirb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import com.raltetix.news.baojirb.activity.TransactionMainTabAct;
import com.raltetix.news.baojirb.requestnet.download.DownLoadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The update check, the download and the install, against a local update server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * Bytes served at /app.apk. They are only compared byte for byte with the saved file and are
     * never parsed.
     */
    static final byte[] APK = "PK not really an apk".getBytes(StandardCharsets.UTF_8);

    final AheadNews2Application app = (AheadNews2Application) RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = app.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
    HttpServer server;
    String base;
    /**
     * volatile because it is written on the test thread and read on the server's handler thread.
     */
    volatile String descriptor;

    @Before
    public void startServer() throws Exception {
        // the port of the update_url setting; /update.json answers 404 until a test sets the descriptor
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(app.getString(R.string.update_url)).getPort()), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // /app.apk always gets the APK bytes, and /update.json gets the descriptor once it is
            // set. Every other path, such as /missing.apk, gets no body.
            byte[] body = path.equals("/app.apk") ? APK
                    : path.equals("/update.json") && descriptor != null ? descriptor.getBytes(StandardCharsets.UTF_8) : null;
            // A length of -1 sends the 404 with no body; with a 200 the exact body length is
            // declared up front.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Built from the port actually bound, so every URL made from base reaches this server.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Polls at most 250 times, 20 ms apart (about 5 s), and drains the main looper each round so
     * that runnables posted from worker threads run. It returns quietly on timeout, which is why
     * callers assert the condition again afterwards.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static TransactionMainTabAct launch() {
        return Robolectric.buildActivity(TransactionMainTabAct.class).setup().get();
    }

    @Test
    public void newerVersionOffersTheDownload() throws Exception {
        TransactionMainTabAct activity = launch();
        // The JSON text holds a backslash followed by n. JSONObject decodes that to a literal
        // backslash-n pair, while the assertion below expects a real line break in the dialog
        // message.
        descriptor = "{\"version\": \"1.1\", \"updateInfo\": \"Faster\\\\nFixes\", \"url\": \"" + base + "/app.apk\"}";

        // The descriptor says 1.1, which is newer than the installed version (1.0 counts as the
        // same; see sameVersionOffersNothing). The dialog appears once the worker's posted
        // runnable has run.
        app.checkUpdate();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Faster\nFixes", shadowOf(dialog).getMessage());
        // Confirming should start DownLoadService with the descriptor's url as the "url" extra.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
        assertEquals(base + "/app.apk", download.getStringExtra("url"));

        // Calling gotoUpdate again shows a new dialog. Its negative button must close the dialog
        // and start no service.
        activity.gotoUpdate();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void sameVersionOffersNothing() throws Exception {
        TransactionMainTabAct activity = launch();
        descriptor = "{\"version\": \"1.0\", \"updateInfo\": \"Same\", \"url\": \"" + base + "/app.apk\"}";

        app.checkUpdate();
        // An equal version shows no dialog, so the wait is on the field itself being set.
        waitFor(() -> "1.0".equals(app.appVersion));
        assertEquals("1.0", app.appVersion);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // the versions are compared by their numeric parts, not as text
        app.appVersion = "1.0.0";
        // The assertion requires "1.0.0" not to count as newer than the installed 1.0.
        activity.gotoUpdate();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void downloadSavesTheApkAndAsksToInstall() throws Exception {
        TransactionMainTabAct activity = launch();

        // create() runs onCreate, which puts the service in the foreground. startCommand(0, 1)
        // hands over the intent with start id 1, which the IntentService passes to stopSelf once
        // onHandleIntent returns.
        ServiceController<DownLoadService> service = Robolectric.buildService(DownLoadService.class,
                new Intent().putExtra("url", base + "/app.apk")).create().startCommand(0, 1);
        assertEquals("download", shadowOf(service.get()).getLastForegroundNotification().getChannelId());
        // The expected branch is the request for the unknown-sources settings page, so under these
        // defaults canRequestPackageInstalls is false.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        // Reads the stored path back and checks that the file holds exactly the served bytes.
        assertArrayEquals(APK, Files.readAllBytes(Paths.get(prefs.getString("PREF_KEY_INSTALL_APK_UIL", ""))));
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(85, ask.requestCode);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.intent.getAction());
        assertEquals("package:" + app.getPackageName(), ask.intent.getDataString());
        // A stop id of 1 means onHandleIntent has returned for start id 1.
        waitFor(() -> shadowOf(service.get()).getStopSelfId() == 1);
        assertEquals(1, shadowOf(service.get()).getStopSelfId());
    }

    @Test
    public void failedDownloadSavesNothing() throws Exception {
        TransactionMainTabAct activity = launch();

        ServiceController<DownLoadService> service = Robolectric.buildService(DownLoadService.class,
                new Intent().putExtra("url", base + "/missing.apk")).create().startCommand(0, 1);
        // The 404 makes openStream throw, so the service logs and returns, and still stops itself.
        waitFor(() -> shadowOf(service.get()).getStopSelfId() == 1);

        assertEquals(1, shadowOf(service.get()).getStopSelfId());
        assertFalse(prefs.contains("PREF_KEY_INSTALL_APK_UIL"));
        // No path is stored and no settings or install request is made after a failed download.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
