/*
 * Runs an exercise clock-in screen with a video player above a list of ranking rows; the list
 * header holds a month calendar and a summary of the selected day. For a logged-in user, fetched
 * exercise records mark the calendar and fill the summary, and the day, week and month tabs each
 * refetch the ranking. On first use the play button downloads the video to external storage, and
 * later taps play it. Watching to the end submits a clock-in, which then refetches both records
 * and ranking. Every request reuses one parameter map, so each request method clears it before
 * filling it. onCreate must find the views and build the calendar adapter before the listeners and
 * network callbacks touch them.
 */
package com.velvitia.beautiful.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.MonthPager;
import com.othershe.dutil.DUtil;
import com.othershe.dutil.callback.DownloadCallback;
import com.othershe.dutil.download.DownloadManger;
import com.othershe.dutil.utils.Utils;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.adapter.MonthAdapter;
import com.velvitia.beautiful.adapter.RecordLikDayAdapter;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.AppConfig;
import com.velvitia.beautiful.bean.BaseEntity;
import com.velvitia.beautiful.bean.KegelRecordEntity;
import com.velvitia.beautiful.bean.MonthEntity;
import com.velvitia.beautiful.bean.RecordLikDayEntity;
import com.velvitia.beautiful.bean.StatisticsBean;
import com.velvitia.beautiful.bean.TabEntity;
import com.velvitia.beautiful.event.BusManager;
import com.velvitia.beautiful.event.myevent.HomeFgEvent;
import com.velvitia.beautiful.util.LogUtil;
import com.velvitia.beautiful.util.ScreenSizeUtil;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.StringUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.CustomDayView;
import com.velvitia.beautiful.view.CustomVideoView;
import com.velvitia.beautiful.view.EmDialog;
import com.velvitia.beautiful.view.SweetAlertDialog;
import com.velvitia.beautiful.view.TitleHeadLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 提肛运动打卡
 */


public class LikClickActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Shows the ranking rows; the calendar and day summary sit in headerView, so they scroll with
     * the list.
     */
    private RecyclerView recordRecyclerView;
    private List<RecordLikDayEntity.DataBean> dayRecords = new ArrayList<>();
    private RecordLikDayAdapter dayAdapter;
    private View headerView;
    private AutoLinearLayout hasInfoLayout;
    private AutoRelativeLayout editMonthLayout;
    private TextView yearText, monthText, dayText;
    private MonthPager calendarPager;
    /**
     * Day shown in the header and sent as the date of the record request. It starts as a fresh
     * CalendarDate, which initHeader labels as today. Calendar taps and month picks replace it.
     */
    private CalendarDate selectedDate;
    private CustomDayView customDayView;
    private CalendarViewAdapter calendarAdapter;
    private OnSelectDateListener dateSelectListener;
    /**
     * Twelve entries for months 1 to 12 at indexes 0 to 11, with exactly one marked as checked.
     * The month popup's adapter holds this same list.
     */
    private List<MonthEntity> monthEntities;
    private RecyclerView monthRecyclerView;
    private MonthAdapter monthAdapter;
    private PopupWindow monthPopup;
    /**
     * Tab positions 0, 1 and 2 map to the request types day, week and month in fetchRankData.
     */
    private String[] tabTitles = {"日榜", "周榜", "月榜"};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Remembered so that a successful clock-in refreshes the ranking tab the user is looking at.
     */
    private int selectedRankTab = 0;
    private CommonTabLayout rankTabLayout;
    /**
     * Shared by every request. Each request method clears it first so keys from one request never
     * reach another.
     */
    private Map<String, String> requestParams = new HashMap<>();
    private AlertDialog downloadDialog;
    private ProgressBar downloadProgressBar;
    private TextView downloadTipText, downloadProgressText, downloadCancelText;
    private String userId, token;
    /**
     * Read from preferences in onCreate and again in onResume. Guests get no record fetch, no
     * playback and no clock-in.
     */
    private boolean isLoggedIn = false;
    /**
     * Null until the first successful record fetch. The first ten characters of each entry's time
     * are compared with a yyyy-MM-dd string.
     */
    private List<KegelRecordEntity.DataBean> kegelRecords;
    private TextView dayTotalText, rankText, noInfoText;
    //videoPlayer start
    public final static int PROGRESS_MESSAGE = 0X01;
    /**
     * The same folder and file name the downloader writes to, so checking localVideoFile for
     * existence tells whether a download has finished.
     */
    private String localVideoPath;
    private CustomVideoView videoPlayer;
    private RelativeLayout videoContainer, controlLayout;
    private SeekBar progressSeekBar;
    private TextView currentTimeText, totalTimeText;
    private ImageView screenSwitchButton, playControlButton, thumbImage, backControl;
    private File localVideoFile;
    /**
     * Set true when a download finishes and false when one is cancelled. The play button checks it
     * together with the file's existence.
     */
    private boolean videoDownloaded = false;
    private TitleHeadLayout titleBar;

    /**
     * Drives the progress display. Each PROGRESS_MESSAGE reads position and duration from the
     * player, updates both time labels and the seek bar (max is the duration in ms), then posts
     * itself again.
     */
    private Handler progressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == PROGRESS_MESSAGE){
                int currentPosition = videoPlayer.getCurrentPosition();
                int totalDuration = videoPlayer.getDuration();
                formatTime(totalTimeText, totalDuration);
                formatTime(currentTimeText, currentPosition);
                progressSeekBar.setMax(totalDuration);
                progressSeekBar.setProgress(currentPosition);
                // Re-posting every 500 ms keeps the loop alive until removeMessages is called on
                // pause, completion, leaving the screen or the start of a seek drag.
                progressHandler.sendEmptyMessageDelayed(PROGRESS_MESSAGE, 500);
            }
        }
    };

    //videoPlayer end
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lik_click);
        // The user id is stored as an int and turned into a string because every request map holds
        // strings.
        userId = String.valueOf(SharePreferenceUtil.getInt(getApplicationContext(), "user_id"));
        token = SharePreferenceUtil.getString(getApplicationContext(), "token");
        isLoggedIn = SharePreferenceUtil.getBoolean(LikClickActivity.this, "islogin");
        titleBar = findViewById(R.id.title_bar);
        titleBar.setHeadShow();
        titleBar.setTitle("悦然盆底康复运动打卡");
        titleBar.setLeftIconShow();
        titleBar.setLeftClickListener(new TitleHeadLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // Matches the path and name given to the downloader below: the storage root, then
        // "/DUtil/", then the clock-in file name with ".mp4".
        localVideoPath = Environment.getExternalStorageDirectory() + "/DUtil/" + "打卡" + ".mp4";
        localVideoFile = new File(localVideoPath);
        selectedDate = new CalendarDate();
        recordRecyclerView = findViewById(R.id.record_lik_rv);
        //固定View，即可优化性能
        recordRecyclerView.setHasFixedSize(true);
        recordRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Starts with no data; rows arrive later through setNewData in fetchRankData.
        dayAdapter = new RecordLikDayAdapter(R.layout.record_lik_day_item, null);
        recordRecyclerView.setAdapter(dayAdapter);
        // The header's views are looked up here, before initHeader writes to them and before
        // addHeaderView puts the header at the top of the list.
        headerView = View.inflate(getApplicationContext(), R.layout.record_lik_head, null);
        hasInfoLayout = headerView.findViewById(R.id.click_has_info_layout);
        noInfoText = headerView.findViewById(R.id.click_no_info);
        dayTotalText = headerView.findViewById(R.id.click_day_tv);
        rankText = headerView.findViewById(R.id.click_rank_tv);
        yearText = headerView.findViewById(R.id.lik_year_tv);
        monthText = headerView.findViewById(R.id.lik_month_tv);
        dayText = headerView.findViewById(R.id.lik_day_tv);
        editMonthLayout = headerView.findViewById(R.id.edit_month_rl);
        editMonthLayout.setOnClickListener(this);
        calendarPager = headerView.findViewById(R.id.record_lik_calendar_view);
        calendarPager.setViewHeight(624);
        // One tab entry per title, using the same icon for the selected and unselected states.
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], R.mipmap.ic_launcher, R.mipmap.ic_launcher));
        }
        rankTabLayout = headerView.findViewById(R.id.record_lik_rank_ctl);
        rankTabLayout.setTabData(tabEntities);
        rankTabLayout.setCurrentTab(0);
        dayAdapter.addHeaderView(headerView);
        // initHeader may start the record request before initCalendar runs. Retrofit delivers the
        // reply later on the main thread, by which time calendarAdapter exists for
        // markCalendarDays.
        initHeader();
        initCalendar();
        rankTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Stored before the fetch so a later clock-in refreshes this same tab.
                selectedRankTab = position;
                fetchRankData(position);

                rankTabLayout.setCurrentTab(position);
            }
            @Override
            public void onTabReselect(int position) {
            }
        });
        // Builds the month list and checks the current month. For example, month 3 checks index 2.
        monthEntities = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            monthEntities.add(new MonthEntity(i, false));
        }
        if (monthEntities != null) {
            monthEntities.get(selectedDate.getMonth() - 1).setIschecked(true);
        }
        // Must run before initListeners, which attaches listeners to the views this finds, and
        // before onPause reads videoPlayer.
        initVideoViews();
        // The ranking is fetched for guests too; fetchRankData adds the user fields only when
        // logged in.
        fetchRankData(selectedRankTab);
        initListeners();
    }

    /**
     * Re-reads the login state and credentials so a login finished on another screen applies to
     * the play button and the clock-in. Records are not fetched again here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isLoggedIn = SharePreferenceUtil.getBoolean(LikClickActivity.this, "islogin");
        userId = String.valueOf(SharePreferenceUtil.getInt(getApplicationContext(), "user_id"));
        token = SharePreferenceUtil.getString(getApplicationContext(), "token");
    }

    /**
     * If the video is playing, it rewinds to 0, pauses, and brings back the play button and
     * thumbnail. It also stops the progress loop, so returning to the screen starts from the
     * beginning. A paused or stopped video is left as it is.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e("onPause");
        if (videoPlayer.isPlaying()) {
                videoPlayer.seekTo(0);
                progressSeekBar.setProgress(0);
                formatTime(currentTimeText, 0);
                videoPlayer.pause();
                playControlButton.setVisibility(View.VISIBLE);
                thumbImage.setVisibility(View.VISIBLE);
                progressHandler.removeMessages(PROGRESS_MESSAGE);
            }
    }

    /**
     * Builds a two-button dialog. The positive button opens MembersOpenedActivity and then
     * dismisses; the negative button only dismisses.
     */
    private void showUpgradeDialog(){
        new SweetAlertDialog.Builder(LikClickActivity.this)
                .setTitle("温馨提示")
                .setMessage("升级为悦然会员，就可以跟随我们的紧致运动视频每天打卡，让盆底肌更加紧致有力")
                .setPositiveButton("去升级会员", new SweetAlertDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        Intent intent = new Intent();
                        intent.setClass(getApplication(), MembersOpenedActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("再想想", new SweetAlertDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

    }

    //calendar start
    private void initCalendar() {
        // The listener is built first because the adapter constructor receives the current value
        // of dateSelectListener, which would still be null if the order were swapped.
        initCalendarListener();
        customDayView = new CustomDayView(getApplicationContext(), R.layout.calendar_custom_day);
        // Month view with weeks starting on Sunday, and customDayView drawing each day cell.
        calendarAdapter = new CalendarViewAdapter(getApplicationContext(), dateSelectListener, CalendarAttr.CalendarType.MONTH, CalendarAttr.WeekArrayType.Sunday,customDayView);
        initCalendarPager();
    }

    private void initCalendarListener() {
        dateSelectListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                showDayRecord(date);
                showDate(date);
            }

            @Override
            public void onSelectOtherMonth(int offset) {
            }
        };
    }

    private void showDate(CalendarDate date) {
        selectedDate = date;
        yearText.setText(date.getYear() + "年");
        monthText.setText(date.getMonth() + "月");
        dayText.setText(date.getDay() + "日");
    }

    /**
     * Builds a zero-padded yyyy-MM-dd key and shows the total and rank of the first record whose
     * time begins with it. For example, month 3 and day 7 become "-03-07" after the year. If
     * records exist but none match, the summary is hidden and the no-info text is shown.
     */
    private void showDayRecord(CalendarDate date){
        String month;
        String day;
        String selectedTime;
        if (date.month < 10) {
            month = "-0" + date.month;
        } else {
            month = "-"+date.month;
        }
        if (date.day < 10) {
            day = "-0" + date.day;
        } else {
            day = "-"+date.day;
        }
        selectedTime = date.year + month + day;
        if(kegelRecords!=null){
            for (int i = 0; i<kegelRecords.size(); i++){
                // substring(0,10) expects every record time to be at least ten characters long,
                // starting with the date.
                LogUtil.e(kegelRecords.get(i).getTime().substring(0,10)+"----"+selectedTime);
                if(kegelRecords.get(i).getTime().substring(0,10).equals(selectedTime)){
                    hasInfoLayout.setVisibility(View.VISIBLE);
                    noInfoText.setVisibility(View.GONE);
                    dayTotalText.setText(""+kegelRecords.get(i).getTotal());
                    rankText.setText(""+kegelRecords.get(i).getRank());
                    // Returning here stops the loop, so later non-matching records cannot hide the
                    // summary that was just filled.
                    return;
                }else {
                    hasInfoLayout.setVisibility(View.GONE);
                    noInfoText.setVisibility(View.VISIBLE);
                }
            }
        }else{
            hasInfoLayout.setVisibility(View.GONE);
            noInfoText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens on the library's current-day page and disables swiping. Neighbouring pages fade with
     * alpha sqrt(1 - |position|); for example, position 0.75 gives alpha 0.5.
     */
    private void initCalendarPager() {
        calendarPager.setAdapter(calendarAdapter);
        calendarPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        calendarPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
            }
        });
        calendarPager.setScrollable(false);
    }

    /**
     * Labels the header with the year, the month and "today". Only a logged-in user triggers the
     * record fetch, so a guest's calendar has no marks.
     */
    private void initHeader() {
        yearText.setText(selectedDate.getYear() + "年");
        monthText.setText(selectedDate.getMonth() + "月");
        dayText.setText("今天");
        if (isLoggedIn) {
            fetchRecordData();
        }
    }

    /**
     * Sends userid, token and the selected date formatted by StringUtil. On an OK reply it stores
     * the records, marks the calendar and refreshes the summary for selectedDate. Any other reply
     * hides the summary. Either of two session-expired messages then leads to restartLogin, and
     * any other message is shown as a toast.
     */
    private void fetchRecordData() {
        requestParams.clear();
        requestParams.put("userid", userId);
        requestParams.put("token", token);
        requestParams.put("date", StringUtil.getCalendarTime(selectedDate));
        ApiClient.getApiService().getKegelRecords(requestParams).enqueue(new Callback<KegelRecordEntity>() {
            @Override
            public void onResponse(Call<KegelRecordEntity> call, Response<KegelRecordEntity> response) {
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                if ("OK".equals(response.body().getResult())) {
                    kegelRecords = response.body().getData();
                    markCalendarDays();
                    showDayRecord(selectedDate);
                } else {
                    hasInfoLayout.setVisibility(View.GONE);
                    noInfoText.setVisibility(View.VISIBLE);
                    if (response.body().getMsg().equals("Token已失效") || response.body().getMsg().equals("会话过期，请重新登录在执行此操作。")) {
                        restartLogin();
                    } else {
                        ToastUtil.showShortToast(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<KegelRecordEntity> call, Throwable t) {
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }

    /**
     * Turns each record into a calendar mark. The key is the record's date with "-0" replaced by
     * "-", and the value is "x" followed by the total. For example, "-10-05" with total 4 becomes
     * "-10-5" mapped to "x4". The marks are handed to the adapter, and notifyDataChanged redraws
     * the days.
     */
    private void markCalendarDays() {
        HashMap<String, String> markData = new HashMap<>();
        if (kegelRecords != null) {
            for (int i = 0; i < kegelRecords.size(); i++) {
                KegelRecordEntity.DataBean record = kegelRecords.get(i);
                LogUtil.e("大小："+ kegelRecords.size()+"时间："+ kegelRecords.get(0).getTime());
                markData.put(record.getTime().substring(0,10).replace("-0","-"), "x" + record.getTotal());
            }
            LogUtil.e("标记"+ markData.toString());
            calendarAdapter.setMarkData(markData);
            calendarAdapter.notifyDataChanged();
        }
    }

    /**
     * dayRecords is the same list object the adapter shows. It is emptied before the request and
     * again in the callback before it is filled, so rows from another tab's reply do not mix in.
     */
    private void fetchRankData(int pos) {
        // Cleared right away, so the list shows no stale rows once the adapter redraws.
        if (dayRecords != null) {
            dayRecords.clear();
        }
        requestParams.clear();
        // Position 0 requests day, 1 requests week, and any other position requests month.
        if (pos == 0) {
            requestParams.put("type", "day");
        } else if (pos == 1) {
            requestParams.put("type", "week");
        } else {
            requestParams.put("type", "month");
        }
        // Guests get the public ranking; the user fields are added only for a logged-in user.
        if (isLoggedIn) {
            requestParams.put("userid", userId);
            requestParams.put("token", token);
        }
        ApiClient.getApiService().getClockRank(requestParams).enqueue(new Callback<RecordLikDayEntity>() {
            @Override
            public void onResponse(Call<RecordLikDayEntity> call, Response<RecordLikDayEntity> response) {
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                if ("OK".equals(response.body().getResult())) {
                    dayRecords.clear();
                    if (response.body().getData() != null) {
                        dayRecords.addAll(response.body().getData());
                    }
                    // Passes the same list instance the method just refilled, so dayRecords and
                    // the adapter's data stay one object.
                    dayAdapter.setNewData(dayRecords);
                } else {
                    // A non-OK reply still hands over the list that was already cleared, so the
                    // ranking shows empty.
                    dayAdapter.setNewData(dayRecords);
                    if (response.body().getMsg().equals("Token已失效") || response.body().getMsg().equals("会话过期，请重新登录在执行此操作。")) {
                        restartLogin();
                    } else {
                        ToastUtil.showShortToast(response.body().getMsg());
                    }

                }
            }

            @Override
            public void onFailure(Call<RecordLikDayEntity> call, Throwable t) {
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }


    //calendar end
    @Override
    public void onClick(View v) {
        // Builds a new popup on every tap so it always reflects monthEntities. It is full-screen
        // with a translucent backdrop and opens below the title bar.
        if (v.getId() == R.id.edit_month_rl) {
            monthPopup = null;
            View view = LayoutInflater.from(this).inflate(R.layout.pop_month, null);
            initMonthPopup(view);
            monthPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            monthPopup.setAnimationStyle(R.style.time_select_popwindow);
            monthPopup.setOutsideTouchable(true);
            monthPopup.setFocusable(true);
            monthPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#77000000")));
            showPopupWindow(monthPopup, titleBar, 0,0);
        }

    }

    /**
     * 在目标view下方显示pop
     *
     * @param popup
     * @param targetView 目标view
     * @param xoff       x偏移
     * @param yoff       y偏移
     */
    public static void showPopupWindow(PopupWindow popup, View targetView, int xoff, int yoff) {
        // From Android N on, the popup's height is set to the screen height minus the bottom of
        // the target's visible area, so it fills exactly the space below the target. For example,
        // with 1920 pixels of screen and a bottom at 200, the height is 1720. Earlier versions
        // keep the height the popup was created with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();//目标view的可见区域
            targetView.getGlobalVisibleRect(visibleFrame);
            popup.setHeight(targetView.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom);
            popup.showAsDropDown(targetView, xoff, yoff);
        } else {
            popup.showAsDropDown(targetView, xoff, yoff);
        }
    }

    /**
     * Shows the twelve months in a four-column grid, which makes three rows. Tapping the popup's
     * root view outside a month cell dismisses it.
     */
    private void initMonthPopup(View view) {
        monthRecyclerView = view.findViewById(R.id.pop_month_rv);
        monthRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        //固定View，即可优化性能
        monthRecyclerView.setHasFixedSize(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (monthPopup != null) {
                    monthPopup.dismiss();
                    monthPopup = null;
                }
            }
        });
        monthAdapter = new MonthAdapter(R.layout.pop_month_item, monthEntities);
        monthRecyclerView.setAdapter(monthAdapter);
        monthAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Refilled in place because monthAdapter holds this same list. Recreating every
                // entry unchecked before checking one keeps exactly one month checked.
                monthEntities.clear();
                for (int i = 1; i < 13; i++) {
                    monthEntities.add(new MonthEntity(i, false));
                }
                monthEntities.get(position).setIschecked(true);
                // The new date keeps the fields a fresh CalendarDate has, such as the year, and
                // jumps to day 1 of the chosen month. Records are not fetched again here; the
                // summary shows what they hold for that day.
                CalendarDate date = new CalendarDate();
                date.setMonth(position + 1);
                date.setDay(1);
                selectedDate = date;
                // Moves the calendar to the new date, day 1 of the chosen month; for example,
                // position 4 gives month 5.
                calendarAdapter.notifyDataChanged(selectedDate);
                yearText.setText(selectedDate.getYear() + "年");
                monthText.setText(selectedDate.getMonth() + "月");
                dayText.setText(selectedDate.getDay() + "日");
                showDayRecord(selectedDate);
                monthPopup.dismiss();
                monthPopup = null;
            }
        });
    }

    /**
     * Converts milliseconds to mm:ss, or to hh:mm:ss once an hour is reached. For example,
     * 3,725,000 ms is 3725 s, which gives h=1, m=2, s=5 and "01:02:05"; 65,000 ms gives "01:05".
     */
    private void formatTime(TextView view, int time) {
        String hms;
        int h, m, s;
        time /= 1000;
        h = time / (60 * 60);
        m = (time % (60 * 60)) / 60;
        s = (time % (60 * 60)) % 60;

        if (h == 0) {
            hms = String.format("%02d:%02d", m, s);
        } else {
            hms = String.format("%02d:%02d:%02d", h, m, s);
        }
        view.setText(hms);
    }

    //videoView
    private void initListeners() {
        // Guests are sent to login. With the file on disk, or a finished download, the tap toggles
        // playback. Otherwise it opens a non-cancellable progress dialog and starts the download
        // into the folder and file name that localVideoPath points to.
        playControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isLoggedIn){
                    toLogin();
                    return;
                }
                if (localVideoFile.exists() || videoDownloaded) {
                    LogUtil.e("文件存在正在播放--"+videoDownloaded);
                    togglePlayback();
                }else{
                    LogUtil.e("文件不存在去下载"+videoDownloaded);
                    View viewDialog = LayoutInflater.from(LikClickActivity.this).inflate(R.layout.download_dialog, null, false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(LikClickActivity.this);
                    builder.setTitle("正在下载打卡视频");
                    builder.setView(viewDialog);
                    builder.setCancelable(false);
                    downloadDialog = builder.create();
                    downloadDialog.show();
                    //绑定dialog的view
                    downloadTipText = viewDialog.findViewById(R.id.download_tip);
                    downloadProgressText = viewDialog.findViewById(R.id.download_progress);
                    downloadCancelText = viewDialog.findViewById(R.id.download_cancel);
                    downloadProgressBar = viewDialog.findViewById(R.id.download_progress_bar);

                    // Kept in a field so the cancel button and the finish callback can reach the
                    // same task.
                    downloadManager = DUtil.init(LikClickActivity.this)
                            .url(AppConfig.videoUrl)
                            .path(Environment.getExternalStorageDirectory() + "/DUtil/")
                            .name("打卡" + ".mp4")
                            .childTaskCount(5)
                            .build()
                            .start(new DownloadCallback() {
                                @Override
                                public void onStart(long downloadedSize, long totalSize, float progress) {
                                    downloadTipText.setText("准备下载中...");
                                    // The callback's progress is shown as a percentage and cut to
                                    // an int for the bar; for example, 42.7 becomes 42.
                                    downloadProgressBar.setProgress((int) progress);
                                    downloadProgressText.setText(Utils.formatSize(downloadedSize) + " / " + Utils.formatSize(totalSize) + "--------" + progress + "%");
                                }

                                @Override
                                public void onProgress(long downloadedSize, long totalSize, float progress) {
                                    downloadTipText.setText("下载中...");
                                    downloadProgressBar.setProgress((int) progress);
                                    downloadProgressText.setText(Utils.formatSize(downloadedSize) + " / " + Utils.formatSize(totalSize) + "--------" + progress + "%");
                                }

                                @Override
                                public void onPause() {
                                    downloadTipText.setText("暂停中...");

                                }

                                @Override
                                public void onCancel() {
                                    downloadTipText.setText("已取消...");
                                }

                                @Override
                                public void onFinish(File file) {
                                    // Setting the flag first means later taps toggle playback even
                                    // before the file check is repeated. The player is then
                                    // pointed at the local file and started.
                                    videoDownloaded = true;
                                    downloadTipText.setText("下载完成...");
                                    downloadDialog.dismiss();
                                    downloadManager.destroy(AppConfig.videoUrl);
                                    videoPlayer.setVideoURI(Uri.parse(localVideoPath));
                                    togglePlayback();
                                }

                                @Override
                                public void onWait() {

                                }

                                @Override
                                public void onError(String msg) {
                                    downloadTipText.setText("下载出错...");

                                }
                            });
                    // Cancelling clears the flag, stops the task and deletes the whole download
                    // folder, partial file included. The next tap therefore finds no file and
                    // starts a fresh download.
                    downloadCancelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtil.e("文件取消mCancel--"+videoDownloaded);
                            videoDownloaded = false;
                            ToastUtil.showShortToast("视频下载失败");
                            downloadManager.cancel(AppConfig.videoUrl);
                            deleteFile(new File(Environment.getExternalStorageDirectory() + "/DUtil/"));
                            downloadDialog.dismiss();
                        }
                    });
                }

            }
        });

        // The bar starts disabled, so the handler loop is what moves it. The listener treats
        // progress values as milliseconds because the handler sets the bar's max to the duration.
        progressSeekBar.setEnabled(false);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) {
                    videoPlayer.seekTo(progress);
                    formatTime(currentTimeText, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The loop is stopped during a drag so its updates do not fight the thumb, and it
                // restarts when the touch ends.
                progressHandler.removeMessages(PROGRESS_MESSAGE);
                if(!videoPlayer.isPlaying())
                    videoPlayer.start();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                progressHandler.sendEmptyMessage(PROGRESS_MESSAGE);
            }
        });

        // Watching to the end counts as a clock-in. The player rewinds to 0, the play button
        // comes back, the progress loop stops, and a logged-in user's clock-in is submitted.
        videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // The play button reappears here, so a clock-in leaves the screen ready for another
            // play.
            @Override
            public void onCompletion(MediaPlayer mp) {
                screenSwitchButton.setImageResource(R.drawable.jz_shrink);
                videoPlayer.seekTo(0);
                progressSeekBar.setProgress(0);
                formatTime(currentTimeText, 0);
                videoPlayer.resume();
                thumbImage.setVisibility(View.VISIBLE);
                playControlButton.setVisibility(View.VISIBLE);
                progressHandler.removeMessages(PROGRESS_MESSAGE);
                if (isLoggedIn) {
                    submitClockIn();
                }
            }
        });

        // Requests the orientation opposite the current one. Going to landscape also sizes the
        // player and container to fill the screen. onConfigurationChanged applies the sizes and
        // flags for whichever orientation then arrives.
        screenSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    LogUtil.e("setOnClickListener"+ScreenSizeUtil.getInstance(getApplicationContext()).getScreenHeight());
                    LogUtil.e("setOnClickListener"+ScreenSizeUtil.getInstance(getApplicationContext()).getScreenWidth());
                    LogUtil.e("setOnClickListener"+videoPlayer.getWidth());
                    LogUtil.e("setOnClickListener"+videoPlayer.getHeight());
                    LogUtil.e("setOnClickListener"+videoContainer.getWidth());
                    LogUtil.e("setOnClickListener"+videoContainer.getHeight());
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    screenSwitchButton.setImageResource(R.drawable.jz_enlarge);
                    backControl.setVisibility(View.GONE);
                    titleBar.setVisibility(View.VISIBLE);
                    screenSwitchButton.setImageResource(R.drawable.jz_enlarge);
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    LogUtil.e("setOnClickListener1"+ScreenSizeUtil.getInstance(getApplicationContext()).getScreenHeight());
                    LogUtil.e("setOnClickListener1"+ScreenSizeUtil.getInstance(getApplicationContext()).getScreenWidth());
                    LogUtil.e("setOnClickListener1"+videoPlayer.getWidth());
                    LogUtil.e("setOnClickListener1"+videoPlayer.getHeight());
                    LogUtil.e("setOnClickListener1"+videoContainer.getWidth());
                    LogUtil.e("setOnClickListener1"+videoContainer.getHeight());
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setVideoSize(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                    titleBar.setVisibility(View.GONE);
                    backControl.setVisibility(View.VISIBLE);
                    screenSwitchButton.setImageResource(R.drawable.jz_enlarge);
                    screenSwitchButton.setImageResource(R.drawable.jz_shrink);
                }
            }
        });

        // Requests portrait and restores the enlarge icon and title bar while hiding this control.
        backControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                screenSwitchButton.setImageResource(R.drawable.jz_enlarge);
                backControl.setVisibility(View.GONE);
                titleBar.setVisibility(View.VISIBLE);
            }
        });
    }
    //下载管理器
    private DownloadManger downloadManager;
    /**
     * For a directory, deletes each entry directly inside it and then the directory itself; for a
     * plain file that exists, deletes just that file.
     */
    private void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
            file.delete();
        } else if (file.exists()) {
            file.delete();
        }
    }


    /**
     * Pausing stops the progress loop. Starting hides the thumbnail and play button and sends one
     * message at once so the labels update without waiting 500 ms.
     */
    private void togglePlayback() {
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
            progressHandler.removeMessages(PROGRESS_MESSAGE);
        } else {
            thumbImage.setVisibility(View.GONE);
            videoPlayer.start();
            playControlButton.setVisibility(View.GONE);
            progressHandler.sendEmptyMessage(PROGRESS_MESSAGE);
        }
    }

    /**
     * The player's source is the downloaded file when it is present, and otherwise the remote
     * video URL from AppConfig.
     */
    private void initVideoViews() {
        videoContainer = findViewById(R.id.rl_video);
        videoPlayer = findViewById(R.id.vv_player);
        controlLayout = findViewById(R.id.ll_control);
        progressSeekBar = findViewById(R.id.sb_play);
        currentTimeText = findViewById(R.id.tv_currentTime);
        totalTimeText = findViewById(R.id.tv_totalTime);
        screenSwitchButton = findViewById(R.id.iv_screenSwitch);
        backControl = findViewById(R.id.playControl_back);
        playControlButton = findViewById(R.id.iv_playControl);
        thumbImage = findViewById(R.id.video_thumb_iv);
        if (localVideoFile.exists() || videoDownloaded) {
            videoPlayer.setVideoURI(Uri.parse(localVideoPath));
        } else {
            videoPlayer.setVideoURI(Uri.parse(AppConfig.videoUrl));
        }
    }


    /**
     * Only a landscape orientation requested through the controls is undone here. It returns to
     * portrait with a 202 dp player and restores the title bar and icons. Any other state,
     * including a landscape reached by rotating the device, falls through to the normal back
     * action.
     */
    @Override
    public void onBackPressed() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setVideoSize(ViewGroup.LayoutParams.MATCH_PARENT, com.ldf.calendar.Utils.dpi2px(LikClickActivity.this, 202));
            // 设置窗口非全屏的FLAG
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            screenSwitchButton.setImageResource(R.drawable.jz_enlarge);
            backControl.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            screenSwitchButton.setImageResource(R.drawable.jz_enlarge);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Landscape gives the player and its container the whole screen, sets full-screen window
     * flags, hides the title bar and shows the back control. Portrait restores a 202 dp height,
     * the normal window and the title bar.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            setVideoSize(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置窗口全屏的FLAG
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            screenSwitchButton.setImageResource(R.drawable.jz_enlarge);
            titleBar.setVisibility(View.GONE);
            backControl.setVisibility(View.VISIBLE);
            // This is the later of the two icon calls, so the shrink icon is the one that shows in
            // landscape.
            screenSwitchButton.setImageResource(R.drawable.jz_shrink);
        }else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setVideoSize(ViewGroup.LayoutParams.MATCH_PARENT,com.ldf.calendar.Utils.dpi2px(LikClickActivity.this, 202));
            // 设置窗口非全屏的FLAG
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            screenSwitchButton.setImageResource(R.drawable.jz_enlarge);
            backControl.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            screenSwitchButton.setImageResource(R.drawable.jz_enlarge);
        }
    }

    /**
     * Gives the player and its container the same size so the two stay aligned; setting the layout
     * params again triggers a new layout pass.
     */
    private void setVideoSize(int width, int height){
        ViewGroup.LayoutParams layoutParams = videoPlayer.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        videoPlayer.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
        params.width = width;
        params.height = height;
        videoContainer.setLayoutParams(params);
    }

    /**
     * On Android 5.1 and later only the status bar is hidden. On 4.4 to 5.0 the navigation bar is
     * hidden too, in sticky immersive mode. Earlier versions are left unchanged.
     */
    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Clears the system UI flags on Android 4.4 and later.
     */
    private void showSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Sends the clock-in with userid, token, a signed key and its timestamp. On OK it shows a
     * success toast, posts a HomeFgEvent on the shared bus, and refetches both the records and the
     * current tab's ranking. If the reply carries data, it also shows the charm gain in an
     * EmDialog. Error replies are handled as in fetchRecordData.
     */
    private void submitClockIn() {
        requestParams.clear();
        requestParams.put("userid", userId);
        requestParams.put("token", token);
        // The key is built from the app key, token, user id and a timestamp. The same timestamp
        // is sent in the timestamp field, so the two agree.
        String timestamp = StringUtil.getTimestamp();
        requestParams.put("key", StringUtil.getSecurityCodeToken(AppConfig.appKey, token, userId,timestamp));
        requestParams.put("timestamp", timestamp);
        LogUtil.e("userid:"+ userId + "timestamp:"+StringUtil.getTimestamp());
        ApiClient.getApiService().clockIn(requestParams).enqueue(new Callback<BaseEntity<StatisticsBean>>() {
            @Override
            public void onResponse(Call<BaseEntity<StatisticsBean>> call, retrofit2.Response<BaseEntity<StatisticsBean>> response) {
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                if ("OK".equals(response.body().getResult())) {
                    ToastUtil.showShortToast("打卡成功");
                    playControlButton.setVisibility(View.VISIBLE);
                    BusManager.getBus().post(new HomeFgEvent());
                    // Both fetches clear the shared parameter map again, which is fine because the
                    // clock-in call was already enqueued with its own values.
                    fetchRecordData();
                    fetchRankData(selectedRankTab);
                    if(response.body().getData()!=null){
                        EmDialog mDialog = new EmDialog();
                        mDialog.setText(1, "魅力值 +"+response.body().getData().getCharm());
                        // commitAllowingStateLoss lets the dialog be added even if the reply
                        // arrives after the activity has saved its state, where a plain commit
                        // would throw.
                        getSupportFragmentManager().beginTransaction().add(mDialog, "cm_dialog").commitAllowingStateLoss();
                    }
                } else {
                    if (response.body().getMsg().equals("Token已失效") || response.body().getMsg().equals("会话过期，请重新登录在执行此操作。")) {
                        restartLogin();
                    } else {
                        ToastUtil.showShortToast(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseEntity<StatisticsBean>> call, Throwable t) {
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }
}
