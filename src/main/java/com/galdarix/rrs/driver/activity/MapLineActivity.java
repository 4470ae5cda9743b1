/*
 * Draws a driving route through a list of entries on the map, using the AMap route-search service.
 * In mark mode onCreate adds a marker for each entry, then takes the first entry as the start, the
 * last as the end and up to three middle entries as via points. It then starts an asynchronous
 * drive-route query. onDriveRouteSearched draws the first path it gets back with
 * CustomDriveRouteOverlay and fits the camera to all entries. When the intent carries a single
 * order instead, the activity only reads it and shows the map, with no markers or route.
 */
package com.galdarix.rrs.driver.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.bean.PersonDetail;
import com.galdarix.rrs.driver.service.GpsService;
import com.galdarix.rrs.driver.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 路线查询地图显示界面
 */
public class MapLineActivity extends BasicActivity implements View.OnClickListener, AMapLocationListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, LocationSource, AMapNaviListener, AMapNaviViewListener, RouteSearch.OnRouteSearchListener {
    // 地图显示
    private MapView mapView;
    // 地图控制
    private AMap aMap;
    // 标记
    private MarkerOptions markerOptions;
    // 位置监听
    private LocationSource.OnLocationChangedListener locationListener;
    // 路线搜索
    private RouteSearch routeSearch;
    /**
     * Bound in onCreate; clicks go to onClick, which closes the screen.
     */
    private Button backButton;
    // 人员列表
    private ArrayList<PersonDetail> personList = new ArrayList<>();
    // 标记模式
    private boolean isMarkMode = true;
    // 途经点的数目
    public int viaPointCount = 0;
    // 开始的地址点
    private ArrayList<LatLonPoint> startPoints = new ArrayList<LatLonPoint>();
    // 结束的地址点
    private ArrayList<LatLonPoint> endPoints = new ArrayList<LatLonPoint>();
    // 途经点的地址点
    private ArrayList<LatLonPoint> viaPoints = new ArrayList<LatLonPoint>();
    /**
     * Filled only when the intent has "order_navi_map"; in that mode nothing else in this class
     * reads it.
     */
    private PersonDetail orderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局到当前Activity
        setContentView(R.layout.activity_map_line);
        // 获取组件
        mapView = (MapView) findViewById(R.id.map);
        // 地图要保持状态
        mapView.onCreate(savedInstanceState);
        // 获取数据
        Bundle bundle = getIntent().getExtras();
        // Same mode choice as the single-marker map screen: the presence of the key alone selects
        // one order; otherwise the list is read.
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
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // 加载完成监听
        aMap.setOnMapLoadedListener(this);
        // 路线创建
        routeSearch = new RouteSearch(this);
        // 注册监听
        routeSearch.setRouteSearchListener(this);
        // 打点坐标
        if (!GpsService.getLatitudeString().equals("0.0")) {
            // Temporary centring on the last GPS fix at zoom 12, used until a route result moves
            // the camera.
            LatLng latLng = new LatLng(Double.valueOf(GpsService.getLatitudeString()), Double.valueOf(GpsService.getLongitudeString()));
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(latLng, 12)));
        }
        // 标记模式
        if (isMarkMode) {
            // 监听标记点击
            aMap.setOnMarkerClickListener(this);
            // 往地图上添加标记
            Log.v("times", "mPersonArrayList.size()=" + personList.size());
            // Each pass adds a marker and also sorts the entry into start, via or end. For
            // example, with five entries, index 0 is the start, index 4 the end and indices 1 to 3
            // the via points.
            for (int i = 0; i < personList.size(); i++) {
                markerOptions = new MarkerOptions();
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
                // Index 0 is tested first, so a one-entry list only fills startPoints; the else-if
                // for the last index never runs for it.
                if (i == 0) {
                    LatLonPoint latLng = new LatLonPoint(personList.get(i).getLatPoint(), personList.get(i).getLonPoint());
                    startPoints.add(0, latLng);
                } else if (i == personList.size() - 1) {
                    LatLonPoint latLng = new LatLonPoint(personList.get(i).getLatPoint(), personList.get(i).getLonPoint());
                    endPoints.add(0, latLng);
                } else {
                    // 最多取三个途经点
                    if (viaPointCount < 3) {
                        LatLonPoint latLng = new LatLonPoint(personList.get(i).getLatPoint(), personList.get(i).getLonPoint());
                        // While fewer than three via points are kept, viaPointCount equals the
                        // list size, so each point is appended in order.
                        viaPoints.add(viaPointCount, latLng);
                    }
                    // The counter grows for every middle entry, kept or not. With six entries,
                    // indices 1 to 3 become via points, index 4 is dropped and the count ends at
                    // 4.
                    viaPointCount++;
                }
            }
            // A single entry is both the start and the end; with no entry there is no route.
            if (startPoints.isEmpty()) {
                // With an empty list there is no start, so onCreate ends here with no query and no
                // markers.
                return;
            }
            if (endPoints.isEmpty()) {
                // With one entry the end is set to the start, so the query goes from that point to
                // itself.
                endPoints.add(startPoints.get(0));
            }
            // 计算路线
            LatLonPoint mStartPoint = startPoints.get(0);
            LatLonPoint mEndPoint = endPoints.get(0);
            // 开始地址和结束地址
            final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
            final RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, viaPoints, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            // The query runs asynchronously; its result comes back on the UI side through
            // onDriveRouteSearched, registered on routeSearch earlier in onCreate.
            routeSearch.calculateDriveRouteAsyn(query);
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding to the MapView keeps its rendering in step with the activity.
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
        // The MapView is destroyed last, after the superclass and the navigation listener cleanup.
        mapView.onDestroy();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click unconsumed, so the map's default marker handling runs.
        return false;
    }

    @Override
    public void onMapLoaded() {
        // Only logs; in this screen the camera is fitted when the route result arrives, not when
        // the map loads.
        Log.v("times", "mIsAddMark=" + isMarkMode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回操作
            case R.id.btn_back_more:
                finish();
                // No enter animation (0), and this screen slides out to the right.
                overridePendingTransition(0, R.anim.base_slide_right_out);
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

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // Only errorCode 0 leads to drawing. A null result, null paths or an empty path list show
        // a no-result toast. Codes 27 and 32 each have their own message, and any other code gets
        // a generic one.
        if (errorCode == 0) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    //　第一个路径
                    final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    // 画出驾车路线
                    CustomDriveRouteOverlay drivingRouteOverlay = new CustomDriveRouteOverlay(MapLineActivity.this, aMap, drivePath, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos());
                    // The overlay draws the first path between the start and target positions from
                    // the result, not between the raw entry points.
                    drivingRouteOverlay.addToMap();
                    // 设置是否显示原来的点标记
                    drivingRouteOverlay.setNodeIconVisibility(false);
                    // 设置是否显示途经点的标记
                    drivingRouteOverlay.setThroughPointIconVisibility(true);
                    // zoomToSpan fits the route first; in mark mode the moveCamera below then
                    // replaces that view with the bounds of all entries at 10 pixels padding.
                    drivingRouteOverlay.zoomToSpan();
                    // The search is only started in mark mode, so this check holds for results
                    // from that query.
                    if (isMarkMode) {
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        for (PersonDetail item : personList) {
                            LatLng latlng = new LatLng(item.getLatPoint(), item.getLonPoint());
                            builder.include(latlng);
                        }
                        LatLngBounds latlngBounds = builder.build();
                        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latlngBounds, 10));
                    }
                } else {
                    ToastUtils.show("没有结果");
                }
            } else {
                ToastUtils.show("没有结果");
            }
        } else if (errorCode == 27) {
            ToastUtils.show("网络异常");
        } else if (errorCode == 32) {
            ToastUtils.show("高德key错误");
        } else {
            ToastUtils.show("其他错误错误");
        }

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

    }

    // 自定义驾车路线覆盖--主要是改变标记
    public final class CustomDriveRouteOverlay extends DrivingRouteOverlay {
        /**
         * Passes every argument straight to the library overlay; only the icons below differ.
         */
        public CustomDriveRouteOverlay(Context context, AMap amap, DrivePath drivePath, LatLonPoint startPoint, LatLonPoint endPoint) {
            super(context, amap, drivePath, startPoint, endPoint);
        }

        @Override
        protected final BitmapDescriptor getDriveBitmapDescriptor() {
            // Kept as the library default, like the drive colour below.
            return super.getDriveBitmapDescriptor();
        }

        // 插上起始标签
        @Override
        protected final BitmapDescriptor getStartBitmapDescriptor() {
            // The start icon matches the take marker used for the first entry.
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_mark_take);
        }

        // 插上结束标签
        @Override
        protected final BitmapDescriptor getEndBitmapDescriptor() {
            // The end icon matches the send marker used for the later entries.
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_mark_send);
        }

        @Override
        protected final int getDriveColor() {
            // Keeps the library's default line colour.
            return super.getDriveColor();
        }

    }
}
