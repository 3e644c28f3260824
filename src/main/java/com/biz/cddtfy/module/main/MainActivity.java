/*
 * Serves as the app's home screen once a user token is found in memory or in the saved "TOKEN"
 * JSON; otherwise it sends the user to the login screen before any layout is built. After the view
 * model exists, getData fires the banner, menu, home-statistics, notice and version requests, and
 * bindData's LiveData observers fill the two banner widgets, the menu grid, the stat labels and
 * the scrolling notice line. The flat menu list is grouped into top-level entries with childMenu
 * lists, and taps are routed by function URL through the item listener or the static jump. A
 * static flag computed from the menu list is shared with jump so both betray screens learn whether
 * the user has both betray functions. The back key is consumed and exits the app only on a second
 * press within two seconds.
 */
package com.biz.cddtfy.module.main;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.app.DTApp;
import com.biz.base.activity.BaseLiveDataActivity;
import com.biz.base.adapter.CommonAdapter;
import com.biz.base.ext.ActivityExtentionKt;
import com.biz.base.fragment.IntentBuilder;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.HomeNoticeEntity;
import com.biz.cddtfy.entity.MainPageData;
import com.biz.cddtfy.entity.UserInfoEntity;
import com.biz.cddtfy.holder.SimpleRecyclerViewHolder;
import com.biz.cddtfy.module.WebActivity;
import com.biz.cddtfy.module.betray.BetrayCountListFragment;
import com.biz.cddtfy.module.betray.BetrayReportListFragment;
import com.biz.cddtfy.module.certification.CertificationMenuFragment;
import com.biz.cddtfy.module.certification.CertificationSuccessFragment;
import com.biz.cddtfy.module.clockin.ClockinTabActivity;
import com.biz.cddtfy.module.complaints.ComplaintsTabFragment;
import com.biz.cddtfy.module.epidemicpreventionmanagement.EpidemicPreventionManagementTabActivity;
import com.biz.cddtfy.module.factorer.FactorerManagerFragment;
import com.biz.cddtfy.module.goods.GoodsListFragment;
import com.biz.cddtfy.module.goods.GoodsReportFragment;
import com.biz.cddtfy.module.healthcheck.HealthCheckDetailsFragment;
import com.biz.cddtfy.module.healthcheck.HealthCheckListFragment;
import com.biz.cddtfy.module.healthcheck.HealthManageFragment;
import com.biz.cddtfy.module.info.InformationListFragment;
import com.biz.cddtfy.module.joinperson.JoinPersonFragment;
import com.biz.cddtfy.module.login.LoginActivity2;
import com.biz.cddtfy.module.login.SettingsFragment;
import com.biz.cddtfy.module.notice.NoticeDetailFragment;
import com.biz.cddtfy.module.person.PersonMenuFragment;
import com.biz.cddtfy.module.person.PersonReportFragment;
import com.biz.cddtfy.module.personnelstatemanagement.PersonnelStateManagementFragment;
import com.biz.cddtfy.module.personsearch.PersonSearchFragment;
import com.biz.cddtfy.module.position.PositionFragment;
import com.biz.cddtfy.module.registermanage.RegisterTabFragment;
import com.biz.cddtfy.module.salary.SalaryFragment;
import com.biz.cddtfy.module.salary.SalaryManageStatFragment;
import com.biz.cddtfy.module.scancard.AuthNameFragment;
import com.biz.cddtfy.module.scancard.CardManageFragment;
import com.biz.cddtfy.module.work.WorkListFragment;
import com.biz.cddtfy.module.work.WorkReportFragment;
import com.biz.cddtfy.scenemanager.SceneManagerFragment;
import com.biz.cddtfy.utils.DensityUtil;
import com.biz.cddtfy.utils.DownloadUtils;
import com.biz.cddtfy.utils.VerticalTextView;
import com.biz.util.ActivityStackManager;
import com.biz.util.DialogUtil;
import com.biz.util.GsonUtil;
import com.biz.util.Lists;
import com.biz.util.RxUtil;
import com.biz.util.ToastUtils;
import com.biz.util.Utils;
import com.biz.widget.BannerPager;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity whose view model is a MainViewModel; mViewModel comes from the base class once
 * initViewModel has run.
 */
public class MainActivity extends BaseLiveDataActivity<MainViewModel> {

    /**
     * Used as the GridLayoutManager span count, so it is the number of menu columns; the item
     * decoration uses it too for its column index and gap split.
     */
    public static final int ROW_COUNT = 3;

    /**
     * Given rounded corners in onCreate and filled by load with the banner image URLs.
     */
    public Banner banner;
    /**
     * Hidden when the notice list is empty or null, shown otherwise.
     */
    private LinearLayout layoutNotice;

    /*轮播公告*/
    private VerticalTextView verticalView;

    /**
     * Holds only top-level menus; children ride along in each parent's childMenu.
     */
    private CommonAdapter<MenuEntity> mainAdapter;
    private LinearLayout llContent;

    /**
     * Time of the last back press that showed the toast; starting at 0 means the first press
     * always shows the toast instead of exiting.
     */
    private long mClickBackTime = 0;
    /**
     * Second banner widget fed from the same banner list by showBanner, with per-index views and
     * click-through links.
     */
    private BannerPager mBannerPager;


    SmartRefreshLayout refreshLayout;

    /**
     * Finishing here takes this screen off the back stack, so backing out of the login screen does
     * not come back to an empty home page.
     */
    private void login() {
        startActivity(new Intent(this, LoginActivity2.class));
        finish();
    }

    /**
     * Needs Lollipop because the banner uses setOutlineProvider and setClipToOutline at the end.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDarkMode(this);

        // In-memory user info is checked first, then the persisted JSON; an empty value, an empty
        // token or any exception while parsing goes to login and returns before setContentView, so
        // none of the setup below runs.
        if (TextUtils.isEmpty(
                DTApp.getUserInfo()
                .getUserToken())
        ) {
            String json = SPUtils.getInstance().getString("TOKEN");
            if (TextUtils.isEmpty(json)) {
                login();
                return;
            } else {
                try {
                    UserInfoEntity userInfo = GsonUtil.fromJson(json, UserInfoEntity.class);
                    if (TextUtils.isEmpty(userInfo.getUserToken())) {
                        login();
                        return;
                    }
                    // Cached in DTApp so getData, the welcome text and jump read the restored
                    // user.
                    DTApp.setUserInfo(userInfo);
                } catch (Exception e) {
                    login();
                    return;
                }
            }
        }

        setContentView(R.layout.ac_main);

        // Must come before getData and bindData, which both use mViewModel.
        initViewModel(MainViewModel.class);
        llContent = findViewById(R.id.ll_content);

        layoutNotice = findViewById(R.id.layout_notice);
        verticalView = findViewById(R.id.vertical_view);
        verticalView.setText(16, 5, Color.BLACK);
        verticalView.setTextStillTime(5000);
        verticalView.setAnimTime(300);

        mBannerPager = findViewById(R.id.banner_view);

        refreshLayout = findViewById(R.id.refreshLayout);

        banner = findViewById(R.id.banner);

        // A null username shows as an empty string rather than the text "null".
        String username = DTApp.getUserInfo().getUsername() == null? "":DTApp.getUserInfo().getUsername();
        ((TextView)findViewById(R.id.tv_welcome)).setText("欢迎您 "+username);

        RxUtil.click(findViewById(R.id.tv_welcome)).subscribe(aVoid -> {

        });
        // 退出登录事件
        RxUtil.click(findViewById(R.id.btn_quit)).subscribe(v -> DialogUtil.createDialogView(this, "退出",
                "退出登录？", (dialog, which) -> {
                    dialog.dismiss();
                }, R.string.text_btn_cancel, (dialog, which) -> {
                    dialog.dismiss();
                    // 退出登录
                    SPUtils.getInstance().put("TOKEN", "");
                    DTApp.setUserInfo(null);
                    login();
                }, R.string.text_btn_confirm));
        ActivityExtentionKt.setInnerMode(this);
        initViewHolder();
        // Requests go out before the observers are added; LiveData still hands each observer the
        // latest value once this activity is started.
        getData(true);
        bindData();

        // These labels are assigned after bindData, which works because LiveData does not call
        // observers until the activity is started, after onCreate returns.
        tvFocusOn = findViewById(R.id.tvFocusOn);
        tvInPlaceManagementToday = findViewById(R.id.tvInPlaceManagementToday);
        tvInPlaceManagementTotal = findViewById(R.id.tvInPlaceManagementTotal);
        tvInPlaceWorkToday = findViewById(R.id.tvInPlaceWorkToday);
        tvInPlaceWorkTotal = findViewById(R.id.tvInPlaceWorkTotal);
        tvPointNumber = findViewById(R.id.tvPointNumber);
        tvRateOfReturnWork = findViewById(R.id.tvRateOfReturnWork);
        tvTotalNumber = findViewById(R.id.tvTotalNumber);

        // FocusOnPersonListFragment resolves from this package, as it is not imported.
        RxUtil.click(findViewById(R.id.llFocus)).subscribe(o -> IntentBuilder.Builder().startParentActivity(getActivity(), FocusOnPersonListFragment.class));
        RxUtil.click(findViewById(R.id.iv_setting)).subscribe(o -> IntentBuilder.Builder().startParentActivity(getActivity(), SettingsFragment.class));

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        // Pull-to-refresh reloads everything without the progress view; the spinner stops in the
        // home-data observer or in error.
        refreshLayout.setOnRefreshListener(refreshlayout -> getData(false));

        //圆角
        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0,0,view.getWidth(),view.getHeight(),30);
            }
        });
        banner.setClipToOutline(true);
    }




    private void queryImages() {
    }

    /**
     * Inner class, so it loads with the enclosing activity through getActivity() rather than the
     * context it is handed.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object o, ImageView imageView) {

            //Glide 加载图片简单用法
            Glide.with(getActivity()).load(o).into(imageView);

        }
    }

    /**
     * Replaces the banner's images with the given URLs and restarts it, switching every 3000 ms
     * with the depth-page transition.
     */
    public void load(List<String> list){
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(list);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Fires five independent requests; the progress view is dismissed only by the home-page-data
     * observer.
     */
    private void getData(boolean isShowProgress) {
        if (isShowProgress) {
            showProgressView();
        }

        // Banner and menu lists are scoped by the user's city unit number.
        mViewModel.findBannerList(DTApp.getUserInfo().getCityUnitNo());
        mViewModel.findMenuList(DTApp.getUserInfo().getCityUnitNo());
        mViewModel.findHomePageData();
        mViewModel.findNotices();
        mViewModel.findUpdateAppVersion();
    }

    private void bindData() {
        // Two passes: first every entry with parentId <= 0 becomes a parent, then each entry with
        // parentId > 0 is added to the first parent whose id matches. Example: A(id 1, parent 0),
        // B(id 2, parent 1), C(id 3, parent 9) gives parents [A] with A.childMenu = [B]; C has no
        // parent and is not shown.
        mViewModel.getMenuList().observe(this, list -> {
            List<MenuEntity> parentList = Lists.newArrayList();
            for (MenuEntity menu : list) {
                if (menu.getParentId() <= 0){
                    parentList.add(menu);
                }
            }

            for (MenuEntity menu1 : list) {
                if (menu1.getParentId() > 0) {
                    for (MenuEntity parent : parentList) {
                        if (menu1.getParentId() == parent.getId()) {
                            if (parent.childMenu == null) {
                                parent.childMenu = Lists.newArrayList();
                            }
                            parent.childMenu.add(menu1);
                            break;
                        }
                    }
                }
            }

            // Run on the full list so betray entries nested as children still count.
            calculateContainsBetray(list);

            mainAdapter.setNewData(parentList);
        });



        // showBanner already ignores null, so the null check here only guards the Banner widget's
        // URL list.
        mViewModel.getBannerList().observe(this, list -> {
            showBanner(list);
            if (list == null) return;

            List<String> bannerList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                BannerEntity bannerEntity = list.get(i);
                bannerList.add(bannerEntity.getImageUrl());
            }
            load(bannerList);
        });

        //首页数据
        mViewModel.mMainPageData.observe(this, new Observer<MainPageData>() {
            @Override
            public void onChanged(MainPageData data) {
                // Ends both the pull-to-refresh spinner and the first-load progress view.
                refreshLayout.finishRefresh();
                dismissProgressView();

                tvFocusOn.setText(data.focusOn);
                tvInPlaceManagementToday.setText(data.inPlaceManagementToday);
                tvInPlaceManagementTotal.setText(data.inPlaceManagementTotal);
                tvInPlaceWorkToday.setText(data.inPlaceWorkToday);
                tvInPlaceWorkTotal.setText(data.inPlaceWorkTotal);
                tvPointNumber.setText(data.pointNumber);
                // The return rate gets a percent sign appended; the other counts are shown as they
                // arrive.
                tvRateOfReturnWork.setText(data.rateOfReturnWork + "%");
                tvTotalNumber.setText(data.totalNumber);
            }
        });

        ((MainViewModel) mViewModel).getNoticeList().observe(this, r -> {
            // An empty list hides the notice bar but still passes an empty list to the scroller,
            // replacing old titles; a null list only hides it and returns.
            if (r == null || r.size() == 0) {
                layoutNotice.setVisibility(View.GONE);
                if (r == null) return;
            } else {
                layoutNotice.setVisibility(View.VISIBLE);
            }

            ArrayList<String> sList = Lists.newArrayList();
            for (HomeNoticeEntity entity : r) {
                sList.add(entity.title);
            }
            verticalView.setTextList(sList);
            verticalView.setOnItemClickListener(new VerticalTextView.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Opens the detail screen with the notice entity at the tapped index of this
                    // delivery's list.
                    IntentBuilder.Builder()
                            .putExtra("KEY_DATA", r.get(position))
                            .startParentActivity(getActivity(), NoticeDetailFragment.class);
                }
            });
        });

        ((MainViewModel) mViewModel).updateAppEntity.observe(this, updateAppEntity -> {
            // Compares the installed versionCode with the server version as an integer; only a
            // strictly larger one prompts. Example: installed 12, server "13" prompts; "12" does
            // nothing.
            if (updateAppEntity == null) {
                return;
            }

            PackageManager pm = getActivity().getPackageManager();
            PackageInfo pi = null;
            try {
                pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
                int oldCode = pi.versionCode;
                int newCode = Utils.getInteger(updateAppEntity.getVersion());
                if (newCode > oldCode) {
                    // Forced updates get a single update button; optional ones add a cancel button
                    // that only shows a toast.
                    if (updateAppEntity.isForceStatus()) {
                        DialogUtil.createDialogView(getActivity(), "检测到系统有版本更新，是否立即更新？",
                                (dialog, which) -> {
                                    showToast("安装文件下载中...");
                                    updateApkByDown(updateAppEntity.getAppUrl(), newCode + "");
                                }, R.string.text_update_now, false);
                    } else {
                        DialogUtil.createDialogView(getActivity(), "检测到系统有版本更新，是否立即更新？",
                                (dialog, which) -> {
                                    showToast("安装文件下载中...");
                                    updateApkByDown(updateAppEntity.getAppUrl(), newCode + "");
                                }, R.string.text_update_now, (dialog, which) -> {
                                    showToast("系统有版本更新，取消更新将无法进入！");
                                }, R.string.text_btn_cancel);
                    }
                }
            } catch (Exception e) {

            }
        });
    }


    //app下载器
    private void updateApkByDown(String url, String versionCode){
        showProgressView();
        // The APK is named after the new version code, e.g. "13.apk"; constructing DownloadUtils
        // is the only call made with it.
        DownloadUtils downloadUtils = new DownloadUtils(MainActivity.this, url, versionCode + ".apk");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // verticalView stays null if onCreate left early for the login screen.
        if (verticalView != null) {
            verticalView.startAutoScroll();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the notice scroller while the screen is not in the foreground; onResume starts it
        // again.
        if (verticalView != null) {
            verticalView.stopAutoScroll();
        }
    }

    /**
     * Builds one ImageView per banner entry on demand; an empty URL shows the placeholder, and a
     * failed load falls back to the same placeholder.
     */
    private void showBanner(List<BannerEntity> data){
        if (data == null) return;

        mBannerPager.setViews(data.size(), index -> {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            BannerEntity bannerEntity = data.get(index);
            if (TextUtils.isEmpty(bannerEntity.getImageUrl())){
                imageView.setImageResource(R.drawable.svg_banner_placeholder);
            } else {
                Glide.with(getActivity()).load(bannerEntity.getImageUrl())
                        .apply(new RequestOptions().error(R.drawable.svg_banner_placeholder)).into(imageView);
            }
            return imageView;
        });

        mBannerPager.setOnBannerItemClickListener(index -> {
            BannerEntity bannerEntity = data.get(index);
            // Only entries with a target URL open the web page, titled with the entry's image
            // name.
            if (!TextUtils.isEmpty(bannerEntity.getGotoUrl())){
                String noticeTitle = bannerEntity.getImageName();
                WebActivity.Companion.openUrl(this, bannerEntity.getGotoUrl(), noticeTitle);
            }
        });
        // Auto play needs at least two pages; with 0 or 1 it is stopped.
        if (data.size() >= 2){
            mBannerPager.startAutoPlay();
        } else {
            mBannerPager.stopAutoPlay();
        }
    }

    private void initViewHolder() {
        SimpleRecyclerViewHolder viewHolder = SimpleRecyclerViewHolder.createViewHolder(llContent);
        // Nested scrolling is off so the grid does not scroll by itself inside the refresh layout.
        viewHolder.recyclerView.setNestedScrollingEnabled(false);
        viewHolder.recyclerView.setBackground(getResources().getDrawable(R.drawable.corner_12dp_white_bg));
        viewHolder.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), ROW_COUNT));
        mainAdapter = new CommonAdapter<>(R.layout.layout_main_item, (helper, item) -> {
            Glide.with(getActivity()).load(item.getFunctionImageUrl()).into((ImageView) helper.getView(R.id.img));
            helper.setText(R.id.tv_title, item.getFunctionName());
            helper.setText(R.id.tv_desc, item.getDescription());
            // The count badge is always hidden on home items.
            helper.setVisible(R.id.tipNum, false);
        });
        mainAdapter.setOnItemClickListener((adapter, view, position) -> {
            MenuEntity data = (MenuEntity) adapter.getData().get(position);
            // Parents with children are routed here and never reach jump; health entries are
            // matched by the first child's URL and betray by the parent's own URL, and anything
            // else opens the child menu screen with the parent.
            if (data.childMenu != null && data.childMenu.size() > 0){
                String url = data.childMenu.get(0).getFunctionUrl();
                // Matching uses contains, and "healthTestReportForm" also contains "healthTest",
                // so the report check has to come first or the report entry would open the health
                // check screen.
                if (url.contains("local://org.gioneco.identitytools/healthTestReportForm")) {//健康检测报表
                    IntentBuilder.Builder().startParentActivity(getActivity(), HealthManageFragment.class);
                } else if (data.childMenu.get(0).getFunctionUrl().contains("local://org.gioneco.identitytools/healthTest")) {//健康检测
                    // Here the role comes from isManage(), while jump decides the same route by
                    // the person type text.
                    if (DTApp.getUserInfo().isManage()) { //管理端
                        IntentBuilder.Builder().startParentActivity(getActivity(), HealthCheckListFragment.class,
                                false);
                    } else { //普通用户端
                        IntentBuilder.Builder().startParentActivity(getActivity(), HealthCheckDetailsFragment.class);
                    }
                } else if (data.getFunctionUrl().equals("local://org.gioneco.identitytools/betray")){
                    // If any child is the betray report entry, the report list opens; otherwise
                    // the count list does.
                    boolean isReprot = false;
                    for (MenuEntity menuEntity : data.childMenu){
                        if (menuEntity.getFunctionUrl().equals("local://org.gioneco.identitytools/betrayReport")){
                            isReprot = true;
                        }
                    }
                    if (isReprot){
                        IntentBuilder.Builder().putExtra("KEY_TITLE", data.getFunctionName())
                                .putExtra("KEY_BOOLEAN", isBetrayCountAndReport)
                                .startParentActivity(getActivity(), BetrayReportListFragment.class, true);
                    } else {
                        IntentBuilder.Builder().putExtra("KEY_TITLE", data.getFunctionName())
                                .putExtra("KEY_BOOLEAN", isBetrayCountAndReport)
                                .startParentActivity(getActivity(), BetrayCountListFragment.class, true);
                    }
                } else {
                    IntentBuilder.Builder().putExtra("KEY_DATA", data)
                            .startParentActivity(getActivity(), HomeChildMenuFragment.class);
                }
                return;
            }
            // Entries without children go straight to jump by their own function URL.
            jump(getActivity(), data);
        });
        // Gaps are 5 dp converted to px, split by column so every column gets the same width, with
        // a gap at both outer edges. Every item gets a bottom gap.
        int spacing = DensityUtil.dip2px(this, 5);
        viewHolder.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Example with spacing 15 px: column 0 gets left 15 and right 5, column 1 gets 10
                // and 10, column 2 gets 5 and 15. Each column loses 20 px, and each inner gap is 5
                // + 10 = 15; integer division can shift a pixel for other spacings.
                int column = parent.getChildAdapterPosition(view) % ROW_COUNT;
                outRect.left = spacing - column * spacing / ROW_COUNT;
                outRect.right = (column + 1) * spacing / ROW_COUNT;
                outRect.bottom = spacing;
            }
        });
        viewHolder.recyclerView.setAdapter(mainAdapter);
    }

    @Override
    public void error(String msg) {
        super.error(msg);
        refreshLayout.finishRefresh();
    }

    private void pressBackTwice() {
        // A press more than 2000 ms after the last toast shows the toast and restarts the window;
        // a press within it exits through the activity stack manager.
        if (System.currentTimeMillis() - mClickBackTime > 2000) {
            ToastUtils.showShort(this, "再按一次后退键退出程序");
            mClickBackTime = System.currentTimeMillis();
        } else {
            ActivityStackManager.getManager().exitApp(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so the default finish never runs from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pressBackTwice();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Static so the static jump can read it; it stays false until a menu list arrives and then
     * carries over to later instances.
     */
    private static boolean isBetrayCountAndReport;

    /**
     * Sets the flag only when both the betray report and the betray count URLs appear somewhere in
     * the list; a null list leaves the previous value unchanged.
     */
    public void calculateContainsBetray(List<MenuEntity> menuList){
        boolean isReport = false;
        boolean isCount = false;
        if (menuList != null){
            for (MenuEntity menu : menuList){
                if ("local://org.gioneco.identitytools/betrayReport".equals(menu.getFunctionUrl())){
                    isReport = true;
                }
                if ("local://org.gioneco.identitytools/betrayCount".equals(menu.getFunctionUrl())){
                    isCount = true;
                }
            }
            isBetrayCountAndReport = isReport && isCount;
        }
    }

    /**
     * Static so it can be called with any Activity; the function URL is matched exactly, unknown
     * URLs do nothing, and a null URL makes the string switch throw.
     */
    public static void jump(Activity activity, MenuEntity data){
        switch (data.getFunctionUrl()) {
            case "local://org.gioneco.identitytools/certification":
                // Users whose identity is already verified see the success screen instead of the
                // verification menu.
                if (DTApp.getUserInfo().isIdentityAuthStatus()){
                    IntentBuilder.Builder().startParentActivity(activity,
                            CertificationSuccessFragment.class);
                } else {
                    IntentBuilder.Builder().startParentActivity(activity,
                            CertificationMenuFragment.class);
                }
                break;
            case "local://org.gioneco.identitytools/healthTestReportForm":
                IntentBuilder.Builder().startParentActivity(activity,
                        HealthManageFragment.class);
                break;
            case "local://org.gioneco.identitytools/healthTest":
                // The management list is opened only for the person type "管理人员"; everyone else
                // sees their own detail screen.
                if ("管理人员".equals(DTApp.getUserInfo().getPersonType())){
                    IntentBuilder.Builder().startParentActivity(activity,
                            HealthCheckListFragment.class, false);
                } else {
                    IntentBuilder.Builder().startParentActivity(activity,
                            HealthCheckDetailsFragment.class);
                }
                break;
            case "local://org.gioneco.identitytools/complaints":
                IntentBuilder.Builder().startParentActivity(activity,
                        ComplaintsTabFragment.class, false);
                break;
            // Both salary and salaryForm lead to the same statistics fragment.
            case "local://org.gioneco.identitytools/salary":
                IntentBuilder.Builder().startParentActivity(activity,
                        SalaryManageStatFragment.class);
                break;
            case "local://org.gioneco.identitytools/salaryDetail":
                IntentBuilder.Builder().startParentActivity(activity,
                        SalaryFragment.class);
                break;
            case "local://org.gioneco.identitytools/salaryForm":
                IntentBuilder.Builder().startParentActivity(activity,
                        SalaryManageStatFragment.class);
                break;
            case "local://org.gioneco.identitytools/clock": {
                // Clock-in starts its own tab activity directly rather than a hosted fragment,
                // carrying the menu entity.
                IntentBuilder.Builder()
                        .putExtra("KEY_VALUE", data)
                        .setClass(activity, ClockinTabActivity.class)
                        .startActivity();
            }break;
            case "local://org.gioneco.identitytools/clockCalendar":
                IntentBuilder.Builder()
                        .putExtra("KEY_VALUE", data)
                        .startParentActivity(activity, PositionFragment.class);
                break;
            case "local://org.gioneco.identitytools/clockScene":
                // Same fragment as clockCalendar, with KEY_BOOLEAN set to true to tell the two
                // entries apart.
                IntentBuilder.Builder()
                        .putExtra("KEY_BOOLEAN", true)
                        .putExtra("KEY_VALUE", data)
                        .startParentActivity(activity, PositionFragment.class);
                break;
            case "local://org.gioneco.identitytools/participating":
                IntentBuilder.Builder().startParentActivity(activity,
                        JoinPersonFragment.class);
                break;
            case "local://org.gioneco.identitytools/scene":
                IntentBuilder.Builder().startParentActivity(activity,
                        SceneManagerFragment.class);
                break;
            case "local://org.gioneco.identitytools/xcmgmtSum":
                IntentBuilder.Builder().startParentActivity(activity,
                        CardManageFragment.class);
                break;
            case "local://org.gioneco.identitytools/xcmgmtCheck":
                IntentBuilder.Builder().startParentActivity(activity,
                        AuthNameFragment.class);
                break;

                case "local://org.gioneco.identitytools/personnel":
                IntentBuilder.Builder().startParentActivity(activity,
                        FactorerManagerFragment.class);
                break;
            case "local://org.gioneco.identitytools/idCard":
                IntentBuilder.Builder().startParentActivity(activity,
                        PersonMenuFragment.class);
                break;
            case "local://org.gioneco.identitytools/metroSec":
                IntentBuilder.Builder().startParentActivity(activity,
                        GoodsListFragment.class);
                break;
            case "local://org.gioneco.identitytools/gdmgmt":
                IntentBuilder.Builder().startParentActivity(activity,
                        WorkListFragment.class);
                break;
            case "local://org.gioneco.identitytools/bbmgmt":
                IntentBuilder.Builder()
                        .putExtra("KEY_TITLE", data.getFunctionName())
                        .startParentActivity(activity, InformationListFragment.class);
                break;
            case "local://org.gioneco.identitytools/zlmgmt":
                IntentBuilder.Builder()
                        .putExtra("KEY_TITLE", data.getFunctionName())
                        .startParentActivity(activity, GoodsReportFragment.class);
                break;
            case "local://org.gioneco.identitytools/xxmgmt":
                IntentBuilder.Builder()
                        .putExtra("KEY_TITLE", data.getFunctionName())
                        .startParentActivity(activity, WorkReportFragment.class);
                break;
            case "local://org.gioneco.identitytools/qbmgmt":
                IntentBuilder.Builder()
                        .putExtra("KEY_TITLE", data.getFunctionName())
                        .startParentActivity(activity, PersonReportFragment.class);
                break;
            case "local://org.gioneco.identitytools/approvalRegister":
                IntentBuilder.Builder()
                        .putExtra("KEY_TITLE", data.getFunctionName())
                        .startParentActivity(activity, RegisterTabFragment.class, false);
                break;
            case "local://org.gioneco.identitytools/searchPserson":
                IntentBuilder.Builder()
                        .putExtra("KEY_TITLE", data.getFunctionName())
                        .startParentActivity(activity, PersonSearchFragment.class);
                break;
            case "local://org.gioneco.identitytools/personPost":
                IntentBuilder.Builder()
                        .putExtra("KEY_TITLE", data.getFunctionName())
                        .startParentActivity(activity, PersonnelStateManagementFragment.class, false);
                break;
            case "local://org.gioneco.identitytools/fymgnt":
                IntentBuilder.Builder()
                        .putExtra("KEY_TITLE", data.getFunctionName())
                        .setClass(activity, EpidemicPreventionManagementTabActivity.class)
                        .startActivity();
                break;
            case "local://org.gioneco.identitytools/betrayReport":
                // Both betray screens receive the shared flag saying whether the user has the
                // report and count functions.
                IntentBuilder.Builder()
                        .putExtra("KEY_TITLE", data.getFunctionName())
                        .putExtra("KEY_BOOLEAN", isBetrayCountAndReport)
                        .startParentActivity(activity, BetrayReportListFragment.class, true);
                break;
            case "local://org.gioneco.identitytools/betrayCount":
                IntentBuilder.Builder()
                        .putExtra("KEY_TITLE", data.getFunctionName())
                        .putExtra("KEY_BOOLEAN", isBetrayCountAndReport)
                        .startParentActivity(activity, BetrayCountListFragment.class, true);
                break;
            default:break;
        }
    }

    /**
     * Home statistic labels, assigned in onCreate after bindData and filled by the home-page-data
     * observer.
     */
    TextView tvFocusOn,tvInPlaceManagementToday,tvInPlaceManagementTotal,tvInPlaceWorkToday,tvInPlaceWorkTotal,
    tvPointNumber,tvRateOfReturnWork,tvTotalNumber;
}
