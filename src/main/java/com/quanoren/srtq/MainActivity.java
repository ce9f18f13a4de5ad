/*
 * Runs the app's three-page main screen: a view pager holding the home, calendar and profile
 * fragments, switched by three bottom menu layouts. Each time a page is selected, that page's data
 * is refreshed. At setup it counts the rows of the city and district tables. checkDbAndLocation
 * then either imports both tables from asset SQL files on a background thread or goes straight to
 * checkLocation, and each location result is compared with the one saved under "location_model".
 * App status 1 or 2 is reported to the server on start, stop and destroy, button flags are fetched
 * on every resume, and an EventBus login event can lead to clearing the token and opening the
 * password login screen.
 */
package com.quanoren.srtq;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTrace;
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.quanoren.srtq.activity.LoginPwdActivity;
import com.quanoren.srtq.adapter.BaseViewPagerAdapter;
import com.quanoren.srtq.base.BaseFragment;
import com.quanoren.srtq.base.BaseGpsLocationActivity;
import com.quanoren.srtq.dao.CityCnDao;
import com.quanoren.srtq.dao.DistrictDao;
import com.quanoren.srtq.dialog.TwoButtonNotTitleDialog;
import com.quanoren.srtq.event.LoginEvent;
import com.quanoren.srtq.fragment.CalendarFragment;
import com.quanoren.srtq.fragment.MainNewFragment;
import com.quanoren.srtq.fragment.MeNewFragment;
import com.quanoren.srtq.http.CommonInterface;
import com.quanoren.srtq.http.MyModelRequestCallback;
import com.quanoren.srtq.modle.BaseModle;
import com.quanoren.srtq.modle.BtnStatusModle;
import com.quanoren.srtq.modle.CityCnModel;
import com.quanoren.srtq.modle.DistrictModel;
import com.quanoren.srtq.modle.LocationModle;
import com.quanoren.srtq.util.ActivityCollector;
import com.quanoren.srtq.util.MyCacheUtils;
import com.quanoren.srtq.util.MyConfig;
import com.quanoren.srtq.util.MyLog;
import com.quanoren.srtq.util.RDZToast;
import com.quanoren.srtq.util.UmInitUtils;
import com.quanoren.srtq.widget.NoScrollViewPager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseGpsLocationActivity {
   @BindView(R.id.qviewpager)
   NoScrollViewPager qviewpager;
   @BindView(R.id.layout1)
   LinearLayout layout1;
   @BindView(R.id.layout2)
   LinearLayout layout2;
   @BindView(R.id.layout3)
   LinearLayout layout3;
   @BindView(R.id.img1)
   ImageView img1;
   @BindView(R.id.img2)
   ImageView img2;
   @BindView(R.id.img3)
   ImageView img3;

   @BindView(R.id.tvShareMsg)
   TextView tvShareMsg;

   /**
    * Bottom menu containers in page order; index i is both the pager page and the
    * BottomMenuListener index, and setBtnTextColor toggles the selected state through it.
    */
   private ArrayList<View> mMenuLists;
   /**
    * Icons kept index-aligned with mMenuLists, so a click on menu i animates icon i.
    */
   private ArrayList<View> imgList;
   private MainNewFragment mainFragment;
   private CalendarFragment calendarFragment;
   private MeNewFragment meFragment;

   /**
    * Time of the last back press that showed the exit toast; a second press within TIME_EXIT ms of
    * it exits the app.
    */
   private long mBackPressed;
   private static final int TIME_EXIT = 1500;
   /**
    * Minimum gap in ms, 60 seconds, between home data reloads caused by switching back to page 0.
    */
   private static final int TIME_LOAD = 60 * 1000;

   CityCnDao cityCnDao;
   DistrictDao districtDao;

   /**
    * Selected page, -1 until initMyView selects page 0, so the first setBtnTextColor call has no
    * tab to deselect.
    */
   private int mCurrentPosition = -1;
   /**
    * Start scale of the icon click animation, also used as the relative pivot on both axes.
    */
   private float scaleOf = 0.85f;

   /**
    * Time the home page was last told to reload; while it is 0, any selection of page 0 reloads,
    * because 0 + 60000 is far below the current time.
    */
   private long mLoadTime;

   /**
    * Read only in onDialogAdClose; when true, closing an ad dialog asks the home fragment to show
    * its money dialog.
    */
   public boolean needGetMoney = false;

   /**
    * Stops getLocationOk from building a second change-city dialog while one is pending; either
    * dialog button clears it.
    */
   private boolean showChangeCityDialog = false;

   @Override
   protected int provideContentViewId() {
       return R.layout.act_main;
   }

   /**
    * Row counts read once in initMyView; checkDbAndLocation and getDB use them to decide which
    * tables to reload.
    */
   int cityTotal;
   int districtTotal;

    @Override
    public void initMyView() {
        super.initMyView();
        // Must stay paired with the unregister in onDestroy; onLoginEvent only receives events
        // while registered.
        EventBus.getDefault().register(this);
        UmInitUtils.umShareInit(this);
        mMenuLists = new ArrayList<>();
        mMenuLists.add(layout1);
        mMenuLists.add(layout2);
        mMenuLists.add(layout3);
        imgList = new ArrayList<>();
        imgList.add(img1);
        imgList.add(img2);
        imgList.add(img3);
        final int menuSize = mMenuLists.size();
        for (int i = 0; i < menuSize; i++) {
            // Each listener keeps its own index, so clicking layout i selects page i.
            mMenuLists.get(i).setOnClickListener(new BottomMenuListener(i));
        }
        // Fragment order must match the menu order (0 home, 1 calendar, 2 profile), because
        // onPageSelected branches on these positions.
        List<BaseFragment> mFragmentList = new ArrayList<>();
        mFragmentList.add(mainFragment = new MainNewFragment());//首页
        mFragmentList.add(calendarFragment = new CalendarFragment());//日历
        mFragmentList.add(meFragment = new MeNewFragment());//我的
        BaseViewPagerAdapter mAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(), mFragmentList);
        qviewpager.setNoScroll(false);
        qviewpager.setAdapter(mAdapter);
        // A limit of 5 is above the 3 pages, so no page is destroyed when moving between them and
        // every fragment keeps its state.
        qviewpager.setOffscreenPageLimit(5);
        qviewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // mCurrentPosition still holds the previous page here, so the old tab is
                // deselected before the field is updated.
                setBtnTextColor(mCurrentPosition,position);
                mCurrentPosition = position;
                if (position == 0){
                    // Reloads home data at most once per TIME_LOAD. With mLoadTime 100000 and now
                    // 150000, 160000 > 150000, so nothing happens; at 170000 it reloads and resets
                    // mLoadTime.
                    if (mLoadTime + TIME_LOAD > System.currentTimeMillis()) {
                        MyLog.i("首页切换去----啥也不干数据");
                    } else {
                        MyLog.i("首页切换去----请求数据");
                        mLoadTime = System.currentTimeMillis();
                        if (mainFragment != null) {
                            mainFragment.setTime1();
                        }
                    }
                }else if (position == 1){//日历日程里面的广告
                    calendarFragment.getAd();//日历
                }else if (position == 2){
                    if(meFragment!=null){
                        meFragment.getUserInfo();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The page's tab is marked by hand right after this, so the bottom menu shows page 0 as
        // selected from the start.
        qviewpager.setCurrentItem(0);
        setBtnTextColor(mCurrentPosition,0);
        mCurrentPosition = 0;

        // Only the counts are read here; the import runs later, through checkDbAndLocation and
        // getDB, when either count is 0.
        cityCnDao = new CityCnDao(this);
        cityTotal= cityCnDao.queryCount();
        districtDao = new DistrictDao(this);
        districtTotal= districtDao.queryCount();
        getShareMsg();
        // Sends the same status 1 that onStart sends; onStop and onDestroy send 2.
        sendAppStatus(1);
    }

    /**
     * Asks the ShareTrace SDK for install-trace data and only logs the result or the error code
     * and message; nothing is stored.
     */
    private void getShareMsg(){
        ShareTrace.getInstallTrace(new ShareTraceInstallListener() {
            @Override
            public void onInstall(AppData appData) {
                MyLog.i("获取分享数据："+appData.toString());
            }

            @Override
            public void onError(int code, String message) {
                MyLog.i("获取分享数据失败：Get install trace info error. code=" + code + ",msg=" + message);
            }
        });
    }

    /**
     * Starts the location flow. If either table is empty, the import runs first, and getDB calls
     * checkLocation on the UI thread when it ends. Otherwise hasDb is set and the location is
     * checked at once.
     */
    public void checkDbAndLocation(){
        if(cityTotal== 0 || districtTotal== 0){
            getDB();
        }else {
            Application.hasDb = true;
            checkLocation();
        }
    }

    /**
     * 获取积分
     */
    @Override
    protected void onDialogAdClose() {
        super.onDialogAdClose();
        if(!isFinishing()&&needGetMoney ){
            if(mainFragment!=null){
                mainFragment.showMoneyDialog();
            }
        }
    }

    @Override
    protected void getLocationOk(LocationModle modle) {
        super.getLocationOk(modle);
        if(mainFragment!=null){

            // Comma-joined admin area, locality and sub-admin area, built the same way as the
            // saved one so the two strings can be compared, e.g. "A,B,C" against a saved "A,B,D"
            // counts as a change.
            String address = modle.getAdminArea()+","+modle.getLocality()+","+modle.getSubAdminArea();

            // An empty string means no location was saved yet, which always leads to the switch
            // prompt.
            String saveAddress = MyConfig.getInstance().getString("location_model", "");
            mainFragment.checkAddr(modle);

            boolean needCheckLoc = false;
            if(!TextUtils.isEmpty(saveAddress)){
                LocationModle saveLocModle = new Gson().fromJson(saveAddress, LocationModle.class);
                // A hand-picked saved area always prompts; otherwise the prompt appears only when
                // the located address differs from the saved one.
                if(saveLocModle.isSel()){//用户选择了地区
                    needCheckLoc = true;
                }else {//用户没选择地区
                    String saveAddr =saveLocModle.getAdminArea()+","+saveLocModle.getLocality()+","+saveLocModle.getSubAdminArea();
                    if(!address.equals(saveAddr)){
                        needCheckLoc = true;
                    }
                }
            }else {
                needCheckLoc = true;
            }
            // Only OK passes the new location to the home fragment through setAddr; both buttons
            // clear the flag so a later fix can prompt again.
            if(needCheckLoc&&!showChangeCityDialog){
                showChangeCityDialog = true;
                String content = "是否切换当前定位城市:"+modle.getAdminArea()+modle.getLocality()+modle.getSubAdminArea();
                TwoButtonNotTitleDialog dialog = new TwoButtonNotTitleDialog(this);
                dialog.setTitle("定位提示");
                dialog.setContent(content);
                dialog.setOnItemClickListener(new TwoButtonNotTitleDialog.OnItemClickListener() {
                    @Override
                    public void OnOkItemClick() {
                        showChangeCityDialog = false;
                        mainFragment.setAddr(modle);
                        dialog.hide();
                    }

                    @Override
                    public void OnCancelItemClick() {
                        showChangeCityDialog = false;
                        dialog.hide();
                    }
                });
            }
        }
    }

    private void getDB(){
        // The import reads assets and writes the database, so it runs on a new thread and reaches
        // the UI only through runOnUiThread at the end.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The city table is wiped and fully reloaded from city_cn.sql whenever its count
                // is anything other than 3196, so a partial table is rebuilt rather than topped
                // up.
                if(cityTotal!=3196){
                    try {
                        cityCnDao.deleteAll();
                        InputStream inputStream  = getAssets().open("city_cn.sql");
                        BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream));
                        String line="";
                        List<CityCnModel> citys = new ArrayList<>();
                        while ((line = bf.readLine()) != null) {
                            // Each line is treated as a value tuple. Every "(" and a ")," become
                            // spaces, and the text is trimmed and split on commas, e.g. "(1,a,b),"
                            // gives "1,a,b", then ["1","a","b"]. Fields may not contain commas,
                            // and fewer than 11 values throws into the catch below.
                            String[] tempArr = line.replace("(", " ").replace("),", " ").trim().split(",");
                            CityCnModel cityModel = new CityCnModel();
                            cityModel.setId(tempArr[0].trim());
                            cityModel.setCode(tempArr[1].trim());
                            cityModel.setName(tempArr[2].trim());
                            cityModel.setPid(tempArr[3].trim());
                            cityModel.setLevel(tempArr[4].trim());
                            cityModel.setPinyin(tempArr[5].trim());
                            cityModel.setInitials(tempArr[6].trim());
                            cityModel.setLng(tempArr[7].trim());
                            cityModel.setLat(tempArr[8].trim());
                            cityModel.setHot(tempArr[9].trim());
                            cityModel.setSort(tempArr[10].trim());
                            citys.add(cityModel);
                        }
                        bf.close();
                        // Inserted as one batch only after the whole file has parsed; if any line
                        // throws, nothing is inserted and the table stays empty after deleteAll.
                        cityCnDao.insert(citys);
                        MyLog.i("读取数据大小 ："+citys.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLog.i("获取城市数据失败："+e.getMessage());
                    }
                }
                // Same wipe-and-reload for districts from city_code.sql unless the count is
                // exactly 3389; each line must yield at least three values: id, city and pid.
                if(districtTotal!=3389){
                    try {
                        districtDao.deleteAll();
                        InputStream inputStream  = getAssets().open("city_code.sql");
                        BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream));
                        String line="";
                        List<DistrictModel> districts = new ArrayList<>();
                        while ((line = bf.readLine()) != null) {
                            String[] tempArr = line.replace("(", " ").replace("),", " ").trim().split(",");
                            DistrictModel districtModel = new DistrictModel();
                            districtModel.setId(tempArr[0].trim());
                            districtModel.setCity(tempArr[1].trim());
                            districtModel.setPid(tempArr[2].trim());
                            districts.add(districtModel);
                        }
                        bf.close();
                        districtDao.insert(districts);
                        MyLog.i("读取数据大小 22："+districts.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLog.i("获取城市数据失败222："+e.getMessage());
                    }
                }
                // Set even if either import threw, so hasDb here only means the import attempt has
                // ended.
                Application.hasDb = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkLocation();
                    }
                });
            }
        }).start();
    }

    /**
     * Switching pages this way fires the same page listener as a tab click, so tabs and page
     * refreshes stay in step.
     */
    public void setPageIndex(int index) {
        qviewpager.setCurrentItem(index);
    }

    /**
     * Either position may be -1 to skip that side; other values must be 0 to 2 because they index
     * mMenuLists.
     */
    private void setBtnTextColor(int lastPosition, int currentPosition) {
        if (lastPosition >= 0) {
            mMenuLists.get(lastPosition).setSelected(false);
        }
        if (currentPosition > -1) {
            mMenuLists.get(currentPosition).setSelected(true);
        }
    }

    /**
     * Click handler bound to one menu index: it plays a short grow animation on that icon and
     * switches the pager to the same page.
     */
    public class BottomMenuListener implements View.OnClickListener {
        private long lastClickTime = 0;
        public static final int MIN_CLICK_DELAY_TIME = 1000;

        private int index = 0;

        public BottomMenuListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
           //图标放大动画
            ScaleAnimation scaleAnimation = new ScaleAnimation(scaleOf, 1,
                    scaleOf, 1, Animation.RELATIVE_TO_SELF, scaleOf,
                    Animation.RELATIVE_TO_SELF, scaleOf);
            // The icon grows from 85% to full size over 150 ms, pivoted at 85% of its own width
            // and height.
            scaleAnimation.setDuration(150);
            imgList.get(index).startAnimation(scaleAnimation);


            // Selecting the page already shown does not fire onPageSelected, so a repeated click
            // only replays the animation.
            qviewpager.setCurrentItem(index);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the visibility flags follow the server's latest answer.
        getBtnStatus();
    }

    @Override
    protected void loadAdError() {
        super.loadAdError();
        // A late ad error on a finishing activity is dropped instead of being passed to the
        // fragment.
        if(isFinishing()){
            return;
        }
        if(mainFragment!=null){
            mainFragment.loadAdError();
        }
    }

    private void getBtnStatus(){
        CommonInterface.getBtnStatus(new MyModelRequestCallback<BtnStatusModle>(){
            @Override
            public void onMySuccess(BtnStatusModle btnStatusModle){
                super.onMySuccess(btnStatusModle);
                Log.i("haha", GsonUtils.toJson(btnStatusModle));
                // The reply arrives asynchronously and may come after the activity began
                // finishing, so it is ignored then.
                if(isFinishing()){
                    return;
                }
                if(meFragment!=null){
                    // isShowAd drives the home page; isShowCoin and isShowInvite drive the profile
                    // page.
                    mainFragment.setBtnStatus(btnStatusModle.getData().isShowAd());
                    meFragment.setBtnStatus(btnStatusModle.getData().isShowCoin(),btnStatusModle.getData().isShowInvite());
                }


            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports status 1 on start and 2 on stop, and only when ActivityCollector holds exactly
        // one activity.
        if(ActivityCollector.getSize()==1){
            sendAppStatus(1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(ActivityCollector.getSize()==1){
            sendAppStatus(2);
        }
    }

    private void sendAppStatus(int status){
        // The empty callback ignores the reply, so the report never affects the UI.
        CommonInterface.sendAppAct(status, new MyModelRequestCallback<BaseModle>(){});
    }

    @Override
    public void onBackPressed() {
        // Two presses within 1500 ms exit. A first press at 10000 stores mBackPressed; a second at
        // 11000 sees 11500 > 11000 and finishes every activity, while one at 12000 shows the toast
        // again.
        if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
           finish();
           ActivityCollector.getInstance().finishAllActivity();
        } else {
            RDZToast.showToast("再点击一次返回退出程序");
            mBackPressed = System.currentTimeMillis();
        }
    }


    /**
     * Set by the first LoginEvent so later ones are ignored; only OnCancelItemClick clears it.
     */
    private boolean isEvent = false;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if(isEvent){
            return;
        }
        isEvent = true;
        TwoButtonNotTitleDialog dialog = new TwoButtonNotTitleDialog(this,false);
        dialog.setTitle("操作提示");
        dialog.setContent("签名已失效，请重新登录?");
        dialog.hideCancel("确定");
        dialog.setOnItemClickListener(new TwoButtonNotTitleDialog.OnItemClickListener() {
            @Override
            public void OnOkItemClick() {
                dialog.hide();
                exitApp();
            }

            @Override
            public void OnCancelItemClick() {
                isEvent = false;
                dialog.hide();
            }
        });
    }


    public void exitApp() {
        // finish() runs inside this branch, so a second call finds the activity finishing and does
        // nothing, and the token is cleared and login opened at most once.
        if(!isFinishing()){
            // The token is cleared in both stores before the login screen opens, so the new screen
            // starts logged out.
            MyCacheUtils.saveLoginToken("");
            ActivityCollector.getInstance().finishAllActivity();
            MyConfig.getInstance().setString("token_id", "");
            startActivity(new Intent(this, LoginPwdActivity.class));
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters what initMyView registered and sends status 2 as the final report.
        EventBus.getDefault().unregister(this);
        sendAppStatus(2);
    }
}
