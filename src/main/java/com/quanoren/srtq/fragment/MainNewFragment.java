/*
 * Runs the home weather screen and the reward-ad buttons layered on top of it. initView restores
 * the last saved location and cached weather, and setSelCity or setAddr turn a place into an area
 * code. getWeathData then fetches the forecast and hands it to showWeatherData, which fills the
 * summary views and the hourly and daily lists. Five buttons reappear on a timer after a cooldown.
 * A click goes through MainActivity.showDialogAd, then the PPDialog and getAdConfig, then a
 * rewarded ad; when that ad closes, getAdMoney polls for the reward and shows it in a
 * GetMoneyDialog. EventBus registration in initView must stay paired with the unregistration and
 * task removal in onDestroy.
 */
package com.quanoren.srtq.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.haibin.calendarview.CalendarView;
import com.quanoren.srtq.MainActivity;
import com.quanoren.srtq.R;
import com.quanoren.srtq.activity.SelCity2Activity;
import com.quanoren.srtq.adapter.HomeWeatherDayAdapter;
import com.quanoren.srtq.adapter.HomeWeatherHoursAdapter;
import com.quanoren.srtq.adutils.BaiDuAdUtils;
import com.quanoren.srtq.adutils.KsAdUtils;
import com.quanoren.srtq.base.AdKsBaseFragment;
import com.quanoren.srtq.dao.DistrictDao;
import com.quanoren.srtq.dialog.GetMoneyDialog;
import com.quanoren.srtq.dialog.PPDialog;
import com.quanoren.srtq.event.SearchCityEvent;
import com.quanoren.srtq.http.CommonInterface;
import com.quanoren.srtq.http.MyModelRequestCallback;
import com.quanoren.srtq.modle.AdReceiveModle;
import com.quanoren.srtq.modle.AdReceivePopuModle;
import com.quanoren.srtq.modle.AppAdListModel;
import com.quanoren.srtq.modle.DistrictModel;
import com.quanoren.srtq.modle.LocationModle;
import com.quanoren.srtq.modle.WeatherModel;
import com.quanoren.srtq.util.DayUtils;
import com.quanoren.srtq.util.MyConfig;
import com.quanoren.srtq.util.MyLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends AdKsBaseFragment, which supplies the members used here without being declared in this
 * class: adIndex, lookComplete, recordId, transid, ecpm, the loading helpers, and the ad hooks
 * showAdAct, ksAdClose and popuAdClose.
 */
public class MainNewFragment extends AdKsBaseFragment {

    @BindView(R.id.tv_addr)
    TextView tv_addr;

    @BindView(R.id.imgAddr)
    ImageView imgAddr;

    @BindView(R.id.tv_city)
    TextView tv_city;

    /**
     * Starts as a placeholder. setAddr overwrites it with the most specific non-empty area name
     * from the located model.
     */
    private String subCityTag="--";

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.tv_time2)
    TextView tv_time2;

    @BindView(R.id.rv1)
    RecyclerView rv1;
    @BindView(R.id.rv2)
    RecyclerView rv2;

    @BindView(R.id.tv_weather)
    TextView tv_weather;

    /**
     * Created in code rather than bound from the layout. setTime1 uses it only to obtain today's
     * lunar month and day.
     */
    CalendarView mCalendarView;

    @BindView(R.id.weatherContent)
    RelativeLayout weatherContent;

    @BindView(R.id.tvWindDirCompass)
    TextView tvWindDirCompass;
    @BindView(R.id.tvTemperature)
    TextView tvTemperature;
    @BindView(R.id.tvAir)
    TextView tvAir;

    @BindView(R.id.llAddr)
    LinearLayout llAddr;
    @BindView(R.id.llAddrSub1)
    LinearLayout llAddrSub1;

    @BindView(R.id.imgRefresh)
    ImageView imgRefresh;
    @BindView(R.id.imgPP1)
    ImageView imgPP1;
    @BindView(R.id.imgPP2)
    ImageView imgPP2;
    @BindView(R.id.imgPP3)
    ImageView imgPP3;
    @BindView(R.id.imgPP4)
    ImageView imgPP4;
    @BindView(R.id.imgPP5)
    ImageView imgPP5;

    /**
     * Set to true once getAdConfig receives a non-empty ad config.
     */
    private boolean isKs=false;

    /**
     * Cooldown for each ad button: 177*1000 = 177000 ms. A button becomes visible again about 2
     * min 57 s after its ad last finished.
     */
    private long maxTime=177*1000;
    /**
     * Bound to the looper of the thread that constructs the fragment. Because task changes view
     * visibility, that thread has to be the main thread.
     */
    Handler handler=new Handler(Looper.myLooper());
    /**
     * Polling loop for button visibility. Each button is shown only when more than maxTime has
     * passed since its stored timestamp. Example: img1 stored at 1,000,000 ms; at 1,100,000 the
     * gap is 100,000, which is not above 177,000, so the button is GONE; at 1,200,000 the gap is
     * 200,000, so it is VISIBLE. A button with no stored time reads 0, so its gap is huge and it
     * shows at once.
     */
    Runnable task=new Runnable() {
        @Override
        public void run() {
            if (showAd) {
                long currentTime = System.currentTimeMillis();
                long img1Time = MyConfig.getInstance().getLong("img1", 0);
                long img2Time = MyConfig.getInstance().getLong("img2", 0);
                long img3Time = MyConfig.getInstance().getLong("img3", 0);
                long img4Time = MyConfig.getInstance().getLong("img4", 0);
                long img5Time = MyConfig.getInstance().getLong("img5", 0);
                if (currentTime - img1Time > maxTime) {
                    imgPP1.setVisibility(View.VISIBLE);
                } else {
                    imgPP1.setVisibility(View.GONE);
                }
                if (currentTime - img2Time > maxTime) {
                    imgPP2.setVisibility(View.VISIBLE);
                } else {
                    imgPP2.setVisibility(View.GONE);
                }
                if (currentTime - img3Time > maxTime) {
                    imgPP3.setVisibility(View.VISIBLE);
                } else {
                    imgPP3.setVisibility(View.GONE);
                }
                if (currentTime - img4Time > maxTime) {
                    imgPP4.setVisibility(View.VISIBLE);
                } else {
                    imgPP4.setVisibility(View.GONE);
                }
                if (currentTime - img5Time > maxTime) {
                    imgPP5.setVisibility(View.VISIBLE);
                } else {
                    imgPP5.setVisibility(View.GONE);
                }
                // The loop reposts itself only in this branch. Once showAd is false, the next run
                // hides every button and the loop stops.
                handler.postDelayed(this, 5000);
            }else {
                imgPP1.setVisibility(View.GONE);
                imgPP2.setVisibility(View.GONE);
                imgPP3.setVisibility(View.GONE);
                imgPP4.setVisibility(View.GONE);
                imgPP5.setVisibility(View.GONE);
            }
        }
    };



    @Override
    protected int provideContentViewId() {
        return R.layout.frag_main_new;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        weather_appid = getResources().getString(R.string.weather_appid);
        weather_appsecret = getResources().getString(R.string.weather_appsecret);
        districtDao = new DistrictDao(getContext());
        // Paired with the unregister in onDestroy. Without it, searchEvent never receives
        // SearchCityEvent posts.
        EventBus.getDefault().register(this);
        mCalendarView = new CalendarView(getContext());

        // Set before requestKsBannerAd is called further down this method.
        mBannerContainer = view.findViewById(R.id.bannerContainer);


        // Horizontal list for the hourly forecast, which showWeatherData fills from
        // model.getHours().
        LinearLayoutManager ms = new LinearLayoutManager(getContext());
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv1.setLayoutManager(ms);
        hoursAdapter = new HomeWeatherHoursAdapter(getContext());
        rv1.setAdapter(hoursAdapter);


        // Horizontal list for the daily forecast, which showWeatherData fills from
        // model.getMonth().
        LinearLayoutManager ms2 = new LinearLayoutManager(getContext());
        ms2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv2.setLayoutManager(ms2);
        dayAdapter = new HomeWeatherDayAdapter(getContext());
        rv2.setAdapter(dayAdapter);


        // Swaps in the ic_addr drawable only while the current time is earlier than the fixed
        // target time parsed here. A parse failure is printed and leaves the icon as the layout
        // defines it.
        try {
            Calendar currentCalendar = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String targetTime = "2024-10-07";
            Date targetDate = format.parse(targetTime);
            currentCalendar.setTime(targetDate);

            long tagetTime = currentCalendar.getTimeInMillis();
            if (System.currentTimeMillis() < tagetTime) {
                imgAddr.setImageDrawable(getResources().getDrawable(R.drawable.ic_addr));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        setClickAction();
        // All five buttons start hidden. Only setBtnStatus(true) starts the task that can make
        // them visible.
        imgPP1.setVisibility(View.GONE);
        imgPP2.setVisibility(View.GONE);
        imgPP3.setVisibility(View.GONE);
        imgPP4.setVisibility(View.GONE);
        imgPP5.setVisibility(View.GONE);





        requestKsBannerAd();

        // The notification check runs only while the stored flag is 0, which is also the default
        // when the key is absent.
        int is_first_show_notifacation = MyConfig.getInstance().getInt("is_first_show_notifacation", 0);
        if (is_first_show_notifacation==0) {
            checkNotifacation();
        }


        // Restores the saved location. A model flagged as selected came from setSelCity and is
        // replayed with its stored name and code. Any other model came from setAddr, which
        // re-derives the code from the district table.
        String str = MyConfig.getInstance().getString("location_model", "");
        if (!TextUtils.isEmpty(str)) {
            LocationModle m = new Gson().fromJson(str, LocationModle.class);
            if (m.isSel()) {
                setSelCity(m.getLocality(), m.getCode());
            } else {
                setAddr(m);

            }
        }else {
            // With nothing saved, a fixed default city name and code are shown and fetched, and
            // the address row and refresh button are made visible.
            setSelCity("北京市",  "110100000000");
            llAddrSub1.setVisibility(View.VISIBLE);
            imgRefresh.setVisibility(View.VISIBLE);
            tv_addr.setText("北京市");
        }


        // Shows the forecast cached by the last successful getWeathData right away. Any parse or
        // render exception is swallowed, so a missing or corrupt cache just leaves the screen
        // without cached data.
        try {
            String weatherStr = SPUtils.getInstance().getString("weatherContent", "");
            WeatherModel model = GsonUtils.fromJson(weatherStr, WeatherModel.class);
            if (model!=null) {
                showWeatherData(model);
            }
        }catch (Exception e) {

        }

    }




    private void setClickAction() {
        llAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 111 must match the check in onActivityResult, or the picked city is
                // ignored.
                Intent intent = new Intent(getActivity(), SelCity2Activity.class);
                startActivityForResult(intent, 111);
            }
        });

        // Each button passes its 1-based index. getAdConfig later copies it into adIndex, and
        // showAdAct uses it to pick the "img<n>" key.
        imgPP1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLookDialog(1);
            }
        });
        imgPP2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLookDialog(2);
            }
        });
        imgPP3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLookDialog(3);
            }
        });
        imgPP4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLookDialog(4);
            }
        });
        imgPP5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLookDialog(5);
            }
        });

        // With a known code, this shows loading, refreshes the date and refetches; getWeathData's
        // onFinish dismisses the loading. With no code yet, it replays setAddr with the last
        // located model so the district lookup can produce one.
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(currentCode)) {
                    showLoading();
                    setTime1();
                    getWeathData(currentCode);
                }
                if (TextUtils.isEmpty(currentCode)) {
                    if (locationModle!=null) {
                        setAddr(locationModle);
                    }
                }
            }
        });
    }

    @Override
    protected void showAdAct() {
        super.showAdAct();
        MyLog.i("当前播放广告完成："+adIndex);
        if (adIndex==1) {
            MyConfig.getInstance().setLong("img1", System.currentTimeMillis());
            imgPP1.setVisibility(View.GONE);
        }
        if (adIndex==2) {
            MyConfig.getInstance().setLong("img2", System.currentTimeMillis());
            imgPP2.setVisibility(View.GONE);
        }
        if (adIndex==3) {
            MyConfig.getInstance().setLong("img3", System.currentTimeMillis());
            imgPP3.setVisibility(View.GONE);
        }
        if (adIndex==4) {
            MyConfig.getInstance().setLong("img4", System.currentTimeMillis());
            imgPP4.setVisibility(View.GONE);
        }
        if (adIndex==5) {
            MyConfig.getInstance().setLong("img5", System.currentTimeMillis());
            imgPP5.setVisibility(View.GONE);
        }
    }



    private boolean showAd=false;
    /**
     * Removes any pending run of task first, so repeated calls never stack two polling loops. When
     * enabling, the first check runs after 300 ms; when disabling, all buttons are hidden at once.
     */
    public void setBtnStatus(boolean isShow) {
        showAd = isShow;
        handler.removeCallbacks(task);
        if (isShow) {
            handler.postDelayed(task, 300);
        }else {
            imgPP1.setVisibility(View.GONE);
            imgPP2.setVisibility(View.GONE);
            imgPP3.setVisibility(View.GONE);
            imgPP4.setVisibility(View.GONE);
            imgPP5.setVisibility(View.GONE);
        }
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchEvent(SearchCityEvent event) {
        if (getActivity() != null) {
            setSelCity(event.getName(), event.getCode());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            if (resultCode == getActivity().RESULT_OK) {
                setSelCity(data.getStringExtra("extra_name"), data.getStringExtra("extra_code"));
            }
        }
    }

    /**
     * Shows the chosen city and saves a LocationModle flagged as selected under "location_model",
     * so the next initView takes the setSelCity branch. It then fetches weather for the given
     * code.
     */
    private void setSelCity(String cityName, String code) {
        MyLog.i("选择城市："+cityName);
        MyLog.i("选择code："+code);
        if (locationModle!=null) {
            if (!TextUtils.isEmpty(locationModle.getAdminArea())) {
                locationModle.getAdminArea().equals(cityName);
            }
            if (!TextUtils.isEmpty(locationModle.getLocality())) {
                locationModle.getLocality().equals(cityName);
            }
            if (!TextUtils.isEmpty(locationModle.getSubAdminArea())) {
                locationModle.getSubAdminArea().equals(cityName);
            }
            tv_city.setText(cityName);
        } else {
            tv_city.setText(cityName);
        }
        LocationModle m = new LocationModle();
        m.setSel(true);
        m.setCode(code);
        m.setLocality(cityName);
        String json = new Gson().toJson(m);
        MyConfig.getInstance().setString("location_model", json);
        getWeathData(code);

    }

    /**
     * 检测地址
     * @param locationModle
     */
    public void checkAddr(LocationModle locationModle) {
        String cAddr = tv_addr.getText().toString();
        if (TextUtils.isEmpty(cAddr)) {
            return;
        }
        if (cAddr.contains("正在定位")) {
            tv_addr.setText(locationModle.getSubAdminArea()+"  "+locationModle.getFeatureName());
        }
    }

    /**
     * Last model passed to setAddr. The refresh button reuses it when no area code has been
     * resolved yet.
     */
    LocationModle locationModle;
    /**
     * Shows the located address and city and records the locality in the history. It then picks
     * the most specific area name, looks that name up in the district table and, on a match, saves
     * the model with its code and fetches weather. Calls made while detached or with a null model
     * do nothing.
     */
    public void setAddr(LocationModle locationModle) {
        if (getActivity()==null) {
            return;
        }
        if (locationModle==null) {
            return;
        }
        this.locationModle = locationModle;
        tv_addr.setText(locationModle.getSubAdminArea()+"  "+locationModle.getFeatureName());
        llAddrSub1.setVisibility(View.VISIBLE);
        if (TextUtils.equals(locationModle.getAdminArea(), locationModle.getLocality())) {
            tv_city.setText(locationModle.getAdminArea());
        }else {
            tv_city.setText(locationModle.getAdminArea()+"  "+locationModle.getLocality());
        }

        // Keeps a comma-separated locality history under "location_msg", newest first. Example:
        // stored "A" plus new "B" gives "B,A"; a later "A" is skipped. The check is a substring
        // match, so a locality contained in any stored text is not added again.
        String lastLocation = MyConfig.getInstance().getString("location_msg", "");
        if (TextUtils.isEmpty(lastLocation)) {
            if (locationModle.getLocality()!=null) {
                MyConfig.getInstance().setString("location_msg", locationModle.getLocality());
            }else {
                MyConfig.getInstance().setString("location_msg", "");
            }
        }else {
            if (locationModle.getLocality()!=null && !lastLocation.contains(locationModle.getLocality())) {
                MyConfig.getInstance().setString("location_msg", locationModle.getLocality()+","+lastLocation);
            }
        }
        // Later non-empty fields override earlier ones. The name used for lookup is the sub-admin
        // area if present, otherwise the locality, otherwise the admin area.
        String areaName = "";
        if (!TextUtils.isEmpty(locationModle.getAdminArea())) {
            areaName = locationModle.getAdminArea();
            subCityTag = locationModle.getAdminArea();
        }
        if (!TextUtils.isEmpty(locationModle.getLocality())) {
            areaName = locationModle.getLocality();
            subCityTag = locationModle.getLocality();
        }
        if (!TextUtils.isEmpty(locationModle.getSubAdminArea())) {
                // Sub-admin names longer than 7 characters that contain the district character are
                // cut after its first occurrence, and the model is updated to match. Example:
                // "AB区CDEFGH" (9 chars) becomes "AB区".
                if (locationModle.getSubAdminArea().contains("区") && locationModle.getSubAdminArea().length()>7) {
                    String[] am = locationModle.getSubAdminArea().split("区");
                    areaName = am[0]+"区";
                    locationModle.setSubAdminArea(areaName);
                } else {
                    areaName = locationModle.getSubAdminArea();
                }
                // Reads the value back after setSubAdminArea, so it picks up any shortened name.
                subCityTag = locationModle.getSubAdminArea();
        }

        // The name is passed wrapped in single quotes. With no match, nothing is saved and no
        // weather request is made. The district's id is preferred, and its pid is the fallback
        // when the id is empty.
        DistrictModel districtModel = districtDao.findByName("'"+areaName+"'");
        if (districtModel!=null) {
            if (!TextUtils.isEmpty(districtModel.getId())) {
                locationModle.setCode(districtModel.getId());
            }else {
                locationModle.setCode(districtModel.getPid());
            }
            String json = new Gson().toJson(locationModle);
            MyConfig.getInstance().setString("location_model", json);
            getWeathData(locationModle.getCode());
        }
        return;
    }
    private String weather_appid,weather_appsecret;
    private String currentCode;
    /**
     * Stores the code for the refresh button, then requests the forecast with the app credentials
     * and the area code. On success it renders the data and caches it under "weatherContent" for
     * the next initView. onFinish dismisses loading only while the fragment is attached.
     */
    public void getWeathData(String currentCode) {
        this.currentCode=currentCode;
        MyLog.i("获取天气数据："+currentCode);
        CommonInterface.getTianQi("http://gfeljm.tianqiapi.com/api/worldchina" +
                "?appid=" + weather_appid + "&appsecret=" + weather_appsecret + "&adcode=" + currentCode, new MyModelRequestCallback<WeatherModel>() {
            @Override
            public void onMySuccess(WeatherModel model) {
                super.onMySuccess(model);
                showWeatherData(model);
                SPUtils.getInstance().put("weatherContent", GsonUtils.toJson(model));
            }

            @Override
            public void onMyErrorStatus(int statusCode, String msg) {
                super.onMyErrorStatus(statusCode, msg);
                if (getActivity()!=null) {
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (getActivity()!=null) {
                    dismissLoading();
                }
            }
        });
    }

    /**
     * Fills the summary views and both lists. tv_weather reuses tvTemperature's text, so the
     * temperature must be set first. Any exception while rendering is swallowed, and nothing
     * happens while detached.
     */
    private void showWeatherData(WeatherModel model) {
        try {
            if (getActivity() == null) {
                return;
            }
            weatherContent.setVisibility(View.VISIBLE);
            tvWindDirCompass.setText(model.getDay().getWindDirCompass());
            // A range is shown when the current temperature differs from the maximum since 7am.
            // Example: "12" and "18" give "12℃~18℃"; "18" and "18" give "18℃".
            if (!model.getDay().getTemperature().equals(model.getDay().getTemperatureMaxSince7am())) {
                tvTemperature.setText(model.getDay().getTemperature() + "℃~" + model.getDay().getTemperatureMaxSince7am() + "℃");
            } else {
                tvTemperature.setText(model.getDay().getTemperature() + "℃");
            }
            tvAir.setText(model.getDay().getAir_level());
            tv_weather.setText(model.getDay().getPhrase() + " " + tvTemperature.getText().toString());
            hoursAdapter.setNewData(model.getHours());
            dayAdapter.setNewData(model.getMonth());

            // The first successful render asks the host activity to check its database and
            // location. hasLocation keeps that call to once per fragment instance. The cast
            // assumes the host is MainActivity.
            if (!hasLocation) {
                hasLocation = true;
                ((MainActivity) MainNewFragment.this.getActivity()).checkDbAndLocation();
            }
        }catch (Exception e) {

        }
    }


    private HomeWeatherHoursAdapter hoursAdapter;
    private HomeWeatherDayAdapter dayAdapter;


    /**
     * Records which button was clicked and asks the host to show an ad, flagged as a reward
     * request. Resetting isShowDialog lets loadAdError open the money dialog once for this click.
     */
    private void showLookDialog(int tag) {
        clickPPindex = tag;
        MainActivity activity = (MainActivity) getActivity();
        activity.needGetMoney=true;
        isShowDialog=false;
        activity.showDialogAd();
    }

    /**
     * Opens the money dialog only on the first call after each showLookDialog. Later calls just
     * keep the flag set.
     */
    public void loadAdError() {
        if (!isShowDialog) {
            showMoneyDialog();
        }
        isShowDialog=true;
    }

    private boolean hasLocation=false;
    /**
     * Builds the PPDialog. Choosing to watch fetches the ad config for the button stored in
     * clickPPindex.
     */
    public void showMoneyDialog() {
        PPDialog areaDialog=new PPDialog(getActivity());
        areaDialog.setOnItemClickListener(new PPDialog.OnItemClickListener() {
            @Override
            public void onLook() {
                getAdConfig(clickPPindex);
            }

            @Override
            public void dis() {

            }
        });
    }


    /**
     * Stays -1 until a button is clicked.
     */
    private int clickPPindex=-1;

    private boolean isShowDialog=false;

    private DistrictDao districtDao;

    /**
     * Clears the ecpm values from any earlier ad, then fetches the ad config. Loading is shown
     * only if either ad list already has entries. A non-empty reply is passed to both ad
     * utilities, the button index is stored as adIndex and the ad choice is reset to 0 before a
     * rewarded ad is requested. An empty reply or an error just dismisses loading.
     */
    private void getAdConfig(int tag) {
        ecpm="";
        ecpmMsgAd = "";
        CommonInterface.getAdConfig(true, new MyModelRequestCallback<AppAdListModel>() {
            @Override
            public void onStart() {
                super.onStart();
                if (KsAdUtils.ksConfigList.size()>0||BaiDuAdUtils.baiDuConfigList.size()>0) {
                    showLoading();
                }
            }
            @Override
            public void onMySuccess(AppAdListModel model) {
                super.onMySuccess(model);
                if (getActivity()!=null) {
                    if (model.getData().size()>0) {
                        KsAdUtils.setAdConfig(model);
                        BaiDuAdUtils.setAdConfig(model);
                        adIndex=tag;
                        isKs = true;
                        adSelIndex=0;
                        getKsAdMsg();
                    } else {
                        dismissLoading();
                    }
                }
            }

            @Override
            public void onMyErrorStatus(int statusCode, String msg) {
                super.onMyErrorStatus(statusCode, msg);
                if (getActivity() != null) {
                    dismissLoading();
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                if (getActivity() != null) {
                    dismissLoading();
                }
            }
        });

    }

    private void getKsAdMsg() {
        requestRewardAd();
    }

    @Override
    protected void ksAdClose() {
        super.ksAdClose();
        if (getActivity() != null && lookComplete) {
            getMoneyRequestNum = 0;
            getAdMoney();
        } else {
            cancelAd();
            MyLog.i("没完成 lookComplete ："+lookComplete);
        }
    }

    @Override
    protected void popuAdClose() {
        super.popuAdClose();
        if (getActivity()!=null) {
            getAdMoneyByChaPin();
        }
    }

    /**
     * Sends the interstitial id as a string. The coin dialog opens only when the returned coin
     * amount is above 0.
     */
    private void getAdMoneyByChaPin() {
        MyLog.i("POPU传递参数："+currentPoPuAdId);
        CommonInterface.getAdReceiveByPoPu(""+currentPoPuAdId, new MyModelRequestCallback<AdReceivePopuModle>() {
            @Override
            public void onMySuccess(AdReceivePopuModle model) {
                super.onMySuccess(model);
                MyLog.i("领取奖励："+GsonUtils.toJson(model));
                if (getActivity()!=null) {
                    if (model.getData().getCoin()>0) {
                        showMoneyDialog("" + model.getData().getCoin());
                    }
                }
            }

            @Override
            public void onMyErrorStatus(int statusCode, String msg) {
                super.onMyErrorStatus(statusCode, msg);
                dismissLoading();
            }
        });
        return;
    }

    /**
     * Counts replies still marked as processing in the current claim. ksAdClose resets it to 0.
     */
    private int getMoneyRequestNum = 0;

    /**
     * Polls the claim while the server reports it as processing, waiting 1200 ms between requests.
     * Trace: replies 1 to 10 each schedule a retry, and the 11th processing reply stops and calls
     * getMoneyFail, so at most 11 requests are made. A finished reply clears lookComplete and
     * shows the coin amount.
     */
    private void getAdMoney() {
        MyLog.i("领取奖励recordId："+recordId);
        MyLog.i("领取奖励transid："+transid);
        MyLog.i("领取奖励videoDuration："+videoDuration);
        MyLog.i("领取奖励ecpm："+ecpm);
        CommonInterface.getAdReceive(recordId, transid, videoDuration, ecpm, new MyModelRequestCallback<AdReceiveModle>() {
            @Override
            public void onMySuccess(AdReceiveModle model) {
                super.onMySuccess(model);
                MyLog.i("领取奖励："+GsonUtils.toJson(model));
                if (getActivity()!=null) {
                    if (model.getData().isProcessing()) {
                        getMoneyRequestNum++;
                        if (getMoneyRequestNum >= 11) {
                            dismissLoading();
                            getMoneyFail();
                        }else {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getAdMoney();
                                }
                            }, 1200);
                        }
                    } else {
                        dismissLoading();
                        lookComplete=false;
                        showMoneyDialog(model.getData().getAdCoin());
                    }
                }
            }

            @Override
            public void onMyErrorStatus(int statusCode, String msg) {
                super.onMyErrorStatus(statusCode, msg);
                dismissLoading();
            }
        });
    }


    /**
     * Main-looper handler that spaces out the claim retries in getAdMoney.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Reports the timed-out claim with the same ad data and still shows the coin amount the server
     * returns. Loading is dismissed both on success and in onFinish.
     */
    private void getMoneyFail() {
        CommonInterface.getAdReceiveFail(recordId, transid, videoDuration, ecpm, new MyModelRequestCallback<AdReceiveModle>() {
            @Override
            public void onMySuccess(AdReceiveModle model) {
                super.onMySuccess(model);
                MyLog.i("===领取失败奖励===="+GsonUtils.toJson(model));
                dismissLoading();
                if (getActivity()!=null) {
                    lookComplete=false;
                    showMoneyDialog(model.getData().getAdCoin());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (getActivity()!=null) {
                    dismissLoading();
                }
            }
        });
    }

    /**
     * Builds the reward dialog with the coin amount and the ecpm message. Watching again clears
     * transid and asks the host for another ad with needGetMoney set to false.
     */
    private void showMoneyDialog(String fee) {
        GetMoneyDialog areaDialog=new GetMoneyDialog(getActivity(),fee,ecpmMsgAd);
        areaDialog.setOnItemClickListener(new GetMoneyDialog.OnItemClickListener() {
            @Override
            public void onLook() {
                transid = "";
                MainActivity activity = (MainActivity) MainNewFragment.this.getActivity();
                activity.needGetMoney=false;
                activity.showDialogAd();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        setTime1();
    }

    /**
     * Writes today's date text. It then registers the selection listener before scrolling the
     * calendar to today, so the lunar label is only ever written from the selection callback.
     */
    public void setTime1() {
        tv_time.setText(DayUtils.getHomeTodayMsg());
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
            }
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                String temp = DayUtils.getMonth(calendar.getLunarCalendar().getMonth()) + "月" + DayUtils.getDay(calendar.getLunarCalendar().getDay());
                tv_time2.setText("农历" + temp);
            }
        });
        mCalendarView.scrollToCalendar(mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay());
    }

    @Override
    protected void onLazyLoadOnce() {
        super.onLazyLoadOnce();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (handler!=null) {
            handler.removeCallbacks(task);
        }
    }

}
