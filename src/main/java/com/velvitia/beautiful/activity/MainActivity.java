/*
 * Hosts the app's four bottom tabs on a pager that cannot be swiped, and keeps the tab bar and the
 * pager in step in both directions. On creation it reads the stored user id and token, starts a
 * single location fix that is saved to preferences and uploaded, and asks the server for a poster
 * to show in a dialog. onStop clears a needRefresh flag while the app is in the background; the
 * next onResume then fetches location again, posts refresh events to the home and record pages,
 * and requests the poster again. Other code switches pages through updateUnreadCount,
 * showCoursePage and switchToRecordTab.
 */
package com.velvitia.beautiful.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.AMapLocationQualityReport;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.BaseEntity;
import com.velvitia.beautiful.bean.PosterEntity;
import com.velvitia.beautiful.bean.TabEntity;
import com.velvitia.beautiful.event.BusManager;
import com.velvitia.beautiful.event.myevent.HomeFgEvent;
import com.velvitia.beautiful.event.myevent.RecordFgEvent;
import com.velvitia.beautiful.fragment.CourseFragment;
import com.velvitia.beautiful.fragment.HomeFragment;
import com.velvitia.beautiful.fragment.MainPostFragment;
import com.velvitia.beautiful.fragment.MineFragment;
import com.velvitia.beautiful.fragment.RecordFragment;
import com.velvitia.beautiful.module.ImageLoader;
import com.velvitia.beautiful.util.AppManager;
import com.velvitia.beautiful.util.LogUtil;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends BaseActivity {

   @BindView(R.id.main_activity_ctl)
   CommonTabLayout mainActivityCtl;
   @BindView(R.id.main_activity_vp)
   NoScrollViewPager mainActivityVp;

   /**
    * Titles and both icon arrays run in parallel, one entry per tab in pager order. The loop in
    * onCreate reads all three by the same index, so they must stay the same length. Other methods
    * rely on index 1 for record, 2 for courses and 3 for the mine tab.
    */
   private String[] tabTitles = {"首页","盆底训练","美丽大学","我"};
   private int[] unselectedIcons = {R.drawable.home_unselect_icon,R.drawable.record_unselect_icon,R.drawable.course_unselect_icon,R.drawable.mine_unselect_icon};
   private int[] selectedIcons = {R.drawable.home_select_icon,R.drawable.record_select_icon,R.drawable.course_select_icon,R.drawable.mine_select_icon};
   /**
    * getItem and getCount read this list directly, so its order decides which fragment sits under
    * each tab.
    */
   private ArrayList<Fragment> fragments = new ArrayList<>();
   private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
   private HomeFragment homeFragment;
   private RecordFragment recordFragment;
   private CourseFragment courseFragment;
   private MainPostFragment mainPostFragment;
   private MineFragment mineFragment;

   /**
    * Starts true, so the first onResume after onCreate skips the refresh that onCreate has already
    * done.
    */
   private boolean needRefresh = true;
   /**
    * uploadLocation and requestPoster both use this map, and each clears it before filling it.
    */
   private Map<String, String> requestParams = new HashMap<>();
   private String userId, token;

   //弹窗相关组件
   private Dialog posterDialog;
   private ImageView posterImageView, posterCloseView;


   /**
    * Returns without doing anything until the views are bound and the fragments exist. For a count
    * of 5, the mine fragment gets 5 and tab 3 shows a badge of 5; a count of 0 or less hides the
    * badge.
    */
   public void updateUnreadCount(int unreadCount) {
      if (mainActivityCtl == null || mineFragment == null) return;

      mineFragment.setMessageCount(unreadCount);
      if (unreadCount > 0) {
         mainActivityCtl.showMsg(3, unreadCount);
      } else {
         mainActivityCtl.hideMsg(3);
      }
   }

   @Override public void initViews() {

   }

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_main);

      // The id is stored as an int and turned into text here because every request parameter is a
      // string.
      userId = String.valueOf(SharePreferenceUtil.getInt(this.getApplicationContext(), "user_id"));
      token = SharePreferenceUtil.getString(this.getApplicationContext(), "token");

      // Binding has to follow setContentView, because the tab bar and the pager are found in that
      // layout.
      ButterKnife.bind(this);
      //高德地图定位
      initLocation();
      // Builds one TabEntity per title, pairing it with the selected and unselected icons at the
      // same index.
      for (int i = 0; i < tabTitles.length; i++) {
         tabEntities.add(new TabEntity(tabTitles[i],selectedIcons[i],unselectedIcons[i]));
      }

      //对应Fragment
      homeFragment = new HomeFragment();
      recordFragment = new RecordFragment();
      courseFragment = new CourseFragment();
      mainPostFragment = new MainPostFragment();
      mineFragment = new MineFragment();

      // The order here fixes the pager positions: home 0, record 1, course 2, mine 3.
      fragments.add(homeFragment);
      fragments.add(recordFragment);
      fragments.add(courseFragment);
      fragments.add(mineFragment);

      //底部TabLayout
      mainActivityCtl.setTabData(tabEntities);
      // With swiping turned off, the tab bar and the code in this class are the only ways to
      // change pages.
      mainActivityVp.setNoScroll(true);
      //FragmentPagerAdapter
      mainActivityVp.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));

      // A tab tap moves the pager, and the page listener below moves the tab highlight. Page
      // changes made in code, such as showCoursePage, therefore update the tab bar as well.
      mainActivityCtl.setOnTabSelectListener(new OnTabSelectListener() {
         @Override public void onTabSelect(int position) {
            mainActivityVp.setCurrentItem(position);
         }

         @Override public void onTabReselect(int position) {

         }
      });

      mainActivityVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

         }

         @Override
         public void onPageSelected(int position) {
            mainActivityCtl.setCurrentTab(position);
         }

         @Override
         public void onPageScrollStateChanged(int state) {

         }
      });

      mainActivityVp.setCurrentItem(0);
      // A limit equal to the page count keeps every tab's fragment alive instead of destroying
      // pages that are off screen.
      mainActivityVp.setOffscreenPageLimit(fragments.size());
      requestPoster();

   }

   @Override public void initData() {

   }

   @Override public void onPause() {
      super.onPause();
      // Stops any video that is playing when this screen leaves the foreground.
      JZVideoPlayer.releaseAllVideos();
   }

   @Override public void onBackPressed() {
      // The video player gets the back press first; the activity handles it only when backPress
      // returns false.
      if (JZVideoPlayer.backPress()){
         return;
      };
      super.onBackPressed();
   }

   /**
    *跳转到课程
    */
   public void showCoursePage(int index) {
      // Page 2 is the course tab, and selectTab then picks the inner tab at index.
      mainActivityVp.setCurrentItem(2);
      courseFragment.selectTab(index);
   }

   public void switchToRecordTab() {
      mainActivityVp.setCurrentItem(1);
   }

   /**退出当前应用
    */
   long lastBackPressTime = 0;
   /**
    * Exiting needs two back presses within 1500 ms. lastBackPressTime starts at 0, so the first
    * press always shows the toast. For example, a press at 10000 ms shows the toast and stores
    * 10000; a press at 11000 ms gives a gap of 1000, which is not over 1500, so the app exits. A
    * press at 12000 ms instead only shows the toast again.
    */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
         if (JZVideoPlayer.backPress()){
            //视频全屏点击返回键全屏失效,关闭全屏
            return true;
         }
         if (System.currentTimeMillis()-lastBackPressTime>1500){
            ToastUtil.showShortToast("再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
         }else {
            finish();
            AppManager.getAppManager().AppExit(this);
         }
         return true;
      }
      return super.onKeyDown(keyCode, event);
   }

   /**分发权限申请授权
    */
   @Override
   public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Reads the fragments attached to this activity's manager (this local list hides the field
      // of the same name) and forwards the result to each non-null one.
      List<Fragment> fragments = getSupportFragmentManager().getFragments();
      if (fragments == null) {
         return;
      }
      //转发给各个Fragment
      for (Fragment fragment : fragments) {
         if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
         }
      }
   }

   @Override protected void onResume() {
      super.onResume();
      // A false flag means the app went to the background since the last refresh. The flag is set
      // back to true first, so the refresh runs once per return to the foreground.
      if (!needRefresh) {
         needRefresh = true;
         startLocation();
         BusManager.getBus().post(new HomeFgEvent());
         BusManager.getBus().post(new RecordFgEvent());

         requestPoster();
      }
   }

   @Override protected void onStop() {
      super.onStop();
      // The flag is cleared only when isAppInForeground reports false, so moving between screens
      // of this app does not cause a refresh.
      if (!isAppInForeground()) {
         needRefresh = false;
      }
   }

   /**
    * 初始化定位
    * {@link #startLocation()}
    */
   private void initLocation() {
      // 初始化client
      locationClient = new AMapLocationClient(getApplicationContext());
      // 获取option属性
      locationOption = createLocationOption();
      // 设置定位参数
      locationClient.setLocationOption(locationOption);
      // 设置定位监听
      locationClient.setLocationListener(locationListener);
      //开启定位
      startLocation();
   }

   /**
    * High accuracy with GPS first, an address in the result and a single fix with caching, so each
    * startLocation yields one callback.
    */
   private AMapLocationClientOption createLocationOption() {
      AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
      //配置定位参数
      aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
      aMapLocationClientOption.setGpsFirst(true);
      aMapLocationClientOption.setNeedAddress(true);
      aMapLocationClientOption.setOnceLocation(true);
      aMapLocationClientOption.setLocationCacheEnable(true);
      return aMapLocationClientOption;
   }

   /**
    * 高德地图开始定位
    */
   private void startLocation() {
      // 设置定位参数
      if (locationClient != null) {
         // The option is applied again before each start. The whole call does nothing once
         // destroyLocation has nulled the client.
         locationClient.setLocationOption(locationOption);
         // 启动定位
         locationClient.startLocation();
      }
   }

   /**
    * 高德地图停止定位
    */
   private void stopLocation() {
      // 停止定位
      locationClient.stopLocation();
   }

   /**
    * 高德地图销毁定位客户端
    * {@link #initLocation()}
    */
   private void destroyLocation() {
      if (null != locationClient) {
         // After the client is released, both fields are nulled so later starts are skipped.
         locationClient.onDestroy();
         locationClient = null;
         locationOption = null;
      }
   }

   @Override protected void onDestroy() {
      // Dismisses the poster before the activity's window goes away.
      if (posterDialog != null) {
         posterDialog.dismiss();
      }
      super.onDestroy();
      stopLocation();
      destroyLocation();
   }

   /**
    * 定位监听
    */
   AMapLocationListener locationListener = new AMapLocationListener() {
      @Override
      public void onLocationChanged(AMapLocation location) {
         // Only a fix with error code 0 is stored and uploaded.
         if (null != location) {

            //errCode等于0代表定位成功，其他的为定位失败
            if(location.getErrorCode() == 0){
               // Coordinates are stored as text, so a longitude of 116.4 is saved as "116.4".
               SharePreferenceUtil.putString(MainActivity.this.getApplicationContext(), "longitude", location.getLongitude()+"");
               SharePreferenceUtil.putString(MainActivity.this.getApplicationContext(), "latitude", location.getLatitude()+"");
               uploadLocation(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
            } else {
               //定位失败
               getGpsStatusMessage(location.getLocationQualityReport().getGPSStatus());
            }
         }
      }
   };

   /**
    * Maps a GPS status code from the quality report to a message. Any status not listed returns an
    * empty string.
    */
   private String getGpsStatusMessage(int gpsStatus){
      String message = "";
      switch (gpsStatus){
         case AMapLocationQualityReport.GPS_STATUS_OK:
            message = "GPS状态正常";
            break;
         case AMapLocationQualityReport.GPS_STATUS_NOGPSPROVIDER:
            message = "手机中没有GPS Provider，无法进行GPS定位";
            break;

         case AMapLocationQualityReport.GPS_STATUS_OFF:
            message = "GPS关闭，建议开启GPS，提高定位质量";
            break;

         case AMapLocationQualityReport.GPS_STATUS_MODE_SAVING:
            message = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
            break;

         case AMapLocationQualityReport.GPS_STATUS_NOGPSPERMISSION:
            message = "没有GPS定位权限，建议开启gps定位权限";
            break;

         default:
            break;
      }
      return message;
   }

   /**
    * Reports the fix to the server. A reply with no body shows a server-error toast, an OK result
    * is only logged, and a network failure is logged without telling the user.
    */
   private void uploadLocation(final String longitude, final String latitude) {
      requestParams.clear();

      requestParams.put("userid",userId);
      requestParams.put("token",token);
      requestParams.put("longitude",longitude);
      requestParams.put("latitude",latitude);

      ApiClient.getApiService().uploadLocation(requestParams).enqueue(new retrofit2.Callback<BaseEntity>() {
         @Override public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {

            if (response.body() == null) {
               ToastUtil.showShortToast("服务器错误");
               return;
            }

            if ("OK".equals(response.body().getResult())) {
               LogUtil.e("位置：" + longitude + "   " + latitude);
            }
         }

         @Override public void onFailure(Call<BaseEntity> call, Throwable t) {
            LogUtil.e(t.getMessage());
         }
      });
   }

   /**
    * Sends only the user id and token, and passes the poster's image URL to showPosterDialog.
    */
   private void requestPoster() {
      requestParams.clear();

      requestParams.put("userid",userId);
      requestParams.put("token",token);

      ApiClient.getApiService().getPoster(requestParams).enqueue(new retrofit2.Callback<PosterEntity>() {
         @Override public void onResponse(Call<PosterEntity> call, Response<PosterEntity> response) {

            // A missing body, a non-OK result, missing data or a screen already closed all show
            // nothing, and network failure is ignored, so no poster is simply the quiet outcome.
            if (response.body() == null || isFinishing() || isDestroyed()) return;

            if ("OK".equals(response.body().getResult())) {
               // An OK reply without data shows no dialog.
               if (response.body().getData() == null) return;
               showPosterDialog(response.body().getData().getImage());
            }
         }

         @Override public void onFailure(Call<PosterEntity> call, Throwable t) {

         }
      });
   }


   private void showPosterDialog(String imageUrl) {

      // Only one poster dialog is on screen at a time: a visible one is dismissed before the new
      // one is built.
      if (posterDialog != null && posterDialog.isShowing()) {
         posterDialog.dismiss();
         posterDialog = null;
      }

      View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_poster_dialog, null);
      posterImageView = view.findViewById(R.id.dialog_poster_image);
      posterCloseView = view.findViewById(R.id.dialog_poster_close);
      // The click reads posterDialog when it happens, and by then the field holds the dialog
      // created below.
      posterCloseView.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            posterDialog.dismiss();
         }
      });

      // Both caches are skipped, so the image is fetched from the network each time the poster is
      // shown; ARGB_8888 decodes it at full colour depth.
      ImageLoader.with(this)
              .load(imageUrl)
              .format(DecodeFormat.PREFER_ARGB_8888)
              .diskCacheStrategy(DiskCacheStrategy.NONE)
              .skipMemoryCache(true)
              .into(posterImageView);
      posterDialog = new Dialog(this, R.style.Sweet_Alert_Dialog);
      posterDialog.setContentView(view);
      posterDialog.setCancelable(true);
      // The back key can close the poster, but a touch outside it cannot.
      posterDialog.setCanceledOnTouchOutside(false);

      Window window = posterDialog.getWindow();
      WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
      windowLayoutParams.gravity = Gravity.CENTER;
      window.setAttributes(windowLayoutParams);

      posterDialog.show();
   }

   @Override
   protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // A result for request code 272 that comes back OK switches the pager to the record page,
      // index 1.
      if (requestCode == 272 && resultCode == RESULT_OK) {
         if (mainActivityVp != null) {
            mainActivityVp.setCurrentItem(1);
         }
      }
   }

   /**
    * Reads the outer fragments list and tabTitles. getPageTitle indexes tabTitles by pager
    * position, so the titles must cover every fragment.
    */
   private class MainPagerAdapter extends FragmentPagerAdapter{
      public MainPagerAdapter(FragmentManager fm) {
         super(fm);
      }

      @Override
      public Fragment getItem(int position) {
         return fragments.get(position);
      }

      @Override
      public int getCount() {
         return fragments.size();
      }

      @Override
      public CharSequence getPageTitle(int position) {
         return tabTitles[position];
      }
   }

   /**
    * These fields are set when the activity object is constructed, before onCreate calls
    * initLocation, and are null again after destroyLocation.
    */
   private AMapLocationClient locationClient = null;
   private AMapLocationClientOption locationOption = null;
}
