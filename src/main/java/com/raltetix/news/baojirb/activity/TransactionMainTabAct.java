/*
 * Runs the app's main screen: a bottom bar of five tabs over a ViewPagerNoScroll that holds one
 * fragment per tab. onCreate picks a layout and its tab colours and tints the status bar. It then
 * builds the fragments, binds the tab views and highlights tab 0, and finally runs the network
 * check, the first-launch notification prompt and the update prompt. The selected tab lives in the
 * shared application object as app.tabHostId. Tab clicks, local broadcasts and setCurrentPage all
 * write it, and then updateTabState recolours the bar and the pager moves to match. Fragments call
 * the two listener methods to hide or restore the top view, bottom bar and divider.
 */
package com.raltetix.news.baojirb.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.baojirb.AheadNews2Application;
import com.raltetix.news.baojirb.AppGlobal;
import com.raltetix.news.baojirb.R;
import com.raltetix.news.baojirb.activity.base.BaseNewActivity;
import com.raltetix.news.baojirb.adapter.MainPagerAdapter;
import com.raltetix.news.baojirb.fragment.category.CategoryFragment;
import com.raltetix.news.baojirb.fragment.column.ColumnFragment;
import com.raltetix.news.baojirb.fragment.extra.ExtraFragment;
import com.raltetix.news.baojirb.fragment.gov.GovFragment;
import com.raltetix.news.baojirb.fragment.gov.GovInfoFragment;
import com.raltetix.news.baojirb.fragment.gov.GovListFragment;
import com.raltetix.news.baojirb.fragment.gov.GovMoreFragment;
import com.raltetix.news.baojirb.fragment.gov.GovNewsFragment;
import com.raltetix.news.baojirb.fragment.gov.GovServiceFragment;
import com.raltetix.news.baojirb.fragment.home.FirstTabFragment;
import com.raltetix.news.baojirb.fragment.home.HomeFragment;
import com.raltetix.news.baojirb.fragment.home.HomeTabFragment;
import com.raltetix.news.baojirb.fragment.home.YanbianMainActivity;
import com.raltetix.news.baojirb.fragment.mine.MineFragment;
import com.raltetix.news.baojirb.fragment.service.ServiceFragment;
import com.raltetix.news.baojirb.fragment.service.ServiceListFragment;
import com.raltetix.news.baojirb.fragment.service.ServiceOtherFragment;
import com.raltetix.news.baojirb.listener.FragmentInteractionListener;
import com.raltetix.news.baojirb.listener.FragmentReportListener;
import com.raltetix.news.baojirb.requestnet.download.DownLoadService;
import com.raltetix.news.baojirb.util.ImmersiveUtil;
import com.raltetix.news.baojirb.util.LogUtil;
import com.raltetix.news.baojirb.util.NetworkUtil;
import com.raltetix.news.baojirb.util.NotificationUtil;
import com.raltetix.news.baojirb.weiget.ToastHelper;
import com.raltetix.news.baojirb.weiget.ViewPagerNoScroll;
import com.raltetix.news.baojirb.weiget.dialog.CommonDialog;
import com.raltetix.news.baojirb.weiget.statusbar.StatusBarBuilder;

import java.io.File;
import java.util.ArrayList;

public class TransactionMainTabAct extends BaseNewActivity  implements FragmentInteractionListener,FragmentReportListener {

    /**
     * Static, so these tab views are held by the class rather than the instance; each onCreate
     * rebinds them through initTabViews before they are used.
     */
    public static LinearLayout mBut0;
    public static LinearLayout mBut1;
    public static LinearLayout mBut2;
    public static View mBut3;
    public static LinearLayout mBut4;
    public static LinearLayout mBut5;
    private ViewPagerNoScroll viewPager;
    ArrayList<Fragment> fragments;
    public static ImageView mIv0;
    public static ImageView mIv1;
    public static ImageView mIv2;
    public static ImageView mIv3;
    public static ImageView mIv4;
    public static ImageView mIv5;
    public static TextView mTv0;
    public static TextView mTv1;
    public static TextView mTv2;
    public static TextView mTv3;
    public static TextView mTv4;
    public static TextView mTv5;
    private AheadNews2Application app;
    private HomeFragment homeFragment;
    private LinearLayout bottomLayout;
    private View topView;
    private View lineMain;
    /**
     * Gray for tabs that are not selected; onCreate overwrites it in every layout branch.
     */
    private String unselectedTextColor = "#969696";
    /**
     * Both selected colours are replaced by the base activity's themeColor in onCreate, so these
     * literals only apply until then.
     */
    private String selectedTextColor = "#e76414";
    private String selectedIconColor = "#e76414";
    /**
     * Starts at 0, so the first back press is always far more than 2000 ms after it and only shows
     * the exit toast.
     */
    private long lastBackPressTime =0;
    private MessageBroadcastReceiver messageReceiver = null;

    /**
     * Set only with the Yanbian layout; it then chooses a white status bar with dark font instead
     * of the themed one.
     */
    boolean yanbianMode = false;
    /**
     * Compared against the request code in onActivityResult before an APK install is started.
     */
    private int installRequestCode = 85;

    /**
     * Order matters here: the layout must be set before any findViewById, and fragments and tab
     * views must exist before tab 0 is tinted and any dialog can switch pages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSwipeBackEnable(false);

        //按应用标识选择布局------------------------------
        if("8673".equals("8902"))
        {
            // Each branch pairs a layout resource with the gray used for unselected tab text.
            setContentView(R.layout.activity_main_yingtan);
            unselectedTextColor = "#777777";
        }
        else if ("2132".equals("8902"))
        {
            setContentView(R.layout.yingtan_main_tab_activity);
            unselectedTextColor = "#777777";
        }
        else if ("8607".equals("8902")) {
            setContentView(R.layout.activity_tabmain_jwt);
            unselectedTextColor = "#969696";
        }
        else if ("8885".equals("8902")){
            setContentView(R.layout.activity_yanbian_tab);
            unselectedTextColor = "#969696";
            yanbianMode = true;
        }
        else {
            setContentView(R.layout.activity_main_tab);
            unselectedTextColor = "#969696";
        }

        app = (AheadNews2Application)getApplication();
        // Registers this activity on the application object; installApk later starts the installer
        // through this reference.
        app.mainActivity = this;

        //沉浸式处理--------------------------------
        topView = findViewById(R.id.top_view);
        lineMain = findViewById(R.id.line_main);
        if (yanbianMode ) {
            StatusBarBuilder.with(this).statusBarColor("#ffffff",0.2f).darkFont(true).titleBar(R.id.top_view).fitsSystemWindows(false).apply();
        }
        else {
            StatusBarBuilder.with(this).statusBarColor(themeColor,0.2f).darkFont(false).titleBar(R.id.top_view).fitsSystemWindows(false).apply();
        }
        //------------------------------

        bottomLayout = findViewById(R.id.home_bottom);
        viewPager = findViewById(R.id.viewpager);
        fragments = new ArrayList<Fragment>();

        // Color.parseColor accepts forms such as #RRGGBB, so a themeColor it cannot parse would
        // throw when the tabs are tinted.
        selectedTextColor = themeColor;
        selectedIconColor = themeColor;

        // Tab 0 is the starting tab, matching viewPager.setCurrentItem(0) in initFragments and the
        // tinting just below.
        app.tabHostId = 0;
        // Registered before the pager exists, but LocalBroadcastManager delivers on the main
        // thread, so onReceive cannot run until onCreate has returned.
        registerMessageReceiver();
        initFragments();

        initTabViews();

        // Highlights tab 0 directly instead of calling updateTabState, so the other tabs keep
        // their layout colours until the first switch.
        mIv0.setColorFilter(Color.parseColor(selectedIconColor));
        if("8673".equals("8902"))
            mIv0.setImageResource(R.mipmap.icon_home_selected);
        mTv0.setTextColor(Color.parseColor(selectedTextColor));

        if (!NetworkUtil.isNetworkAvailable(this)) {
            // Shown without waiting, so it can appear together with the notification or update
            // dialog below.
            showNoNetworkDialog();
        }

        SharedPreferences settings = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        // getInt defaults to 0, so a missing key counts as a first launch; the flag is written as
        // 1 with a synchronous commit before any dialog opens.
        int isFirstInstall = settings.getInt("isFirstInstall", 0);
        if (isFirstInstall == 0) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("isFirstInstall", 1);
            editor.commit();

            if (NotificationUtil.isNotificationEnabled(this)) {
                // On the first launch the update prompt shows directly only when notifications are
                // already on; otherwise gotoNotificationSystermSettings runs it only after the
                // user cancels.
                gotoUpdate();
            } else {
                gotoNotificationSystermSettings();
            }

        } else {
            gotoUpdate();
        }
    }

    /**
     * Maps five clickable containers to page indexes 0 to 4; the third pager page belongs to the
     * views named with 3, and main_tabf and main_tabv are indexes 3 and 4.
     */
    private void initTabViews() {

        mBut0 = findViewById(R.id.main_tab0);
        mIv0 = findViewById(R.id.transaction_main_tab0_iv);
        mTv0 = findViewById(R.id.transaction_main_tab0_tv);

        mBut1 = findViewById(R.id.main_tab1);
        mIv1 = findViewById(R.id.transaction_main_tab1_iv);
        mTv1 = findViewById(R.id.transaction_main_tab1_tv);
        mBut3 = findViewById(R.id.main_tab3);
        mIv3 = findViewById(R.id.transaction_main_tab3_iv);
        mTv3 = findViewById(R.id.transaction_main_tab3_tv);
        // In this layout the tab-2 icon and text start tinted, and updateTabState keeps that icon
        // tinted even when the tab is not selected.
        if ("8885".equals("8902")) {
            mTv3.setTextColor(Color.parseColor(selectedTextColor));
            mIv3.setColorFilter(Color.parseColor(selectedIconColor));
        }

        mBut4 = findViewById(R.id.main_tabf);
        mIv4 = findViewById(R.id.transaction_main_tab4);
        mTv4 = findViewById(R.id.transaction_main_tv4);
        mBut5 = findViewById(R.id.main_tabv);
        mIv5 = findViewById(R.id.transaction_main_iv5);
        mTv5 = findViewById(R.id.transaction_main_tv5);


        // One shared listener serves all five tabs and tells them apart by view id.
        TabClickListener clicker = new TabClickListener();
        mBut0.setOnClickListener(clicker);
        mBut1.setOnClickListener(clicker);
        mBut3.setOnClickListener(clicker);
        mBut4.setOnClickListener(clicker);
        mBut5.setOnClickListener(clicker);

    }

    /**
     * Resolves the clicked id to a page index, then recolours the bar and moves the pager. An id
     * matching none of the five leaves tabHostId as it was, so the current tab is shown again.
     */
    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.main_tab0) {
                app.tabHostId = 0;

            }
            if (id == R.id.main_tab1) {
                app.tabHostId = 1;

            }
            if (id == R.id.main_tab3) {
                app.tabHostId = 2;

            }
            if (id == R.id.main_tabf) {
                app.tabHostId = 3;

            }
            if (id == R.id.main_tabv) {
                app.tabHostId = 4;

            }


            // With these two layouts, clicking a tab whose page is a HomeFragment also goes
            // through setCurrentPage with classify id 0.
            if(("8673".equals("8902") || "2132".equals("8902"))){
                Fragment fragment = fragments.get(app.tabHostId);
                if(fragment instanceof HomeFragment){
                    setCurrentPage(app.tabHostId,0);
                }
            }
            updateTabState();
            viewPager.setCurrentItem(app.tabHostId);
        }
    }

    /**
     * Fills the fragment list for the chosen layout, always five fragments, so page indexes 0 to 4
     * line up with the five tabs.
     */
    private void initFragments(){

        homeFragment = new HomeFragment();

        if("8673".equals("8902"))
        {
            fragments.clear();
            fragments.add(new FirstTabFragment());
            fragments.add(new ServiceListFragment());
            fragments.add(new ServiceFragment());
            fragments.add(new ColumnFragment());
            fragments.add(new MineFragment());
        }
        else if ("2132".equals("8902"))
        {
            fragments.clear();
            fragments.add(new HomeTabFragment());
            fragments.add(homeFragment);
            fragments.add(new CategoryFragment());
            fragments.add(new GovFragment());
            fragments.add(new MineFragment());
        }
        else if("8607".equals("8902")){
            fragments.clear();
            fragments.add(homeFragment);
            fragments.add(new GovListFragment());
            fragments.add(new GovInfoFragment());
            fragments.add(new GovNewsFragment());

            fragments.add(new MineFragment());
        }else if ("8885".equals("8902")) {
            fragments.clear();
            fragments.add(new YanbianMainActivity());
            fragments.add(new GovServiceFragment());
            fragments.add(new ServiceOtherFragment());
            fragments.add(new GovNewsFragment());
            fragments.add(new MineFragment());
        }
        else{
            fragments.clear();
            // Creates the HomeFragment again so that the field refers to the instance placed in
            // the pager, which setCurrentPage later calls.
            homeFragment = new HomeFragment();
            fragments.add(homeFragment);
            fragments.add(new GovNewsFragment());
            fragments.add(new ExtraFragment());
            fragments.add(new GovMoreFragment());
            fragments.add(new MineFragment());
        }
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
        // A limit of 5 pages on each side covers every page of five, so once created no fragment
        // is destroyed when switching tabs.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                //沉浸式处理----------------------------

                StatusBarBuilder.with(TransactionMainTabAct.this).reset();
                if(fragments.get(position) instanceof MineFragment) {
                    StatusBarBuilder.with(TransactionMainTabAct.this).statusBarColor("#ffffff",0.2f).darkFont(true).titleBar(R.id.top_view).fitsSystemWindows(false).apply();
                }
                else if(fragments.get(position) instanceof ColumnFragment) {
                    StatusBarBuilder.with(TransactionMainTabAct.this).statusBarColor("#f9f9f9",0.2f).darkFont(true).titleBar(R.id.top_view).fitsSystemWindows(false).apply();
                }
                else if(fragments.get(position) instanceof ServiceFragment || fragments.get(position) instanceof ServiceListFragment) {
                    // Also resets AppGlobal.ed to 0 each time one of the two service pages is
                    // selected.
                    AppGlobal.ed =0;
                    StatusBarBuilder.with(TransactionMainTabAct.this).statusBarColor("#fafafa",0.2f).darkFont(true).titleBar(R.id.top_view).fitsSystemWindows(false).apply();
                }
                else{
                    // Any other page gets the same bar as onCreate: white with dark font in
                    // Yanbian mode, otherwise themeColor with light font.
                    if (yanbianMode) {
                        StatusBarBuilder.with(TransactionMainTabAct.this).statusBarColor("#ffffff",0.2f).darkFont(true).titleBar(R.id.top_view).fitsSystemWindows(false).apply();
                    } else {
                        StatusBarBuilder.with(TransactionMainTabAct.this).statusBarColor(themeColor,0.2f).darkFont(false).titleBar(R.id.top_view).fitsSystemWindows(false).apply();
                    }
                }
                //--------------------------------------
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Page 0 is selected from the start; the listener's onPageSelected is not relied on for
        // the first status-bar setup, which onCreate does itself.
        viewPager.setCurrentItem(0);
    }

    /**
     * Redraws all five tabs from app.tabHostId. The selected tab gets the selected icon tint and
     * text colour, and the others lose the tint and take the unselected gray. For example,
     * tabHostId 3 tints mIv4 and mTv4 and resets the other four.
     */
    private void updateTabState(){

        if(app.tabHostId == 0){
            if("8673".equals("8902"))
                mIv0.setImageResource(R.mipmap.icon_home_selected);
            mIv0.setColorFilter(Color.parseColor(selectedIconColor));
            mTv0.setTextColor(Color.parseColor(selectedTextColor));
        }else{
            mIv0.clearColorFilter();
            if("8673".equals("8902"))
                mIv0.setImageResource(R.mipmap.icon_home_unselected);
            mTv0.setTextColor(Color.parseColor(unselectedTextColor));
        }

        if(app.tabHostId == 1){
            if("8673".equals("8902"))
                mIv1.setImageResource(R.mipmap.icon_my_show_selected);
            mIv1.setColorFilter(Color.parseColor(selectedIconColor));
            mTv1.setTextColor(Color.parseColor(selectedTextColor));
        }else{
            mIv1.clearColorFilter();
            if("8673".equals("8902"))
                mIv1.setImageResource(R.mipmap.icon_my_show);
            mTv1.setTextColor(Color.parseColor(unselectedTextColor));
        }

        if(app.tabHostId == 2){
            if("8673".equals("8902"))
                mIv3.setImageResource(R.mipmap.icon_news_top_selected);
            mIv3.setColorFilter(Color.parseColor(selectedIconColor));
            mTv3.setTextColor(Color.parseColor(selectedTextColor));
        }else{
            // With the Yanbian layout the tab-2 icon keeps the selected tint when not selected;
            // only its text turns gray.
            if ("8885".equals("8902")) {
                mIv3.setColorFilter(Color.parseColor(selectedIconColor));
            } else {
                if ("8673".equals("8902"))
                    mIv3.setImageResource(R.mipmap.icon_news_top);
                mIv3.clearColorFilter();
            }
            mTv3.setTextColor(Color.parseColor(unselectedTextColor));
        }

        if(app.tabHostId == 3){
            if("8673".equals("8902"))
                mIv4.setImageResource(R.mipmap.icon_subscibe_selected);
            mIv4.setColorFilter(Color.parseColor(selectedIconColor));
            mTv4.setTextColor(Color.parseColor(selectedTextColor));
        }else{
            mIv4.clearColorFilter();
            if("8673".equals("8902"))
                mIv4.setImageResource(R.mipmap.icon_subscibe);
            mTv4.setTextColor(Color.parseColor(unselectedTextColor));
        }

        if(app.tabHostId == 4){
            if("8673".equals("8902"))
                mIv5.setImageResource(R.mipmap.icon_mine_selected);
            mIv5.setColorFilter(Color.parseColor(selectedIconColor));
            mTv5.setTextColor(Color.parseColor(selectedTextColor));
        }else{
            mIv5.clearColorFilter();
            if("8673".equals("8902"))
                mIv5.setImageResource(R.mipmap.icon_mine_unselected);
            mTv5.setTextColor(Color.parseColor(unselectedTextColor));
        }
    }

    private void registerMessageReceiver() {
        // The null check keeps a second call from registering the receiver twice; onDestroy
        // unregisters it and sets the field back to null.
        if (messageReceiver == null) {
            messageReceiver = new MessageBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            // Uses LocalBroadcastManager, so only broadcasts sent inside this app process reach
            // the receiver, despite the system-style action name.
            filter.addAction("android.intent.action.MAIN");
            LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
        }
    }

    /**
     * Selects the page, recolours the tabs, then asks homeFragment to show the classify id. For
     * example, setCurrentPage(1, 12) sets tabHostId 1, moves to page 1 and calls showClassify(12).
     */
    public void setCurrentPage(int pageIndex , int cid){
        app.tabHostId = pageIndex;
        viewPager.setCurrentItem(app.tabHostId);
        updateTabState();
        homeFragment.showClassify(cid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
    }

    /**
     * Lets other screens switch the main tab by local broadcast, with extras tabIndex and
     * classifyid.
     */
    public class MessageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("android.intent.action.MAIN")) {
                    // A missing msg extra reads as 0, so a broadcast with no extras still switches
                    // to tab 0 with classify id 0.
                    int msg = intent.getIntExtra("msg", 0);
                    if (msg == 0) {
                        int tabIndex = intent.getIntExtra("tabIndex", 0);
                        int cid = intent.getIntExtra("classifyid" , 0);
                        // ViewPager clamps an index outside 0 to 4 to a valid page, but
                        // updateTabState then matches no tab and draws all five as unselected.
                        setCurrentPage(tabIndex,cid);
                    }
                }
            } catch (Exception e) {
                // Any exception, such as from a null action, is logged and the broadcast is
                // dropped without a tab change.
                e.printStackTrace();
                LogUtil.error("url",e.getMessage());
            }
        }
    }

    public void gotoNotificationSystermSettings() {

        // Confirm opens the system notification settings and skips the update prompt; cancel
        // dismisses this dialog and runs gotoUpdate.
        new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.whether_to_open_notification_permission).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NotificationUtil.openNotificationSettings(TransactionMainTabAct.this);
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                gotoUpdate();
            }
        }).show();
    }

    /**
     * The versions are compared by their dot-separated numeric parts, a missing part counting as 0.
     * For example, "1.9" against "1.10" gives a negative result, so the dialog shows. A null
     * appUpdateInfo is displayed as the text "null".
     */
    public void gotoUpdate() {
        // Shows nothing when the local version equals or is newer than app.appVersion. For
        // example, "2.3.1" against "2.3" compares 1 with 0 in the third part, so the result is
        // positive.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        String versionName = getResources().getString(R.string.version_name);
        if (compareVersion(versionName, app.appVersion) < 0) {
            // Removes two-character backslash-r sequences and turns two-character backslash-n
            // sequences into real line breaks, so escaped text in the server message displays on
            // separate lines.
            dialog.setTitle(R.string.app_name).setMessage(String.valueOf(app.appUpdateInfo).replace("\\r" , "").replace("\\n" , "\n")).setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(TransactionMainTabAct.this, DownLoadService.class);
                    intent.putExtra("url", app.appUrl);
                    // From Android O a service started this way must call startForeground soon
                    // after it starts, or the system stops it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }

                    dialog.dismiss();
                }
            }).setNegativeButton(R.string.update_wait, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    private static int compareVersion(String local, String server) {
        // split takes a regex, so the dot is escaped; a plain "." would match every character.
        String[] a = local.split("\\."), b = server.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Compares part by part and returns at the first difference. For example, "1.2"
            // against "1.2.0" ends as 0 because the missing third part counts as 0.
            int result = Long.compare(versionPart(a, i), versionPart(b, i));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    /** The number in part i, 0 where the part is missing or holds no digits. */
    private static long versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        // A part with more digits than a long can hold makes Long.parseLong throw
        // NumberFormatException.
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private void showNoNetworkDialog() {

        new CommonDialog.Builder(this).setTitle(R.string.new_reminder).setMessage(R.string.no_net).setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent;
                // After API level 10 the wireless settings screen is opened by its action; older
                // systems are reached by naming the settings activity class directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);

                } else {
                    intent = new Intent();
                    intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");

                }
                TransactionMainTabAct.this.startActivity(intent);
            }
        }).setNegativeButton(R.string.continue_too, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Continuing just closes the reminder; the app stays usable without a network.
                dialog.dismiss();

            }
        }).create(TransactionMainTabAct.this).show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN of the back key is handled; returning true consumes it, so the default
        // back behaviour never finishes the activity on the first press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two presses within 2000 ms exit. For example, a press at 10000 ms shows the toast,
            // and a press at 11500 ms is 1500 ms later and exits.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                ToastHelper.makeText(getApplicationContext(), R.string.warn_exit_msg).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // Ends this activity, clears the application's activity list, then System.exit(0)
                // ends the whole process.
                finish();
                app.clearActivityList();
                System.exit(0);

            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 作用：全屏时隐藏标题栏、底栏与分隔线
     * @param isVisible true 隐藏
     */
    @Override
    public void onFragmentInteraction(boolean isVisible) {
        // Hiding also sets the fullscreen system UI flag; restoring always applies the white
        // status bar with dark font, whatever the theme colour is.
        if (isVisible) {
            titleGone();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            titleVisible();
            StatusBarBuilder.with(this).statusBarColor("#ffffff",0.2f).darkFont(true).titleBar(R.id.top_view).fitsSystemWindows(false).apply();
        }

    }

    /**
     * 作用：全屏时隐藏标题栏、底栏与分隔线
     * @param isVisible true 隐藏
     */
    @Override
    public void onFragmentReportListener(boolean isVisible) {
        // Same handling as onFragmentInteraction, reached through the other listener interface.
        if (isVisible) {
            titleGone();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            titleVisible();
            StatusBarBuilder.with(this).statusBarColor("#ffffff",0.2f).darkFont(true).titleBar(R.id.top_view).fitsSystemWindows(false).apply();
        }

    }

    //隐藏三栏
    public void titleGone() {
        // GONE rather than INVISIBLE, so the three views also give up their space and the page can
        // fill the screen.
        bottomLayout.setVisibility(View.GONE);
        topView.setVisibility(View.GONE);
        lineMain.setVisibility(View.GONE);
    }

    //恢复三栏
    public void titleVisible() {
        bottomLayout.setVisibility(View.VISIBLE);
        topView.setVisibility(View.VISIBLE);
        lineMain.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for request code 85 with RESULT_OK; a missing saved path reads as an empty
        // string and nothing is installed.
        if (resultCode == RESULT_OK && requestCode == installRequestCode) {
            SharedPreferences settings = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
            String apkPath = settings.getString("PREF_KEY_INSTALL_APK_UIL", "");
            if (!TextUtils.isEmpty(apkPath)) {
                installApk(new File(apkPath));
            }

        }

    }

    public void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N a file Uri cannot be passed to another app, so the APK goes through a
        // FileProvider content Uri plus a read grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared in the manifest; a file outside that provider's configured paths makes
            // getUriForFile throw IllegalArgumentException.
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getApplication().getPackageName() + ".provider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        // Started from the activity stored on the application object, which onCreate sets to the
        // current instance.
        AheadNews2Application.getInstance().mainActivity.startActivity(intent);
    }


    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Reacts only while tab 0, the home page, is selected in the layout chosen by that literal
        // comparison. Portrait restores the themed status bar; landscape goes full screen.
        if(app.tabHostId == 0 && ("8673".equals("8902")))
        {
            if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏：恢复状态栏
                StatusBarBuilder.with(this).statusBarColor(themeColor,0.2f).darkFont(false).titleBar(R.id.top_view).fitsSystemWindows(false).apply();
            } else {
                //横屏：全屏显示
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                // On Lollipop and later ImmersiveUtil.enterFullScreen is also applied on top of
                // the fullscreen flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    ImmersiveUtil.enterFullScreen(this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause asks for portrait again, so a landscape orientation does not carry over once
        // the activity is paused.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LogUtil.debug("fragment","activity的onPause走了");
    }
}
