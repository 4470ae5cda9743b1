/*
 * Shows orders on a map in one of two modes, chosen by which extra the launching intent carries.
 * With a single order under "order_navi_map", it shows that order's marker and a bottom bar with
 * its distance, address and type icon. With a list under "order_mark_map", it places one marker
 * per entry and hides the bar. onCreate builds the markers and centres the camera on the last fix
 * from GpsService; onMapLoaded then refits the camera to the markers. The navigation button asks
 * the shared AMapNavi instance to plan a drive route, and on success this activity opens
 * NaviMapActivity; onDestroy removes the listener again.
 */
package com.galdarix.rrs.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.bean.PersonDetail;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.service.GpsService;
import com.galdarix.rrs.driver.utils.DateUtils;
import com.galdarix.rrs.driver.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 地图显示界面
 */
public class MapActivity extends BasicActivity implements View.OnClickListener,
        AMapLocationListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,
        LocationSource, AMapNaviListener, AMapNaviViewListener {
    /**
     * The map widget, which must be given each lifecycle call of this activity (create, resume,
     * pause, save, destroy) to keep its state.
     */
    private MapView mapView;
    /**
     * Controller taken from mapView once in onCreate; every marker and camera move in this class
     * goes through it.
     */
    private AMap aMap;
    public static final LatLng BEIJING_TIANANMEN = new LatLng(39.90403, 116.407525);
    public static final LatLng BEIJING_WEST = new LatLng(39.983456, 116.315495);
    public static final LatLng SHANGHAI = new LatLng(31.238068, 121.501654);
    public static final LatLng BEIJING_EAST = new LatLng(39.989614, 116.481763);
    private MarkerOptions markerOptions;
    public static final LatLng CHENGDU = new LatLng(30.679879, 104.064855);
    public static final LatLng QINGDAO = new LatLng(120.418336, 36.132214);
    public static final LatLng ZHENGZHOU = new LatLng(34.7466, 113.625367);

    public static final LatLng BEIJING_XICHENG = new LatLng(39.907504, 116.374515);
    public static final LatLng BEIJING_DONGCHENG = new LatLng(39.908072, 116.377997);
    public static final LatLng BEIJING_CHAOYANG = new LatLng(39.910319, 116.376183);
    private LatLng defaultLatLng = new LatLng(36.061, 103.834);
    // 导航按钮
    private LinearLayout naviLayout;
    private LinearLayout bottomLayout;

    private ImageView orderTypeIcon;
    // 距离
    private TextView distanceText;
    // 地址
    private TextView addressText;

    /**
     * Set only in navigation mode and left null in mark mode; the bottom bar, onMapLoaded and the
     * route end point all read it.
     */
    private PersonDetail orderDetail;

    // 位置监听
    private LocationSource.OnLocationChangedListener locationListener;

    private Button backButton;

    /**
     * In mark mode this is replaced by the list from the intent, so the empty list here is only
     * the starting value.
     */
    private ArrayList<PersonDetail> personList = new ArrayList<PersonDetail>();

    // 标记模式
    private boolean isMarkMode = true;

    // 起点坐标
    private NaviLatLng startPoint;
    // 终点坐标
    private NaviLatLng endPoint;

    /**
     * Passed to calculateDriveRoute; onClick clears it before each request so only the current fix
     * is sent.
     */
    private ArrayList<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();

    private ArrayList<NaviLatLng> endPoints = new ArrayList<NaviLatLng>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局到当前Activity
        setContentView(R.layout.activity_map);
        // 获取组件
        mapView = (MapView) findViewById(R.id.map);
        // 地图要保持状态
        mapView.onCreate(savedInstanceState);
        // 获取数据
        Bundle bundle = getIntent().getExtras();
        // The mode depends only on whether the key is present, not on its value; any other intent
        // falls through to mark mode.
        if (bundle != null && bundle.containsKey("order_navi_map")) {
            orderDetail = bundle.getParcelable("order_navi_map");
            isMarkMode = false;
        } else {
            // 多个序列
            personList = bundle.getParcelableArrayList("order_mark_map");
            isMarkMode = true;
        }
        // 返回
        backButton = (Button) findViewById(R.id.btn_back_more);
        backButton.setOnClickListener(this);
        // 底部栏
        bottomLayout = (LinearLayout) findViewById(R.id.nav_botoom);
        // getMap is only called while aMap is still null, so the controller is fetched once.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // 加载完成监听
        aMap.setOnMapLoadedListener(this);
        // 打点坐标
        if (!GpsService.getLatitudeString().equals("0.0")) {
            // GpsService keeps the fix as strings; a latitude of exactly "0.0" counts as no fix,
            // and the camera is then left where it is. Zoom level 12 is used only until
            // onMapLoaded fits the markers.
            LatLng latLng = new LatLng(Double.valueOf(GpsService.getLatitudeString()), Double.valueOf(GpsService.getLongitudeString()));
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(latLng, 12)));
        }
        // 标记模式
        if (isMarkMode) {
            // 隐藏栏
            bottomLayout.setVisibility(View.GONE);
            // 监听标记点击
            aMap.setOnMarkerClickListener(this);
            // 往地图上添加标记
            Log.v("times", "mPersonArrayList.size()=" + personList.size());
            // Index 0 gets the take icon and every later entry gets the send icon, so list order
            // decides which marker stands out.
            for (int i = 0; i < personList.size(); i++) {
                markerOptions = new MarkerOptions();
                // The snippet holds the entry's address, so the marker's info window can show it.
                markerOptions.snippet(personList.get(i).getAddress());
                // 第一个点用取货图标，其余用送货图标
                markerOptions.position(new LatLng(personList.get(i).getLatPoint(), personList.get(i).getLonPoint()));
                if (i == 0) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mark_take));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mark_send));
                }
                // 标记可拖动
                markerOptions.draggable(true);
                // 插上标记
                aMap.addMarker(markerOptions);
            }
        } else {
            // 显示栏
            bottomLayout.setVisibility(View.VISIBLE);
            // 初始化控件
            naviLayout = (LinearLayout) findViewById(R.id.to_navi);
            // 设置监听
            naviLayout.setOnClickListener(this);
            orderTypeIcon = (ImageView) findViewById(R.id.img_get_send);
            distanceText = (TextView) findViewById(R.id.navi_distance);
            addressText = (TextView) findViewById(R.id.order_address);
            // An isGet value of "0" picks the take icon here and for the marker below; any other
            // value picks the send icon.
            if (orderDetail.isGet.equals("0")) {
                orderTypeIcon.setBackgroundResource(R.drawable.bg_ic_take_normal);
            } else {
                orderTypeIcon.setBackgroundResource(R.drawable.bg_ic_send_normal);
            }
            //　距离显示
            DateUtils dateUtils = new DateUtils(MapActivity.this);
            // The distance string is parsed as a double, then truncated to whole metres, e.g.
            // "1234.7" becomes 1234.
            int length = (int) Double.valueOf(orderDetail.getDistance()).doubleValue();
            String disString = "";
            // Under 1000 in absolute value it is shown in metres, e.g. 850 gives "850" plus the
            // metre unit. Otherwise it is rounded to kilometres with Math.rint, which rounds
            // halves to even: 1234 gives 1, 1500 gives 2 and 2500 gives 2.
            if (Math.abs(length) < 1000) {
                // The unit strings are filled from resources only when DateUtils has left them
                // null.
                if (dateUtils.meterUnit == null) {
                    dateUtils.meterUnit = dateUtils.mContext.getString(R.string.meter_unit);
                }
                disString = length + dateUtils.meterUnit;
            } else {
                if (dateUtils.kmUnit == null) {
                    dateUtils.kmUnit = dateUtils.mContext.getString(R.string.km_unit);
                }
                disString = (int) Math.rint(length / 1000.0f) + dateUtils.kmUnit;
            }
            distanceText.setText(disString);
            // 地图地址
            addressText.setText(orderDetail.getAddress());
            // 往地图上添加标记
            markerOptions = new MarkerOptions();
            // Only this one marker is added in navigation mode, at the order's position.
            markerOptions.position(new LatLng(orderDetail.getLatPoint(), orderDetail.getLonPoint()));
            // 取货的插上起点标签
            if (orderDetail.isGet.equals("0")) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mark_take));
            } else {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mark_send));
            }
            // 标记可拖动
            markerOptions.draggable(true);
            // 插上标记
            aMap.addMarker(markerOptions);
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding to the MapView after super keeps the map's rendering in step with the
        // activity.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清除监听
        AMapNavi.getInstance(this).removeAMapNaviListener(this);
        mapView.onDestroy();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click unconsumed, so the map's default marker handling still
        // runs.
        return false;
    }

    @Override
    public void onMapLoaded() {
        // Runs once the map has loaded. The camera is fitted here because bounds-based moves need
        // a laid-out map, so the zoom-12 move in onCreate is only temporary.
        Log.v("times", "mIsAddMark=" + isMarkMode);
        // 让所有坐标显示在地图范围内
        if (isMarkMode) {
            // In mark mode the bounds take in every entry in personList, so all markers fit on
            // screen.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (PersonDetail item : personList) {
                LatLng latlng = new LatLng(item.getLatPoint(), item.getLonPoint());
                builder.include(latlng);
            }
            LatLngBounds latlngBounds = builder.build();
            // The bounds are applied with 10 pixels of padding on each side.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latlngBounds, 10));
        } else {
            Log.v("times", "=onMapLoaded");
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // In navigation mode the bounds hold just the order's point, so the camera centres on
            // that marker.
            LatLng latLng = new LatLng(orderDetail.getLatPoint(), orderDetail.getLonPoint());
            builder.include(latLng);
            LatLngBounds latlngBounds = builder.build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latlngBounds, 10));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回操作
            case R.id.btn_back_more:
                finish();
                // The exit animation is set after finish: no enter animation (0), and this screen
                // slides out to the right.
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            case R.id.to_navi:
                // 提示没有定位成功
                if (GpsService.getLatitudeString().equals("0.0") && GpsService.getLongitudeString().equals("0.0")) {
                    ToastUtils.show("定位不成功，请检查网络！");
                } else {
                    startPoint = new NaviLatLng(Double.valueOf(GpsService.getLatitudeString()), Double.valueOf(GpsService.getLongitudeString()));
                    endPoint = new NaviLatLng(orderDetail.getLatPoint(), orderDetail.getLonPoint());
                    // These lists are fields, so they are emptied first and each route has one
                    // start and one end.
                    startPoints.clear();
                    endPoints.clear();
                    startPoints.add(startPoint);
                    endPoints.add(endPoint);
                    // 设置回调
                    AMapNavi.getInstance(MapActivity.this).setAMapNaviListener(MapActivity.this);
                    // 计算路径
                    AMapNavi.getInstance(MapActivity.this).calculateDriveRoute(startPoints, endPoints, null, AMapNavi.DrivingDefault);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Gives the back key the same slide-out animation as the back button.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onGetNavigationText(int type, String text) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onCalculateRouteSuccess() {
        Log.v("times", "onCalculateRouteSuccess=");
        // Called by AMapNavi once the route from onClick is ready. The app-wide speech synthesizer
        // plays a start prompt before the navigation screen opens.
        MyApplication.getSpeechSynthesizer().speak("开始导航，一路顺风哦");
        Intent naviIntent = new Intent(MapActivity.this, NaviMapActivity.class);
        // REORDER_TO_FRONT brings an existing NaviMapActivity instance to the front instead of
        // stacking a new one.
        naviIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putInt("activityindex", 2);
        bundle.putBoolean("isemulator", false);
        naviIntent.putExtras(bundle);
        startActivity(naviIntent);
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onNaviSetting() {
    }

    @Override
    public void onNaviMapMode(int isLock) {
    }

    @Override
    public void onNaviCancel() {
    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviinfo) {
    }

    @Override
    public void onLockMap(boolean isLock) {
    }

    @Override
    public void onNaviTurnClick() {
    }

    @Override
    public void onNextRoadClick() {
    }

    @Override
    public void onScanViewButtonClick() {
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The map passes its listener here; deactivate clears it again.
        locationListener = listener;
    }

    @Override
    public void deactivate() {
        locationListener = null;

    }

    @Override
    public void onArrivedWayPoint(int wayPointIndex) {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }
}
