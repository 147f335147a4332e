/*
 * Home screen that shows the user's position on a map, uploads that position to the server, and
 * sends the user to job or recruiting screens based on role and work mode. initView reads the role
 * from the launching intent and starts the location client. Each location result reaches
 * MyLocationListener, which stores coordinates in fields and calls Updateposition. That request
 * fills the city field used by the sign-up button, and one second later getAddressall redraws the
 * nearby-user markers. The role string ("foundjob" or "recruit") and woketype (1 temporary, 2
 * full-time) together choose the labels in changeworktype and the target screens in onClick and
 * doLeftButtonEvent2. Location starts and stops follow onStart and onStop, and the update check
 * waits for the storage permission.
 */
package activity;

import activity.activity_order.FilePage;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import base.BaseActivity;

import bean.ActivityBean;
import bean.MapAddress;
import bean.MapBean;
import bean.Versionbean;
import bean.lattertwo;
import bean.verifybean;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zhy.http.okhttp.OkHttpUtils;

import config.ApiSerice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import util.UpdateAppUtils;

import utils.Codejudge;
import utils.CommonUtils;
import utils.Dialog;
import utils.GsonTools;
import utils.HandlerUtil;
import utils.HttpUtil;
import utils.Logger;
import utils.ParamsUtils;
import utils.SharePrefUtil;
import utils.ToastTool;
import utils.UtilsDialog;

/**
 * Handles clicks itself, so every view given setOnClickListener(this) goes through onClick, which
 * tells them apart by view id.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView tv_temporary_worker;
    private TextView tv_full_time;
    private LinearLayout ll_manager;
    private LinearLayout ll_recruitment;
    private AppCompatImageView alv_image_right;
    private AppCompatTextView tv_need_or_work;
    private AppCompatTextView tv_manager;
    /**
     * Created in initView and set to null in onDestroy; requestLocation, InitLocOption and
     * navigatToMe use it without a null check, so they must run between those two points.
     */
    private LocationClient mLocationClient = null;
    private final int REQUEST_LBS = 1;//授权的请求
    private final int REQUEST_RESULT_GPS = 0;//GPS设置
    private final int REQUEST_STORAGE = 2;//存储授权请求
    /**
     * Holds the result of the last checkGPSIsOpen call; nothing else writes it.
     */
    private boolean isOpenGps;
    /**
     * Written by MyLocationListener only for GPS or network results; other result types leave the
     * previous values (0.0 before the first such result), and those values are still uploaded.
     */
    private double latitude;
    private double longitude;
    private AppCompatImageView alv_image_left;
    /**
     * Gate for the one-time camera move in navigateTo; navigateTo and navigatToMe both clear it.
     */
    private boolean isFirstLocate = true;
    /**
     * Expected to be "foundjob" or "recruit"; any other value leaves labels unchanged and opens
     * nothing on the role-based buttons, and a null value throws at the first equals call on it.
     */
    private String identitytype;
    /**
     * Raw extra from the intent; "1" triggers the new-user popup and the activity request in
     * initView, and GetActivityContent uses it to pick the activity name.
     */
    private String is_new_user;
    private String verify_status;
    private String verifey_type;
    private String token;
    /**
     * Set to 2 by the full-time tab and to 1 by the temporary tab in onClick; read by onClick,
     * doLeftButtonEvent2 and onNewIntent.
     */
    private int woketype = 1; //默认为临时工作列表哦
    private BDLocationListener myListener;
    private MyLocationListener mMyLocationListener;
    private String city = "";//获取城市信息（精确）到区
    private String address_s = "";//获取地址信息
    /**
     * Both coordinate strings start empty, so pressing sign-up before the first location result
     * uploads empty coordinates.
     */
    private String longitude_s = "";//获取经度
    private String latitude_s = "";//获取纬度
    private ImageView bt_get;
    private AppCompatTextView tv_header_title;
    /**
     * City returned by Updateposition; null until the first successful response, and while it is
     * null the sign-up button uploads the position again instead of opening a screen.
     */
    private MapBean.DataBean.CityBean data;
    private TextView tv_line;
    private TextView tv_line2;
    /**
     * Main-thread handler created in initView; showPopWindow polls through it until the root
     * layout has a size.
     */
    private Handler mHandler;
    private PopupWindow mPopupWindow;
    private ImageView mImg_first;
    /**
     * Delay in milliseconds between those polls, so the popup is retried every 5 ms until layout
     * finishes.
     */
    private int detchTime = 5;
    /**
     * Stored "is_user_type" flag; "1" means the new-user popup is still due, and
     * GetActivityContent writes "0" once the server accepts the activity.
     */
    private String is_twocheck_new_user;

    /**
     * Adds no items; returning true only tells the framework the menu may be displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Runs the whole setup in order: location client and listener, push init, verification and
     * update requests, intent extras, map view, GPS and notification prompts, then view lookups
     * and the first label refresh. The order matters because changestring and changeworktype write
     * to TextViews that initViewId finds, and they need identitytype already read from the intent.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mHandler = new Handler();
        // The listener is registered before start so the first location result already reaches
        // MyLocationListener.
        mLocationClient = new LocationClient(getApplicationContext());//声明LocationClient类
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);//注册监听函数
        init();
        REN_ZHENG();
        checkAndUpdate();
        Intent intent = getIntent();
        // Read before the intent check so the else branch below can fall back to the stored flag
        // when the intent carries no is_new_user extra.
        is_twocheck_new_user = SharePrefUtil.getString(this, "is_user_type", "");
        if (intent != null) {
            identitytype = getIntent().getStringExtra("identitytype");
            is_new_user = getIntent().getStringExtra("is_new_user");
            verify_status = getIntent().getStringExtra("verify_status");
            if (verify_status != null && verify_status.equals("0")) {
                //弹出认证失败
            }
            SharePrefUtil.saveString(this, "login_type", identitytype);
            // An explicit is_new_user extra takes precedence and the stored flag decides only when
            // the extra is absent; for example, extra "0" shows nothing even if the stored flag is
            // "1".
            if (is_new_user != null) {
                if (is_new_user.equals("1")) {//第一次登陆，判断不是新人活动
                    showPopWindow();
                    GetActivityContent("1");
                }
            } else {//判断用户是否是在新人活动内且是第一次登陆
                if (is_twocheck_new_user.equals("1")) {
                    showPopWindow();
                    GetActivityContent("1");
                }
            }
        }
        mMapView = ((MapView) findViewById(R.id.map_view));
        mBaiduMap = mMapView.getMap();
        // 普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mMapView.showZoomControls(false);//缩放按钮是否展示
        mMapView.showScaleControl(false);//比例尺是否展示
        //去除百度地图logo
        View child = mMapView.getChildAt(1);
        // The type check keeps this from hiding some unrelated view if the map view's second child
        // is not an image or zoom control.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }

        // Starts with the client's default options; requestLocation later installs the full option
        // set from InitLocOption.
        mLocationClient.start();
        tv_temporary_worker = (TextView) findViewById(R.id.tv_temporary_worker);
        tv_temporary_worker.setOnClickListener(this);
        //检测GPS是否开启
        LocationClientOption option = new LocationClientOption();
        // Shown only when the GPS provider is off; Cancel closes the dialog and location keeps
        // running with the current settings.
        if (!checkGPSIsOpen()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this)
                    .setMessage("检测到你的设备未打开GPS,可能导致定位失败或定位不准确.")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, REQUEST_RESULT_GPS); //此为设置完成后返回到获取界面
                        }
                    });
            builder.create().show();
        }
        /*获取消息权限是否开启*/
        boolean notificationEnabled = HttpUtil.isNotificationEnabled(getApplicationContext());
        if (!notificationEnabled) {
            if (Build.VERSION.SDK_INT >= 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this)
                        .setMessage("检测到你的通知权限没有打开,可能导致部分消息推送不及时.")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                HttpUtil.gotoPermissionSetting();
                            }
                        });
                builder.create().show();
            } else if (Build.VERSION.SDK_INT >= 21) {
                Intent intentd = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intentd);
            }
        }
        // Briefly resets the client to default options; requestLocation overwrites them a few
        // steps later.
        mLocationClient.setLocOption(option);
        // The same header icon is set again in onResume.
        setBack3(R.mipmap.ic_app);
        setRightText(R.string.wallet);
        // Must run before changeworktype, which writes to tv_full_time, tv_need_or_work and
        // tv_manager found there.
        initViewId();
        requestLocation();
        // Both roles start in temporary mode, which matches the initial woketype of 1.
        if (identitytype.equals("foundjob")) {
            changeworktype(1);
        } else {
            changeworktype(1);
        }

    }

    /**
     * Paired with onStop: push delivery resumes and location restarts each time the screen becomes
     * visible again; the null check skips a client that onDestroy already released.
     */
    @Override
    protected void onStart() {
        super.onStart();
        JPushInterface.resumePush(this);
        if (null != mLocationClient && !mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    /**
     * Resumes the map view; the matching pause is in onStop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setBack3(R.mipmap.ic_app);
        // 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    /**
     * 请求地图位置刷新
     */
    private void requestLocation() {
        InitLocOption();
        if (null != mLocationClient && mLocationClient.isStarted()) {
            mLocationClient.start();
        } else {
            mLocationClient.start();
        }
    }

    /**
     * 导航回我的位置
     */
    private void navigatToMe(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        // The zoom is applied instantly and the move to the point is animated, so the animation
        // already runs at the new zoom level.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(16f);
        mBaiduMap.setMapStatus(mapStatusUpdate);
        mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
        isFirstLocate = false;
        MyLocationData  locationData= new com.baidu.mapapi.map.MyLocationData.Builder()
                .latitude(latitude)
                .longitude(longitude)
                .build();
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        mBaiduMap.setMyLocationData(locationData);
    }

    /**
     * Asks the platform LocationManager whether the GPS provider is enabled and stores the answer
     * in isOpenGps before returning it.
     */
    private Boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        isOpenGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);//获取设备是否打开GPS功能
        return isOpenGps;
    }

    /**
     * 对控件进行处理
     */
    private void initViewId() {
        ll_manager = (LinearLayout) findViewById(R.id.ll_manager);//用工需求
        ll_manager.setOnClickListener(this);
        ll_recruitment = (LinearLayout) findViewById(R.id.ll_recruitment);//报名
        ll_recruitment.setOnClickListener(this);
        tv_header_title = (AppCompatTextView) findViewById(R.id.tv_header_title);//顶部标题
        tv_full_time = (TextView) findViewById(R.id.tv_full_time);//全职
        tv_full_time.setOnClickListener(this);
        tv_need_or_work = (AppCompatTextView) findViewById(R.id.tv_need_or_work);
        tv_manager = (AppCompatTextView) findViewById(R.id.tv_manager);
        //下标线
        tv_line = (TextView) findViewById(R.id.tv_line1);
        tv_line2 = (TextView) findViewById(R.id.tv_line2);
        // changestring also writes tv_temporary_worker, which initView looked up before calling
        // this method.
        changestring();
        alv_image_left = (AppCompatImageView) findViewById(R.id.alv_image_left);
        alv_image_right = (AppCompatImageView) findViewById(R.id.alv_image_right);
    }

    /*修改文字显示*/
    public void changestring() {
        if (identitytype.equals("foundjob")) {
            tv_temporary_worker.setText(R.string.temporaryrecruitment);
            tv_full_time.setText(R.string.fulltimejob);
            tv_need_or_work.setText(R.string.job_found);
            tv_manager.setText(R.string.ordermanager);
        } else if (identitytype.equals("recruit")) {
            tv_temporary_worker.setText(R.string.temporaryrecruitment);
            tv_full_time.setText(R.string.qianzhizhaoping);
            tv_need_or_work.setText(R.string.zhaoping2);
            tv_manager.setText(R.string.yonggongmanange);
        }
    }
    /*修改用户信息*/
    @Override
    protected void doLeftButtonEvent2() {
        super.doLeftButtonEvent2();
        if (woketype == 1) {
            if (identitytype.equals("foundjob")) {
                startActivity(new Intent(this, MyUserInfo.class).
                        putExtra("identitytype", "foundjob").putExtra("worktype", "" + woketype));
            } else if (identitytype.equals("recruit")) {
                startActivity(new Intent(this, MyUserInfo.class).
                        putExtra("identitytype", "recruit").putExtra("worktype", "" + woketype));
            }
        } else {
            if (identitytype.equals("foundjob")) {
                startActivity(new Intent(this, MyUserInfo.class).
                        putExtra("identitytype", "foundjob").putExtra("worktype", "" + woketype));
            } else if (identitytype.equals("recruit")) {
                startActivity(new Intent(this, MyUserInfo.class).
                        putExtra("identitytype", "recruit").putExtra("worktype", "" + woketype));
            }
        }

    }


    /**
     * Initializes the push SDK with the application context rather than this activity.
     */
    private void init() {
        JPushInterface.init(getApplicationContext());
    }
    /**
     * Handles a relaunch of the existing instance. It replaces the stored intent so later
     * getIntent calls see the new extras, rereads the role, and relabels for the current work
     * mode. Tab colors and underlines keep their previous state.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        identitytype = getIntent().getStringExtra("identitytype");
        changeworktype(woketype);
    }
    /*跳转到钱包*/

    @Override
    protected void doRightButtonEvent() {
        super.doRightButtonEvent();
        // Opens the wallet screen and passes along the current role.
        startActivity(new Intent(HomeActivity.this,PurseActivity.class).putExtra("identitytype",identitytype));
    }

    // 启动地位
    private void InitLocOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");// 设置返回值的坐标类型。
        // 100000000 ms is about 27.8 hours between periodic requests.
        option.setScanSpan(100000000);//定位间隔，单位ms
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setOpenGps(true);//设置是否使用gps
        option.setLocationNotify(true);//设置是否当GPS有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果
        // Applied at once; requestLocation then starts the client with these options.
        mLocationClient.setLocOption(option);
    }

    @Override
    public void onClick(View view) {
        // Taps are matched by id. The two tab cases switch woketype and visuals, and the two
        // button cases open a screen chosen by woketype and role.
        switch (view.getId()) {
            case R.id.ll_manager://用工需求
                // Temporary mode opens FilePage and full-time mode opens MyPartTimeWorkActivity;
                // job seekers pass "order" and recruiters pass "labor".
                if (woketype == 1) {
                    if (identitytype.equals("foundjob")) {//临时工
                        startActivity(new Intent(this, FilePage.class).putExtra("managementtype", "order"));
                    } else if (identitytype.equals("recruit")) {
                        startActivity(new Intent(this, FilePage.class).putExtra("managementtype", "labor"));
                    }
                } else { //转全职
                    if (identitytype.equals("foundjob")) {
                        startActivity(new Intent(this, MyPartTimeWorkActivity.class).putExtra("managementtype","order"));
                    } else if (identitytype.equals("recruit")) {
                        startActivity(new Intent(this, MyPartTimeWorkActivity.class).putExtra("managementtype","labor"));
                    }
                }
                break;
            case R.id.ll_recruitment://报名
                // With no city yet, the last known fields are uploaded again instead of opening a
                // screen, because every target below needs data's name and id. The user has to tap
                // again after the response arrives.
                if (data == null) {
                    Updateposition(longitude_s, latitude_s, city, address_s);
                }else{
                    if (woketype == 1) {
                        if (identitytype.equals("foundjob") && data != null) {
                            Intent intent = new Intent(this, PartTimeWorkActivity.class);
                            intent.putExtra("cityname", data.getName());
                            intent.putExtra("cityid", "" + data.getId());
                            startActivity(intent);
                        }
                        if (identitytype.equals("recruit")) {
                            // Status written by REN_ZHENG; an empty or "0" value shows the
                            // user-info dialog instead of the recruiting screen. Trimming lets a
                            // value with surrounding spaces still match "0".
                            verifey_type = SharePrefUtil.getString(getApplicationContext(), "verifey_type", "").trim();
                            if (TextUtils.isEmpty(verifey_type) || "0".equals(verifey_type)) {
                                UtilsDialog.ShowDialogUserinfo(this, "recruit");
                            } else {
                                startActivity(new Intent(this, RecruitmentActivity.class));
                            }
                        }
                    } else {//切换转全职
                        if (identitytype.equals("foundjob")) {
                            // Full-time mode passes the same city extras; the id is turned into a
                            // string, so 12 is sent as "12".
                            Intent intent = new Intent(this, RecruitmenthallActivity.class);
                            //将地图页面选取的地址传过去
                            intent.putExtra("cityname", data.getName());
                            intent.putExtra("cityid", "" + data.getId());
                            startActivity(intent);
                        } else if (identitytype.equals("recruit")) {
                            Intent intent = new Intent(this, ApplicationHallActivity.class);
                            intent.putExtra("cityname", data.getName());
                            intent.putExtra("cityid", "" + data.getId());
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.tv_full_time://切换转全职
                // woketype is set before changeworktype here and after it in the temporary case;
                // the order makes no difference because changeworktype reads only its argument.
                woketype = 2;
                tv_line.setVisibility(View.INVISIBLE);
                tv_line2.setVisibility(View.VISIBLE);
                changeworktype(2);
                tv_temporary_worker.setTextColor(getResources().getColor(R.color.dark_black));
                tv_full_time.setTextColor(getResources().getColor(R.color.red_0));
                break;
            case R.id.tv_temporary_worker://切换临时工
                changeworktype(1);
                woketype = 1;
                tv_line2.setVisibility(View.INVISIBLE);
                tv_line.setVisibility(View.VISIBLE);
                tv_temporary_worker.setTextColor(getResources().getColor(R.color.red_0));
                tv_full_time.setTextColor(getResources().getColor(R.color.dark_black));
                break;
        }
    }


    /**
     * 修改tv_需求切换显示的字符串
     *
     * @param type
     */
    public void changeworktype(int type) {
        // Rewrites the four labels for the given mode and role; a type other than 1 or 2, or an
        // unknown role, leaves them unchanged. It never touches woketype, underlines or colors, so
        // callers set those themselves. In mode 2, both roles show found_work_squares on
        // tv_need_or_work.
        if (type == 1) { //代表了临时工作
            if (identitytype.equals("foundjob")) {
                tv_temporary_worker.setText(R.string.temporaryjob_ling);
                tv_full_time.setText(R.string.fulltimejob);
                tv_need_or_work.setText(R.string.job_found);
                tv_manager.setText(R.string.yonggongmanange);
            } else if (identitytype.equals("recruit")) {
                tv_temporary_worker.setText(R.string.temporaryrecruitment);
                tv_full_time.setText(R.string.qianzhizhaoping);
                tv_need_or_work.setText(R.string.zhaoping2);
                tv_manager.setText(R.string.yonggongmanange);
            }
        } else if (type == 2) { //全职
            if (identitytype.equals("foundjob")) {
                tv_temporary_worker.setText(R.string.temporaryjob_ling);
                tv_full_time.setText(R.string.fulltimejob);
                tv_need_or_work.setText(R.string.found_work_squares);
                tv_manager.setText(R.string.my_need_job);
            } else if (identitytype.equals("recruit")) {
                tv_temporary_worker.setText(R.string.temporaryrecruitment);
                tv_full_time.setText(R.string.qianzhizhaoping);
                tv_need_or_work.setText(R.string.found_work_squares);
                tv_manager.setText(R.string.zhaoping);
            }
        }
    }


    /**
     * 连击两次退出程序
     */
    long exitTime = 0;

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit the app. For example, a first press at t=10000 shows the
        // hint and stores 10000. A press at 11500 gives a gap of 1500, which is not above 2000, so
        // the app exits. A press at 12500 instead would give 2500 and show the hint again.
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastTool.showToast(getString(R.string.repress_return_to_exit));
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            // System.exit ends the whole process after finish, which takes down any other activity
            // running in it as well.
            System.exit(0);
        }
    }



    /*************************************/
    private void navigateTo(BDLocation location) {

        // Only while isFirstLocate is set does it toast the city, move the camera to the result
        // and zoom to 16. Every call updates the my-location dot.
        if (isFirstLocate) {
            location.getCity();
            Toast.makeText(this, "nav to " + location.getCity(), Toast.LENGTH_SHORT).show();
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            // Both updates are animated, and the zoom animation is requested right after the move.
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(update);
            update = MapStatusUpdateFactory.zoomTo(16f);
            mBaiduMap.animateMapStatus(update);
            isFirstLocate = false;
        }
        MyLocationData.Builder locationBuilder = new MyLocationData.Builder();
        locationBuilder.latitude(location.getLatitude());
        locationBuilder.longitude(location.getLongitude());
        MyLocationData locationData = locationBuilder.build();
        mBaiduMap.setMyLocationData(locationData);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_home;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
        // Location is stopped here and started again in onStart; onResume resumes the map view.
        mLocationClient.stop();// 停止定位

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles permission answers by request code. A location denial shows a settings prompt
        // and a toast but still calls requestLocation, while an empty location result array
        // finishes the activity. Storage runs the update check only when every permission was
        // granted.
        switch (requestCode) {
            case REQUEST_LBS://授权请求
                if (grantResults.length > 0) {
                    if (!verifyPermissions(grantResults)) {
                        // The positive button opens this app's details page in system settings.
                        AskForPermission("请到权限页面设置权限", "android.settings.APPLICATION_DETAILS_SETTINGS");
                        Toast.makeText(HomeActivity.this, "拒绝权限将导致程序某些功能无法使用", Toast.LENGTH_SHORT).show();
                    }
                    requestLocation();
                } else {
                    Toast.makeText(HomeActivity.this, "程序发生未知错误", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            case REQUEST_STORAGE://存储授权请求
                if (grantResults.length > 0 && verifyPermissions(grantResults)) {
                    Upapp();
                }
                break;
        }
    }

    /**
     * 判断权限是全部同意
     *
     * @param grantResults
     * @return
     */
    private Boolean verifyPermissions(int[] grantResults) {
        // Returns false at the first entry that is not granted. An empty array returns true, so
        // callers check the length first.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /*弹出询问框*/
    private void AskForPermission(String content, final String action) {
        // Two-button dialog whose positive button opens the given settings action for this
        // package, using a URI of "package:" followed by getPackageName().
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this)
                .setMessage(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        intent = new Intent(action);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                });
        builder.create().show();
    }

    /*弹出询问框*/
    private void RefreshiForPermission(String content, final String action) {
        // Same dialog layout, but the positive button clears all overlays and recenters on the
        // last stored latitude and longitude.
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this)
                .setMessage(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mBaiduMap.clear();
                        navigatToMe(latitude, longitude);
                    }
                });
        builder.create().show();
    }

    /**
     * Receives every location result, not just the first. Each result adds another marker without
     * clearing the map, centers at zoom 12, then uploads the position. The upload's delayed
     * getAddressall call later clears the map and redraws the nearby users.
     */
    class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location) {
                // 自定义定位图标
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.dingweimap);
                LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
                OverlayOptions options = new MarkerOptions().position(latlng).icon(bitmapDescriptor);
                mBaiduMap.addOverlay(options);
                MapStatus mMapStatus = new MapStatus.Builder()
                        .target(latlng)
                        .zoom(12)
                        .build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiduMap.setMapStatus(mMapStatusUpdate);

                // Only GPS and network results update the numeric fields; for other result types
                // the upload below still sends the previous coordinates together with this
                // result's city and address.
                if (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation) {        //定位的状态
                    latitude = location.getLatitude();   //纬度
                    longitude = location.getLongitude(); //获取经度
                    StringBuilder currentPosition = new StringBuilder();

                    currentPosition.append("纬度: ").append(latitude).append("\n");
                    currentPosition.append("经线: ").append(longitude).append("\n");
                    currentPosition.append("国家: ").append(location.getCountry()).append("\n");
                    currentPosition.append("省: ").append(location.getProvince()).append("\n");
                    currentPosition.append("市: ").append(location.getCity()).append("\n");
                    currentPosition.append("区: ").append(location.getDistrict()).append("\n");
                    currentPosition.append("街道: ").append(location.getStreet()).append("\n");
                    currentPosition.append("返回码: ").append(location.getLocType()).append("\n");
                    currentPosition.append("定位方式: ");
                    if (location.getLocType() == BDLocation.TypeGpsLocation) {
                        currentPosition.append("GPS");
                    } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                        currentPosition.append("网络");
                    }
                }
                // String.valueOf turns the doubles into decimal text, so the initial 0.0 is sent
                // as "0.0".
                longitude_s = String.valueOf(longitude);
                latitude_s = String.valueOf(latitude);
                city = location.getCity();
                // The parts are joined without separators, and a null part becomes "null" in
                // string concatenation; a result with no street, for example, ends in "null".
                address_s = location.getProvince() + location.getCity() + location.getDistrict() + location.getStreet();
                // Every location result triggers a server upload plus a delayed nearby-users
                // request.
                Updateposition(longitude_s, latitude_s, city, address_s);
            }
        }
    }

    /**
     * 释放定位和网络请求
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (null != mLocationClient) {
            // Unregisters the myListener field and the MyLocationListener instance registered in
            // initView, whether or not the client is still started.
            if (null != myListener) {
                mLocationClient.unRegisterLocationListener(myListener);
            }
            if (null != mMyLocationListener) {
                mLocationClient.unRegisterLocationListener(mMyLocationListener);
            }
            mLocationClient.stop();
            mLocationClient = null;
        }
        OkGo.getInstance().cancelAll();
    }

    /**
     * Android 6.0 及以上需先获得写存储权限才检查更新
     */
    private void checkAndUpdate() {
        /*检测运行时权限*/
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //Android6.0以下版本没有动态权限设置
            Upapp();
        } else {
            // If permission is already granted the check runs now; otherwise it waits for the
            // user's answer.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Upapp();
            } else {
                // The answer to this storage request is handled by the REQUEST_STORAGE branch of
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
            }
        }
    }
    /*********************************APP更新封装*****************************************/
    public void Upapp() {
        // Each request builds its parameter map for signing, then sends the timestamp read back
        // from the map, so the signed value and the sent value are the same.
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        String sign = HttpUtil.getParams(paramValues);

        OkGo.<String>post(ApiSerice.FOUND_VERSION)
                .params("timestamp", paramValues.get("timestamp"))
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            Versionbean info = GsonTools.changeGsonToBean(body, Versionbean.class);
                            // Any status other than "200" shows the server message and passes the
                            // code to Codejudge; parse or null errors end up in the catch and are
                            // only printed.
                            if (info.getCode().equals("200")) {
                                String version = CommonUtils.getVersion(getApplicationContext());
                                // A plain string comparison, so any difference, even a lower
                                // server version, starts the updater.
                                if (!info.getData().getVersion().equals(version)) {
                                    updat1(info.getData().getDownload(), info.getData().getVersion(), info.getData().getUpdate_type());
                                }
                            } else {
                                showToast(info.getMsg());
                                Codejudge.getInstance().codenumber(info.getCode(), HomeActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
    /*版本更新*/
    private void updat1(String path, String version, String updata) {
        // update_type "1" makes the update forced, while "0" or any other value makes it optional.
        // The download path and version name come from the server, but the version code and
        // changelog text are fixed here.
        boolean flag = false;
        if (updata.equals("0")) {
            flag = false;
        } else if (updata.equals("1")) {
            flag = true;
        }
        UpdateAppUtils
                .from(this)
                .checkBy(1001)//更新检测方式
                .serverVersionCode(2)
                .serverVersionName(version)
                .apkPath(path)
                .showNotification(true) //是否显示下载进度到通知栏
                .updateInfo("1.修复若干bug\n2.美化部分页面\n")  //更新日志信息 String
                .downloadBy(1003)
                .isForce(flag) //是否强制更新
                .update();
    }

    /*上传位置信息*/
    public void Updateposition(String longitude, String latitude, final String cit_name, String address) {
        // Uploads the position, and on success stores the returned city in data and shows its name
        // as the title. One second after sending, whether or not a response has come, it requests
        // nearby users for the city name the device reported. Without a network it only shows a
        // toast.
        if (CommonUtils.isNetworkConnected(this)) {
            // Refreshes the token field, which getAddressall also reads later.
            token = SharePrefUtil.getString(this, "parttoken", "");
            /*进行网络请求*/
            Map<String, String> paramValues = new HashMap<String, String>();
            paramValues.put("longitude",longitude);
            paramValues.put("latitude",latitude);
            paramValues.put("city_name",cit_name);
            paramValues.put("address",address);
            paramValues.put("token",token);
            paramValues.put("timestamp", ParamsUtils.getTimetamp2());
            //加签
            String sign = HttpUtil.getParams(paramValues);
            // The signature covers the same five fields plus the timestamp, and the same values
            // are sent; the connect timeout is 10000 ms.
            OkHttpUtils.post().url(ApiSerice.UPDATE_POSITION)
                    .addParams("longitude", longitude)
                    .addParams("latitude",latitude)
                    .addParams("city_name", cit_name)
                    .addParams("address", address)
                    .addParams("token",token)
                    .addParams("timestamp", paramValues.get("timestamp"))
                    .addParams("sign", sign)
                    .build()
                    .connTimeOut(10000)
                    .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                String body = response.toString();
                                MapBean info = GsonTools.changeGsonToBean(body, MapBean.class);
                                if (info.getCode().equals("200")) {
                                    // Stores the city the sign-up button needs; until this runs,
                                    // that button uploads again instead of opening a screen.
                                    data = info.getData().getCity();
                                    setTitle(data.getName());
                                } else {
                                    showToast(info.getMsg());
                                    Codejudge.getInstance().codenumber(info.getCode(), HomeActivity.this);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
            // The fixed 1000 ms delay does not wait for the upload's response.
            HandlerUtil.getInstance(this).postDelayed(new Runnable() {
                @Override
                public void run() {
                    //获取附近用户列表---从上传进行调用
                    getAddressall(cit_name);// 为了进入半全职首页进行定位使用
                }
            }, 1000);
        } else {
            showToast("没有网络");
        }
    }



    /**
     * 获取活动的id号方便后面调用
     * @param activitytype 获取活动的content
     */
    private void Getactivity(String activitytype) {
        // Posts the activity name with token and signature; any code other than "200" is passed to
        // Codejudge.
        token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("activity_name", activitytype);
        paramValues.put("token", token);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        String sign = HttpUtil.getParams(paramValues);

        OkGo.<String>post(ApiSerice.COMMON_ACTIVITY)
                .params("activity_name", activitytype)
                .params("token", token)
                .params("timestamp", paramValues.get("timestamp"))
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        String body = response.body();
                        ActivityBean info = GsonTools.changeGsonToBean(body, ActivityBean.class);
                        if (info.getCode().equals("200")) {
                            //进行后面的操作
                            info.getData().getActivity_id();
                        } else {
                            Codejudge.getInstance().codenumber(info.getCode(), HomeActivity.this);
                        }
                    }
                });
    }

    /**
     * 添加修改用户参加活动的内容
     * @param type 活动id号
     */

    private void GetActivityContent(String type) {
        // Chooses the activity name from is_new_user when it is present, otherwise from the stored
        // flag: "1" picks the new-user activity, "0" the referral one, and any other value an
        // empty name. The signature uses activity_id "1", so type must be "1" for the signed and
        // sent values to match, as it is from initView.
        token = SharePrefUtil.getString(this, "parttoken", "");
        String activityname = "";
        if(TextUtils.isEmpty(is_new_user)){
            if(is_twocheck_new_user.equals("0")){
                activityname = "推荐有奖";
            }else if(is_twocheck_new_user.equals("1")){
                activityname = "新人专享活动";
            }
        }else{
            if(is_new_user.equals("0")){
                activityname = "推荐有奖";
            }else if(is_new_user.equals("1")){
                activityname = "新人专享活动";
            }
        }
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("activity_id","1");
        paramValues.put("activity_detail",activityname);
        paramValues.put("token", token);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        String sign = HttpUtil.getParams(paramValues);

        OkGo.<String>post(ApiSerice.GET_ACTIVITY)
                .params("activity_id",type)
                .params("token", token)
                .params("activity_detail", activityname)
                .params("timestamp", paramValues.get("timestamp"))
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        ActivityBean info = GsonTools.changeGsonToBean(body, ActivityBean.class);
                        // Writing "0" means the stored-flag path in initView will not show the
                        // popup on a later launch that lacks the extra.
                        if (info.getCode().equals("200")) {
                            SharePrefUtil.saveString(HomeActivity.this,"is_user_type","0");
                        } else {
                            Codejudge.getInstance().codenumber(info.getCode(), HomeActivity.this);
                        }
                    }
                });
    }

    /**
     * 显示 dialogfement 的 dialog
     */
    public void showDialog3() {
        // Shows utils.Dialog as a fragment through the platform fragment manager.
        Dialog viewDialogFragment = new Dialog();
        viewDialogFragment.show(getFragmentManager());
    }


    //更新附近的用户列表
    public void getAddressall(String cityname) {
        // Picks the nearby-users endpoint by role and posts the city name with the token as last
        // refreshed by Updateposition; a "200" response replaces every map overlay with one marker
        // per listed user.
        String zhaoping = "";
        if (identitytype.equals("foundjob")) {
            zhaoping = ApiSerice.EMPLOY_MAP_USER_LIST;
        } else if (identitytype.equals("recruit")) {
            zhaoping = ApiSerice.RECRUIT_MAP_USER_LIST;
        }
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("city_name",cityname);
        paramValues.put("token",token);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        String sign = HttpUtil.getParams(paramValues);

        OkGo.<String>post(zhaoping)
                .params("city_name", cityname)
                .params("token",token)
                .params("timestamp", paramValues.get("timestamp"))
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            MapAddress info = GsonTools.changeGsonToBean(body, MapAddress.class);
                            Logger.i("-------------------------" + body);
                            if (info.getCode().equals("200")) {
                                List<MapAddress.DataBean.ListBean> list = info.getData().getList();
                                initMoreAddress(list);
                            } else {
                                showToast(info.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }


    /**
     * Parses each entry's latitude and longitude strings into doubles. A null or non-numeric value
     * throws, getAddressall's catch prints it, and the map stays as it was because clearing
     * happens only after the loop.
     */
    private void initMoreAddress(List<MapAddress.DataBean.ListBean> list) {
        List<lattertwo> latwo = new ArrayList<>();
        //这个项目的数据可能会出现空指针问题
        for (int i = 0; i < list.size(); i++) {
            lattertwo lat = new lattertwo(Double.parseDouble(list.get(i).getLatitude()), Double.parseDouble(list.get(i).getLongitude()));
            latwo.add(lat);
        }
        mBaiduMap.clear();
        addOverlay(latwo);
    }

    /**
     * 添加多个覆盖物
     **/
    private void addOverlay(List<lattertwo> infos) {
        // Clears the map, adds one draggable marker per entry with the entry attached under
        // "info", then centers on the last marker. With an empty list, latLng stays null when it
        // is passed to newLatLng.
        mBaiduMap.clear();
        // A single bitmap descriptor is shared by all markers.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.dingweimap);//添加图片标记
        LatLng latLng = null;
        Marker marker = null;
        OverlayOptions options;
        for (lattertwo info : infos) {
            // 添加标记坐标
            latLng = new LatLng(info.getLatitude(), info.getLongitude());
            // 添加标记覆盖物参数
            options = new MarkerOptions().position(latLng).icon(bitmap).zIndex(9).draggable(true);
            //  创建标记覆盖物
            marker = (Marker) mBaiduMap.addOverlay(options);
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", info);
            marker.setExtraInfo(bundle);
        }
        // 将地图显示在最后一个标记的位置
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.setMapStatus(msu);
    }

    /*查询认证状态并进行存储*/
    private void REN_ZHENG() {
        // Fetches the verification status and stores it under "verifey_type", which the recruiter
        // branch of onClick reads. Because the request is asynchronous, a tap before the response
        // sees the earlier stored value, or the empty default.
        token = SharePrefUtil.getString(this,"parttoken","");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("token", token);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        String sign = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.FIND_VERIFY_STATUS)
                .tag(this)
                .params("timestamp", paramValues.get("timestamp"))
                .params("token", token)
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            verifybean v = GsonTools.changeGsonToBean(body, verifybean.class);
                            if (v.getCode().equals("200")) {
                                String verify_status = v.getData().getVerify_status();
                                SharePrefUtil.saveString(getApplicationContext(), "verifey_type", verify_status);
                            } else {
                                showToast(v.getMsg());
                                Codejudge.getInstance().codenumber(v.getCode(), HomeActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 显示新人活动弹窗
     */

    private void showPopWindow() {
        // Refreshes the field GetActivityContent reads, defaulting to "0" when nothing is stored.
        is_twocheck_new_user = SharePrefUtil.getString(this,"is_user_type","0");
        View views = View.inflate(this, R.layout.dialog_activity_init, null);
        mImg_first = (ImageView) views.findViewById(R.id.mImg_first);
        mImg_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // Full-screen popup that closes when its image is tapped or when any touch passes through
        // the interceptor below.
        mPopupWindow = new PopupWindow(views, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mPopupWindow.dismiss();
                // Returning false lets the touch continue into the popup's normal handling after
                // the popup is dismissed.
                return false;
            }
        });

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // 等根布局完成测量后再显示弹窗
        Runnable showPopWindowRunnable = new Runnable() {

            @Override
            public void run() {
                View view = findViewById(R.id.main);
                // Retries every detchTime ms until the root view has positive width and height,
                // then shows the popup centered and removes any pending copy of this runnable.
                if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                    mPopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
                    mHandler.removeCallbacks(this);
                } else {
                    mHandler.postDelayed(this, detchTime);
                }
            }
        };
        // The first attempt is posted rather than run directly, so it runs after initView returns
        // and the layout has a chance to be measured.
        mHandler.post(showPopWindowRunnable);
    }
}
