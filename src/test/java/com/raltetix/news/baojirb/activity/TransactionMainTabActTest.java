/*
 * Drives the main tab screen under Robolectric and checks what it shows. It covers which tab is
 * highlighted and which page the pager shows, the status bar colour and icon tone per tab, and the
 * local broadcast that moves page and classification. It also covers the no-network, notification
 * and update dialogs, the back-press hint, hiding and restoring the bars for full-screen pages,
 * and the result of the install-permission request. Each test starts a fresh activity with
 * setup(), changes system state through shadows before launch where needed, and reads the outcome
 * from views and shadows.
 */
package com.raltetix.news.baojirb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.baojirb.AheadNews2Application;
import com.raltetix.news.baojirb.R;
import com.raltetix.news.baojirb.adapter.MainPagerAdapter;
import com.raltetix.news.baojirb.fragment.home.HomeFragment;
import com.raltetix.news.baojirb.weiget.dialog.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransactionMainTabActTest {

    /**
     * Colour of the selected tab. The status bar on most tabs is this colour with a fifth of black
     * mixed in.
     */
    static final int THEME = Color.parseColor("#e76414");
    /**
     * Tab views in pager order: index i of TABS, ICONS and TEXTS all belong to page i, and
     * assertTab depends on that order.
     */
    static final int[] TABS = {R.id.main_tab0, R.id.main_tab1, R.id.main_tab3, R.id.main_tabf, R.id.main_tabv};
    static final int[] ICONS = {R.id.transaction_main_tab0_iv, R.id.transaction_main_tab1_iv, R.id.transaction_main_tab3_iv,
            R.id.transaction_main_tab4, R.id.transaction_main_iv5};
    static final int[] TEXTS = {R.id.transaction_main_tab0_tv, R.id.transaction_main_tab1_tv, R.id.transaction_main_tab3_tv,
            R.id.transaction_main_tv4, R.id.transaction_main_tv5};

    final AheadNews2Application app = (AheadNews2Application) RuntimeEnvironment.getApplication();

    static TransactionMainTabAct launch() {
        return Robolectric.buildActivity(TransactionMainTabAct.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Exactly one tab may be highlighted: its icon has a SRC_ATOP filter in THEME and its text is
     * THEME. Every other tab has no icon filter and grey #969696 text, and the pager must be on
     * the selected page.
     */
    static void assertTab(Activity activity, int selected) {
        for (int i = 0; i < TABS.length; i++) {
            ImageView icon = activity.findViewById(ICONS[i]);
            TextView text = activity.findViewById(TEXTS[i]);
            assertEquals(i == selected ? new PorterDuffColorFilter(THEME, PorterDuff.Mode.SRC_ATOP) : null, icon.getColorFilter());
            assertEquals(i == selected ? THEME : Color.parseColor("#969696"), text.getCurrentTextColor());
        }
        assertEquals(selected, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /**
     * True when the status bar is set to draw dark icons, meaning the light-status-bar flag is on.
     */
    static boolean darkIcons(Activity activity) {
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }

    /**
     * Page 0 of the pager's adapter must be the HomeFragment; the cast fails otherwise.
     */
    static HomeFragment homeFragment(Activity activity) {
        return (HomeFragment) ((MainPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter()).getItem(0);
    }

    @Test
    public void launchShowsHomeTabInThemeColour() {
        TransactionMainTabAct activity = launch();

        assertTab(activity, 0);
        assertNotNull(homeFragment(activity));
        // the theme colour with a fifth of black mixed in, light icons
        assertEquals(Color.parseColor("#b95010"), activity.getWindow().getStatusBarColor());
        assertFalse(darkIcons(activity));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void tappingATabShowsItsPage() {
        TransactionMainTabAct activity = launch();

        // Goes from the last tab down to the first so every click changes the page, ending on tab
        // 0, whose bar is checked after the loop.
        for (int i = TABS.length - 1; i >= 0; i--) {
            activity.findViewById(TABS[i]).performClick();
            assertTab(activity, i);
            // Page 4 turns the bar light grey with dark icons, unlike the tinted theme colour used
            // elsewhere.
            if (i == 4) {
                assertEquals(Color.parseColor("#cccccc"), activity.getWindow().getStatusBarColor());
                assertTrue(darkIcons(activity));
            }
        }
        // Coming back to tab 0 must undo page 4's grey bar and dark icons.
        assertEquals(Color.parseColor("#b95010"), activity.getWindow().getStatusBarColor());
        assertFalse(darkIcons(activity));
    }

    @Test
    public void broadcastWithMsgZeroSwitchesPageAndClassification() {
        TransactionMainTabAct activity = launch();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);

        // With msg 1 the broadcast is ignored, so neither the page nor the classification moves.
        broadcasts.sendBroadcast(new Intent("android.intent.action.MAIN").putExtra("msg", 1).putExtra("tabIndex", 3).putExtra("classifyid", 7));
        idle();
        assertTab(activity, 0);
        assertEquals(0, homeFragment(activity).getClassifyId());

        // With no msg extra the broadcast is acted on: it moves the pager to tabIndex 3 and passes
        // classifyid 7 to the home page.
        broadcasts.sendBroadcast(new Intent("android.intent.action.MAIN").putExtra("tabIndex", 3).putExtra("classifyid", 7));
        idle();
        assertTab(activity, 3);
        assertEquals(7, homeFragment(activity).getClassifyId());
    }

    @Test
    public void noNetworkAtLaunchOffersSettings() {
        // Clearing the active network before launch makes the start-up check find none.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TransactionMainTabAct activity = launch();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog instanceof CommonDialog);
        assertEquals(app.getString(R.string.no_net), shadowOf(dialog).getMessage());
        // The positive button opens wireless settings but leaves the dialog up, since CommonDialog
        // only calls the listener.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(dialog.isShowing());

        // The negative listener closes the dialog and starts nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void notificationPromptConfirmOpensNotificationSettings() {
        // Turning notifications off before launch makes the screen ask about them.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        TransactionMainTabAct activity = launch();

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.whether_to_open_notification_permission), shadowOf(prompt).getMessage());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void notificationPromptCancelGoesToUpdateAndComesOnlyOnce() {
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // The update fields are set by hand so no server is needed; "2.0" is newer than the
        // installed version.
        app.appVersion = "2.0";
        app.appUpdateInfo = "News";
        launch();

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the notification prompt leads straight into the update dialog, which shows
        // appUpdateInfo.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("News", shadowOf(update).getMessage());
        update.dismiss();

        // A second launch with notifications still off shows the update dialog at once, so the
        // notification prompt is not asked again.
        launch();
        assertEquals("News", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != update);
    }

    @Test
    public void firstBackPressShowsExitHint() {
        TransactionMainTabAct activity = launch();

        // The first back press is consumed and only shows the exit hint; the activity does not
        // finish.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(app.getString(R.string.warn_exit_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fullScreenPagesHideAndRestoreTheBars() {
        TransactionMainTabAct activity = launch();
        int[] bars = {R.id.home_bottom, R.id.top_view, R.id.line_main};

        // Both listener interfaces are checked the same way: true hides the bottom bar, top view
        // and line, and false shows them again.
        for (boolean report : new boolean[]{false, true}) {
            if (report) activity.onFragmentReportListener(true); else activity.onFragmentInteraction(true);
            for (int bar : bars) assertEquals(View.GONE, activity.findViewById(bar).getVisibility());
            if (report) activity.onFragmentReportListener(false); else activity.onFragmentInteraction(false);
            for (int bar : bars) assertEquals(View.VISIBLE, activity.findViewById(bar).getVisibility());
            // After the bars come back, the status bar is left with dark icons.
            assertTrue(darkIcons(activity));
        }
    }

    @Test
    public void installResultInstallsTheStoredApk() throws Exception {
        TransactionMainTabAct activity = launch();
        File apk = new File(app.getFilesDir(), "update.apk");
        apk.createNewFile();

        // Without a stored path, even an approved result starts nothing.
        activity.onActivityResult(85, Activity.RESULT_OK, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        app.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).edit().putString("PREF_KEY_INSTALL_APK_UIL", apk.getAbsolutePath()).commit();
        // A different request code and a cancelled result both start nothing, even with a path
        // stored.
        activity.onActivityResult(84, Activity.RESULT_OK, null);
        activity.onActivityResult(85, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onActivityResult(85, Activity.RESULT_OK, null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is shared through a content URI under the app's provider authority, and the
        // installer is granted read access by the flag checked next.
        assertEquals("content://com.raltetix.news.baojirb.provider/download/update.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
