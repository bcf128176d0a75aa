/*
 * Shows the user's task list under a header that holds an avatar, a level title, an animated
 * experience counter and a five-stage level bar, and turns taps on tasks into reward claims or
 * navigation. loadData reads the stored user id and token and sends two Retrofit requests that
 * share one parameter map. The user-info reply fills the header and, once the avatar image request
 * succeeds or fails, passes the experience to updateLevelProgress. The task reply fills both the
 * adapter and taskInfos. Claiming a finished task calls the finish endpoint; on success it reloads
 * both requests, posts a bus event and shows a dialog. Everything is loaded again on each resume.
 */
package com.velvitia.beautiful.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.robinhood.ticker.TickerView;
import com.robinhood.ticker.TickerUtils;
import com.velvitia.beautiful.AppConfig;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.adapter.TaskListAdapter;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.BaseEntity;
import com.velvitia.beautiful.bean.MineEntity;
import com.velvitia.beautiful.bean.TaskListEntity;
import com.velvitia.beautiful.event.BusManager;
import com.velvitia.beautiful.event.myevent.HomeFgEvent;
import com.velvitia.beautiful.module.ImageLoader;
import com.velvitia.beautiful.util.LogUtil;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.EmDialog;
import com.velvitia.beautiful.view.GlideCircleTransform;
import com.velvitia.beautiful.view.TitleHeadLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The screen content comes from activity_task_list. ButterKnife binds only the title bar and the
 * list; every header view is looked up by hand in setupRecyclerView, because the header is
 * inflated separately.
 */
public class TaskListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_bar)
    TitleHeadLayout title_bar;

    @BindView(R.id.task_rc)
    RecyclerView task_rc;
    /**
     * Holds the header, the task rows and the footer; each successful task reply replaces its data
     * as a whole.
     */
    private TaskListAdapter adapter;

    /**
     * The width of levelParentLayout sets the step size of the head's slide, and userHeadLayout is
     * the view that slides along the bar.
     */
    private AutoRelativeLayout levelParentLayout;
    private AutoRelativeLayout userHeadLayout;

    private ImageView clipImage;
    private TextView levelNameText;
    /**
     * Ticker counter that rolls its digits to each new experience value.
     */
    private TickerView levelNumberView;
    private ImageView userHead;
    /**
     * Avatar background, made visible only for members.
     */
    private ImageView userHeadBg;

    //等级栏文字
    private TextView levelName1;
    private TextView levelName2;
    private TextView levelName3;
    private TextView levelName4;
    private TextView levelName5;
    private TextView levelNum1;
    private TextView levelNum2;
    private TextView levelNum3;
    private TextView levelNum4;
    private TextView levelNum5;

    /**
     * The same list the adapter is given, indexed by the click handler with the clicked position;
     * it stays null until the first successful task reply.
     */
    private List<TaskListEntity.TaskInfo> taskInfos;

    /**
     * userId and token are read again from shared preferences on each loadData and are sent with
     * every request.
     */
    private String userId;
    private String token;

    private int selectedIndex = 0;

    /**
     * ClipDrawable levels run from 0 to 10000; each of the four bands between the five level marks
     * gets a quarter, 2500.
     */
    private ClipDrawable progressDrawable;
    //用户信息
    private MineEntity.DataBean userData;
    //接口相关属性
    private Map<String, String> requestParams = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sets the layout; views are bound in initViews and data is loaded in initData.
        setContentView(R.layout.activity_task_list);

    }

    @Override
    public void initViews() {
        // Fills title_bar and task_rc through TaskListActivity_ViewBinding; both are null until
        // this call.
        ButterKnife.bind(this);
        title_bar.setHeadShow();
        title_bar.setTitle("做任务升级");
        title_bar.setLeftIconShow();
        title_bar.setLeftClickListener(new TitleHeadLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // Closes the screen without setting a result.
                finish();
            }
        });
        setupRecyclerView();
    }


    private void setupRecyclerView() {

        adapter = new TaskListAdapter();
        //set anim
        adapter.openLoadAnimation();

        // The list's parent is passed only so the header gets layout params; attachToRoot false
        // leaves attaching it to addHeaderView below.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_task_header, (ViewGroup) task_rc.getParent(), false);
        userHeadBg = headerView.findViewById(R.id.user_head_bg);

        levelParentLayout = headerView.findViewById(R.id.level_prent_rl);
        userHeadLayout = headerView.findViewById(R.id.user_head_rl);
        levelName1 = headerView.findViewById(R.id.level_name_1);
        levelName2 = headerView.findViewById(R.id.level_name_2);
        levelName3 = headerView.findViewById(R.id.level_name_3);
        levelName4 = headerView.findViewById(R.id.level_name_4);
        levelName5 = headerView.findViewById(R.id.level_name_5);

        levelNum1 = headerView.findViewById(R.id.level_num_1);
        levelNum2 = headerView.findViewById(R.id.level_num_2);
        levelNum3 = headerView.findViewById(R.id.level_num_3);
        levelNum4 = headerView.findViewById(R.id.level_num_4);
        levelNum5 = headerView.findViewById(R.id.level_num_5);

        clipImage = headerView.findViewById(R.id.clip_img_pro);
        levelNameText = headerView.findViewById(R.id.level_name);
        levelNumberView = headerView.findViewById(R.id.level_number);
        levelNumberView.setAnimationInterpolator(new OvershootInterpolator());
        levelNumberView.setCharacterLists(TickerUtils.provideNumberList());
        levelNumberView.setTextColor(12);
        levelNumberView.setTextColor(getResources().getColor(R.color.colorThem));
        userHead = headerView.findViewById(R.id.user_head);

        //clipImage的图片为ClipDrawable，用作进度条
        progressDrawable = (ClipDrawable) clipImage.getDrawable();
        //初始化级别数据
        updateLevelProgress(0);

        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_footer, (ViewGroup) task_rc.getParent(), false);

        adapter.addHeaderView(headerView);
        adapter.addFooterView(footerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        task_rc.setLayoutManager(layoutManager);
        task_rc.setNestedScrollingEnabled(true);
        task_rc.setHasFixedSize(true);
        task_rc.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used directly as an index into taskInfos; the checks cover a list
                // that has not loaded yet and null entries.
                if (taskInfos != null && taskInfos.get(position) != null) {
                    TaskListEntity.TaskInfo taskInfo = taskInfos.get(position);
                    // A task in state done claims its reward: the taskid goes to the finish
                    // endpoint, and the experience text is kept for the success dialog, so
                    // experience 50 gives a text ending in +50.
                    if(taskInfo.getState().equals("done")){//完成状态，获取经验值
                        completeTask(""+taskInfos.get(position).getTaskid(),"经验值 +"+taskInfos.get(position).getExperience());
                    }else {
                        //点此操作处理
                        if (taskInfo.getScheme().equals("kegel")) {
                            //操作凯格尔
                            startActivity(new Intent(TaskListActivity.this,LikClickActivity.class));
                        }
                        // RESULT_OK tells the caller to handle this task
                        // itself after this screen closes.
                        if (taskInfo.getScheme().equals("lik")) {
                            setResult(RESULT_OK);
                            finish();
                        }
                        // The scheme checks are separate ifs, but each compares against a
                        // different literal, so at most one of them runs. editinfo and wechat both
                        // open EditInfoActivity with the loaded user data under the extra data;
                        // until the user-info reply arrives, the tap does nothing.
                        if (taskInfo.getScheme().equals("editinfo")) {
                            //操作完善个人信息
                            if(userData!=null){
                                Intent intent = new Intent(TaskListActivity.this,EditInfoActivity.class);
                                intent.putExtra("data",userData);
                                startActivity(intent);
                            }
                        }
                        if (taskInfo.getScheme().equals("wechat")) {//绑定微信
                            //操作完善个人信息
                            if(userData!=null){
                                Intent intent = new Intent(TaskListActivity.this,EditInfoActivity.class);
                                intent.putExtra("data",userData);
                                startActivity(intent);
                            }
                        }
                    }
                }

            }
        });

    }

    @Override
    public void initData() {
        loadData();

    }

    /**
     * 加载数据 ==========================================================================================
     */
    private void loadData() {
        // user_id is stored as an int and sent as its decimal string, while the token is sent as
        // stored.
        userId = String.valueOf(SharePreferenceUtil.getInt(this, "user_id"));
        token = SharePreferenceUtil.getString(this, "token");
        // Both requests are enqueued back to back and may reply in either order; each reply
        // updates only its own part of the screen.
        requestUserInfo();
        requestTaskList();

    }

    /**
     * 获取用户信息
     */
    private void requestUserInfo() {
        // requestParams is shared with the other requests, so each request clears and refills it
        // before building its call.
        requestParams.clear();
        requestParams.put("userid", userId);
        requestParams.put("token", token);
        ApiClient.getApiService().getMineInfo(requestParams).enqueue(new retrofit2.Callback<MineEntity>() {
            @Override
            public void onResponse(Call<MineEntity> call, Response<MineEntity> response) {
                // body() is null for non-2xx replies and for empty bodies; either case only shows
                // a toast.
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                // Putting the constant first keeps a null result from throwing and sends it to the
                // else branch.
                if ("OK".equals(response.body().getResult())) {
                    // Kept for the editinfo and wechat task actions, which pass it to
                    // EditInfoActivity.
                    userData = response.body().getData();
                    updateUserInfo();
                } else {
                    ToastUtil.showShortToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<MineEntity> call, Throwable t) {
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }

    /**
     * 显示个人信息
     */
    private void updateUserInfo() {
        if (userData != null) {
            // The avatar is loaded from the base URL plus the photo path, cropped to a circle and
            // cross-faded over the current drawable; a failed load shows the default head.
            ImageLoader.with(TaskListActivity.this).load(AppConfig.baseUrl + userData.getPhoto()).placeholder(userHead.getDrawable())
                    .error(R.drawable.mine_head_default).transform(new GlideCircleTransform(TaskListActivity.this))
                    .transition(DrawableTransitionOptions.withCrossFade()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    //初始化级别进度
                    updateLevelProgress(Integer.valueOf(userData.getExperience()));
                    // Returning false lets Glide still put the loaded drawable into userHead.
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    //初始化级别进度
                    updateLevelProgress(Integer.valueOf(userData.getExperience()));
                    // Returning false lets Glide show the error drawable.
                    return false;
                }
            }).into(userHead);
            levelNameText.setText("您的等级：" + userData.getLevelname());
            // Shows the raw experience string at once; updateLevelProgress later sets the same
            // number from the parsed int.
            levelNumberView.setText(userData.getExperience());
            if (userData.isMembership()) {
                //会员，显示头像背景
                userHeadBg.setVisibility(View.VISIBLE);
            } else {
                userHeadBg.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 更新级别进度
     *
     * @param experience 经验值
     */
    private void updateLevelProgress(int experience) {
        // Each call first shows all five label pairs; the matching band below then hides the one
        // pair that sits under the head.
        levelName1.setVisibility(View.VISIBLE);
        levelName2.setVisibility(View.VISIBLE);
        levelName3.setVisibility(View.VISIBLE);
        levelName4.setVisibility(View.VISIBLE);
        levelName5.setVisibility(View.VISIBLE);

        levelNum1.setVisibility(View.VISIBLE);
        levelNum2.setVisibility(View.VISIBLE);
        levelNum3.setVisibility(View.VISIBLE);
        levelNum4.setVisibility(View.VISIBLE);
        levelNum5.setVisibility(View.VISIBLE);

        // Step between the five head positions: the bar width left after the avatar background,
        // split into four gaps. For example, a 1000 px parent and a 200 px background give 200 per
        // step. Before layout, both measured widths are 0, so every offset is 0.
        float switchWidth = (levelParentLayout.getMeasuredWidth() - userHeadBg.getMeasuredWidth()) / 4;
        if (progressDrawable != null) {
            // Band one maps 0 to 1000 onto levels 0 to 2500, so 400 gives 1000. At exactly 1000
            // the title, the hidden pair and the head already match band two, whose bar starts at
            // the same 2500.
            if (experience <= 1000) {
                progressDrawable.setLevel((int) (((double) experience / 1000) * 2500));
                //保证临界点不跳变
                if (experience == 1000) {
                    levelNameText.setText("您的等级：健康新星");
                    levelName2.setVisibility(View.INVISIBLE);
                    levelNum2.setVisibility(View.INVISIBLE);
                    animateHeadOffset(switchWidth);
                } else {
                    levelNameText.setText("您的等级：健康小白");
                    levelName1.setVisibility(View.INVISIBLE);
                    levelNum1.setVisibility(View.INVISIBLE);
                    animateHeadOffset(0);
                }
            }
            if (experience > 1000 && experience <= 5000) {
                // Within a band the fraction is the progress from the lower bound, so the bar
                // goes on from 2500 at 1000 without a jump (1200 gives 2625).
                progressDrawable.setLevel((int) (((double) (experience - 1000) / 4000) * 2500 + 2500));
                //保证临界点不跳变
                if (experience == 5000) {
                    levelNameText.setText("您的等级：健康天使");
                    levelName3.setVisibility(View.INVISIBLE);
                    levelNum3.setVisibility(View.INVISIBLE);
                    animateHeadOffset(2 * switchWidth);
                } else {
                    levelNameText.setText("您的等级：健康新星");
                    levelName2.setVisibility(View.INVISIBLE);
                    levelNum2.setVisibility(View.INVISIBLE);
                    animateHeadOffset(switchWidth);
                }
            }
            // Band three maps 5000 to 20000 onto 5000 to 7500: 12500 gives 7500/15000 of 2500,
            // plus 5000, which is 6250.
            if (experience > 5000 && experience <= 20000) {
                progressDrawable.setLevel((int) (((double) (experience - 5000) / 15000) * 2500 + 5000));
                //保证临界点不跳变
                if (experience == 20000) {
                    levelNameText.setText("您的等级：健康达人");
                    levelName4.setVisibility(View.INVISIBLE);
                    levelNum4.setVisibility(View.INVISIBLE);
                    animateHeadOffset(3 * switchWidth);
                } else {
                    levelNameText.setText("您的等级：健康天使");
                    levelName3.setVisibility(View.INVISIBLE);
                    levelNum3.setVisibility(View.INVISIBLE);
                    animateHeadOffset(2 * switchWidth);
                }
            }
            // The upper bound is exclusive, so 50000 itself falls to the full-bar case below. For
            // example, 35000 gives 7500 plus 1250, which is 8750.
            if (experience > 20000 && experience < 50000) {
                progressDrawable.setLevel((int) (((double) (experience - 20000) / 30000) * 2500 + 7500));
                levelNameText.setText("您的等级：健康达人");
                levelName4.setVisibility(View.INVISIBLE);
                levelNum4.setVisibility(View.INVISIBLE);
                animateHeadOffset(3 * switchWidth);
            }

            // From 50000 up the bar stays full and the head sits on the last mark.
            if (experience >= 50000) {
                progressDrawable.setLevel(10000);
                levelNameText.setText("您的等级：健康女王");
                levelName5.setVisibility(View.INVISIBLE);
                levelNum5.setVisibility(View.INVISIBLE);
                animateHeadOffset(4 * switchWidth);
            }
            // The ticker rolls from its current text to this number, overriding the raw string set
            // in updateUserInfo.
            levelNumberView.setText("" + experience);
        }
    }

    /**
     * Slides the head to an absolute translationX, starting from its current position, over 300 ms
     * with deceleration; a distance of 0 returns it to the first mark.
     */
    public void animateHeadOffset(final float distance) {
        if (userHeadLayout != null) {
            userHeadLayout.clearAnimation();
            ObjectAnimator oa = ObjectAnimator.ofFloat(userHeadLayout, "translationX", distance).setDuration(300);
            oa.setInterpolator(new DecelerateInterpolator());
            oa.start();
            oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                }
            });
        }
    }

    /**
     * 获取任务列表
     */
    private void requestTaskList() {
        requestParams.clear();
        requestParams.put("userid", userId);
        requestParams.put("token", token);
        // The loading indicator is dismissed in both callbacks.
        showLoading();
        ApiClient.getApiService().getTaskList(requestParams).enqueue(new retrofit2.Callback<TaskListEntity>() {
            @Override
            public void onResponse(Call<TaskListEntity> call, Response<TaskListEntity> response) {
                dismissLoading();
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                if ("OK".equals(response.body().getResult())) {
                    LogUtil.e("=======getTaskList" + response.body().getData());
                    if (response.body().getData() != null) {
                        // taskInfos and the adapter both take their list from the same getter, so
                        // the click handler reads the rows the adapter was given.
                        taskInfos = response.body().getData().getTask();
                        adapter.setNewData(response.body().getData().getTask());
                    }
                } else {
                    // Either of these two exact server messages leads to restartLogin; any other
                    // message is only toasted.
                    if(response.body().getMsg().equals("Token已失效")||response.body().getMsg().equals("会话过期，请重新登录在执行此操作。")){
                        restartLogin();
                    }else {
                        ToastUtil.showShortToast(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<TaskListEntity> call, Throwable t) {
                dismissLoading();
                LogUtil.e(t.getMessage());
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }


    /**
     * 完成任务,获取经验值
     */
    private void completeTask(String taskid,String des) {
        // The callback captures des and shows it only when the claim succeeds.
        showLoading();
        requestParams.clear();
        requestParams.put("userid", userId);
        requestParams.put("token", token);
        requestParams.put("task",taskid);
        ApiClient.getApiService().finishTask(requestParams).enqueue(new retrofit2.Callback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                dismissLoading();
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                if ("OK".equals(response.body().getResult())) {
                    // Reloading refreshes the experience, the level bar and the task states after
                    // the reward.
                    loadData();
                    //刷新首页
                    BusManager.getBus().post(new HomeFgEvent());
                    // The dialog receives des with a first argument of 0 and is shown under the
                    // tag em_dialog.
                    EmDialog dialog = new EmDialog();
                    dialog.setText(0,des);
                    dialog.show(getSupportFragmentManager(), "em_dialog");
                } else {
                    ToastUtil.showShortToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {
                dismissLoading();
                LogUtil.e(t.getMessage());
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, for example after
        // EditInfoActivity or LikClickActivity closes, so task states and experience stay current.
        loadData();
    }
}
