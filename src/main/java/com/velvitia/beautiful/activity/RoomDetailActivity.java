/*
 * Shows one store's details and its position on a map. onCreate binds the views, sets up the map
 * with a location layer, reads the store id from the intent and requests the details; the response
 * callback fills the text views, puts one marker at the store's coordinates and centers the camera
 * there. The phone row opens the dialer only once details have arrived. As the map's
 * LocationSource, the activity creates or tears down a location client in activate and deactivate;
 * each good fix is saved to shared preferences and passed to the map's listener. The activity
 * forwards its lifecycle callbacks to the map view.
 */
package com.velvitia.beautiful.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.RoomDetailEntity;
import com.velvitia.beautiful.util.LogUtil;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.TitleHeadLayout;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoomDetailActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, LocationSource {

    @BindView(R.id.title_bar)
    TitleHeadLayout title_bar;

    @BindView(R.id.room_detail_name)
    TextView room_detail_name;

    @BindView(R.id.room_detail_tel)
    TextView room_detail_tel;

    @BindView(R.id.room_detail_address)
    TextView room_detail_address;

    @BindView(R.id.room_detail_time)
    TextView room_detail_time;

    @BindView(R.id.room_tel)
    TextView room_tel;

    @BindView(R.id.room_map)
    TextureMapView mMapView;

    private AMap aMap;
    private Marker storeMarker;

    private int storeId;//小屋编号

    private RoomDetailEntity.RoomDetail roomDetail;
    private Map<String, String> params = new HashMap<String, String>();

    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    private OnLocationChangedListener locationChangedListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_detail);
        ButterKnife.bind(this);
        // The map view follows the activity lifecycle: this call, plus the forwarded onResume,
        // onPause, onSaveInstanceState and onDestroy below, keep it in step.
        mMapView.onCreate(savedInstanceState);
        title_bar.setHeadShow();
        title_bar.setTitle("美丽底蕴小屋");
        title_bar.setLeftIconShow();
        title_bar.setLeftClickListener(new TitleHeadLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // Runs after binding so mMapView exists; enabling the location layer in initMap makes the
        // map call activate().
        initMap();
        room_tel.setOnClickListener(this);
        // A missing extra gives 0, which is still sent to the server as "storeid=0".
        storeId = getIntent().getIntExtra("storeid", 0);
        // Must follow the line above, since the request is built from storeId.
        loadRoomDetail();
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // The map is fetched only the first time; later calls reuse aMap.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        //不显示加减放大按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setCompassEnabled(true);
        //显示比例尺
        aMap.getUiSettings().setScaleControlsEnabled(true);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Refresh interval of the location layer in milliseconds.
        myLocationStyle.interval(2000);
        // The dot rotates with the device but the camera is not recentred on each fix, so the move
        // to the store in loadRoomDetail is not undone.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        // Transparent stroke and fill hide the accuracy circle around the user's position.
        myLocationStyle.strokeColor(getResources().getColor(R.color.transparent));
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.transparent));// 设置精度圈的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);

        // The source must be set before setMyLocationEnabled(true), because enabling the layer is
        // what triggers activate() on this source.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // roomDetail stays null until a successful response, so taps made earlier or after a
        // failed load do nothing.
        if (roomDetail != null) {
            dialPhone(roomDetail.getTelephone());
        }
    }

    /**
     * 加载美丽小屋详情
     */
    private void loadRoomDetail() {
        showLoading();
        // params is a reused field; clearing it ensures only storeid is sent.
        params.clear();
        params.put("storeid", storeId + "");
        ApiClient.getApiService().getStoreDetail(params).enqueue(new Callback<RoomDetailEntity>() {
            @Override
            public void onResponse(Call<RoomDetailEntity> call, Response<RoomDetailEntity> response) {
                // Both callbacks dismiss the loading view opened by showLoading, whatever the
                // outcome.
                dismissLoading();
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                // Only a result of "OK" fills the screen; any other result is handled by its
                // message below.
                if ("OK".equals(response.body().getResult())) {
                    LogUtil.e(response.body().getData().toString());
                    roomDetail = response.body().getData();
                    title_bar.setTitle(roomDetail.getName());
                    room_detail_name.setText(roomDetail.getName());
                    room_detail_tel.setText(roomDetail.getTelephone());
                    room_detail_address.setText(roomDetail.getAddress());
                    room_detail_time.setText("营业时间：" + roomDetail.getBusiness());
                    try {
                        // Removing the old marker first keeps at most one store marker on the map
                        // if details are loaded again.
                        if (storeMarker != null) {
                            storeMarker.destroy();
                        }
                        // Any exception in this block, such as a coordinate that does not parse as
                        // a number, skips the marker and the camera move; the text views above are
                        // already filled.
                        LatLng latlng = new LatLng(Double.valueOf(roomDetail.getLatitude()),
                                Double.valueOf(roomDetail.getLongitude()));
                        // An anchor of 0.5, 0.5 centers the icon on the store's point rather than
                        // its bottom edge.
                        storeMarker = aMap.addMarker(new MarkerOptions().position(latlng).anchor(0.5f, 0.5f)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_icon))
                                .draggable(false));

                        // Both moves are instant, so the final view is zoom level 17 centred on
                        // the store.
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
                    } catch (Exception e) {
                    }
                } else if (response.body().getMsg().equals("Token已失效") ||
                        response.body().getMsg().equals("会话过期，请重新登录在执行此操作。")) {
                    // Either session-expired message sends the user back to login instead of
                    // showing a toast.
                    restartLogin();
                } else {
                    ToastUtil.showShortToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<RoomDetailEntity> call, Throwable t) {
                dismissLoading();
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Failed fixes are dropped: nothing is stored and the map's dot is not moved.
            if (aMapLocation.getErrorCode() == 0) {//定位成功
                // Each good fix overwrites the stored longitude and latitude strings.
                SharePreferenceUtil.putString(getApplicationContext(), "longitude", aMapLocation.
                        getLongitude() + "");
                SharePreferenceUtil.putString(getApplicationContext(), "latitude", aMapLocation.
                        getLatitude() + "");

                // The listener is null after deactivate, so fixes that arrive late are not passed
                // to the map.
                if (locationChangedListener != null) {
                    locationChangedListener.onLocationChanged(aMapLocation);
                }
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The listener is replaced on every call, but a client is built and started only when none
        // exists, so repeated calls never start a second one.
        locationChangedListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationClient.setLocationListener(this);
            locationOption = new AMapLocationClientOption();
            //初始化定位参数
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setGpsFirst(false);
            locationOption.setNeedAddress(true);
            // With the cache off, fixes come from fresh positioning rather than a stored result.
            locationOption.setLocationCacheEnable(false);
            locationClient.setLocationOption(locationOption);
            // 启动定位
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Nulling the client after destroying it lets a later activate build and start a new one.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }


    /**
     * 打电话
     */
    private void dialPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves the call to the user.
        Intent dialOut = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        dialOut.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialOut);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // The client is still set here only if the map never called deactivate.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
}
