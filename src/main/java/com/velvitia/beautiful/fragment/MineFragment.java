/*
 * Shows the user's profile page: avatar, name, level progress, membership hint and an unread
 * message badge, or a sign-up panel when the user is not logged in. loadUserInfo reads the login
 * flag, user id and token from preferences and switches the two panels. For a logged-in user it
 * then fetches the profile over the API, stores a good answer in userData and has showUserInfo
 * paint it. The fetch runs on data init and on each MineInfoEvent, and also on becoming visible
 * while userData is still null. onClick routes taps and sends logged-out users to login first.
 */
package com.velvitia.beautiful.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.velvitia.beautiful.AppConfig;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.activity.AdviceActivity;
import com.velvitia.beautiful.activity.AssetActivity;
import com.velvitia.beautiful.activity.EditInfoActivity;
import com.velvitia.beautiful.activity.LoginActivity;
import com.velvitia.beautiful.activity.MembersOpenedActivity;
import com.velvitia.beautiful.activity.MessageActivity;
import com.velvitia.beautiful.activity.MineConsultActivity;
import com.velvitia.beautiful.activity.SettingActivity;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.MineEntity;
import com.velvitia.beautiful.event.Subscribe;
import com.velvitia.beautiful.event.myevent.MineInfoEvent;
import com.velvitia.beautiful.module.ImageLoader;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.GlideCircleTransform;
import com.velvitia.beautiful.view.TitleHeadLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    //顶部栏
    @BindView(R.id.title_bar)
    TitleHeadLayout title_bar;
    @BindView(R.id.mine_asset)
    TextView mine_asset;
    @BindView(R.id.mine_consult_tv)
    TextView mine_consult_tv;
    @BindView(R.id.mine_setting_tv)
    TextView mineSettingTv;
    @BindView(R.id.mine_message_tv)
    TextView mineMessageTv;
    @BindView(R.id.mine_advice_tv)
    TextView mineAdviceTv;
    @BindView(R.id.mine_user_photo_iv)
    ImageView mineUserPhotoIv;
    @BindView(R.id.mine_level_name)
    TextView mine_level_name;
    @BindView(R.id.mine_login_rl)
    AutoRelativeLayout mine_login_rl;
    @BindView(R.id.mine_message_rl)
    AutoRelativeLayout mine_message_rl;
    @BindView(R.id.mine_user_name_tv)
    TextView mineUserNameTv;
    //会员进度
    @BindView(R.id.level_progress)
    RoundCornerProgressBar level_progress;
    @BindView(R.id.level_num_tv)
    TextView level_num_tv;
    @BindView(R.id.mine_member_bg)
    ImageView mine_member_bg;
    @BindView(R.id.mine_member_tv)
    TextView mine_member_tv;
    @BindView(R.id.mine_register_ll)
    AutoLinearLayout mine_register_ll;
    @BindView(R.id.mine_register_tv)
    TextView mine_register_tv;
    @BindView(R.id.level_member_hint)
    TextView level_member_hint;
    @BindView(R.id.mine_message_num)
    TextView mine_message_num;
    /**
     * Reused for every profile request; loadUserInfo clears it before putting userid and token.
     */
    private Map<String, String> requestParams = new HashMap<>();
    private String userId, token;

    private static String TAG = "MineFragment";
    /**
     * Last profile returned with an OK result. It is null until then, and the visibility hooks
     * refetch only while it is null.
     */
    private MineEntity.DataBean userData;
    /**
     * Copied from preferences at each loadUserInfo, so it reflects the flag as of the last load.
     */
    private boolean isLoggedIn = false;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public boolean isLazyLoadEnabled() {
        return true;
    }

    @Override
    protected void initView() {
        title_bar.setHeadHide();
        mine_asset.setOnClickListener(this);
        mine_consult_tv.setOnClickListener(this);
        mineSettingTv.setOnClickListener(this);
        mine_message_rl.setOnClickListener(this);
        mineAdviceTv.setOnClickListener(this);
        mineUserNameTv.setOnClickListener(this);
        mine_register_tv.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        loadUserInfo();
    }

    /**
     * Refetches on every event whatever userData holds, unlike the visibility hooks.
     */
    @Subscribe
    public void onMineInfoEvent(MineInfoEvent mineInfoEvent) {
        if (mineInfoEvent != null && mineInfoEvent instanceof MineInfoEvent) {
            loadUserInfo();
        }
    }

    //消息数量
    public void setMessageCount(int count) {
        // Does nothing until the badge view is bound, so calls made before the view exists are
        // dropped.
        if (mine_message_num != null) {
            if (count > 0) {
                mine_message_num.setVisibility(View.VISIBLE);
                // Caps the text: 150 shows as 99+, 42 as 42, and zero or a negative count hides
                // the badge.
                if (count > 99) {
                    mine_message_num.setText("99+");
                } else {
                    mine_message_num.setText(count + "");
                }

            } else {
                mine_message_num.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void onClick(View v) {
        // The sign-up link opens login in every state; every other click needs isLoggedIn.
        if (v.getId() == R.id.mine_register_tv) {
            getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            if (!isLoggedIn) {
                //去登录
                toLogin();
            } else {
                // Only views given this listener in initView reach here; the message row, not its
                // text view, opens messages.
                switch (v.getId()) {
                    case R.id.mine_setting_tv:
                        getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
                        break;
                    case R.id.mine_advice_tv:
                        getActivity().startActivity(new Intent(getActivity(), AdviceActivity.class));
                        break;
                    case R.id.mine_asset:
                        getActivity().startActivity(new Intent(getActivity(), AssetActivity.class));
                        break;
                    case R.id.mine_consult_tv:
                        getActivity().startActivity(new Intent(getActivity(), MineConsultActivity.class));
                        break;
                    case R.id.mine_message_rl:
                        getActivity().startActivity(new Intent(getActivity(), MessageActivity.class));
                        break;
                    case R.id.mine_user_name_tv:
                        // Editing needs the loaded profile, which is passed as the data extra; a
                        // tap before a fetch succeeds does nothing.
                        if (userData != null) {
                            Intent intent = new Intent(getActivity(), EditInfoActivity.class);
                            intent.putExtra("data", userData);
                            getActivity().startActivity(intent);
                        }
                        break;
                }
            }
        }
    }


    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            // Fetches only when no profile is held, so returning to this page after a success
            // makes no new request.
            if (userData == null) {
                loadUserInfo();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // context is checked because a pager can call this hint before the fragment is attached.
        if (isVisibleToUser && context != null) {
            if (userData == null) {
                loadUserInfo();
            }
        }
    }

    private void loadUserInfo() {
        isLoggedIn = SharePreferenceUtil.getBoolean(getActivity(), "islogin");
        // The id is stored as an int and sent as its decimal string.
        userId = String.valueOf(SharePreferenceUtil.getInt(getActivity(), "user_id"));
        token = SharePreferenceUtil.getString(getActivity(), "token");
        if (isLoggedIn) {
            mine_login_rl.setVisibility(View.VISIBLE);
            mine_register_ll.setVisibility(View.GONE);
            // Cleared first so no keys from an earlier request carry over.
            requestParams.clear();
            requestParams.put("userid", userId);
            requestParams.put("token", token);
            // The callback runs later, when the fragment may have moved on; Retrofit on Android
            // delivers it on the main thread, so it can touch views.
            ApiClient.getApiService().getMineInfo(requestParams).enqueue(new Callback<MineEntity>() {
                @Override
                public void onResponse(Call<MineEntity> call, Response<MineEntity> response) {
                    // An answer that comes after the page's views are gone is dropped.
                    if (getView() == null) {
                        return;
                    }
                    // Retrofit gives a null body for a non-success HTTP status, which shows a
                    // generic server error here.
                    if (response.body() == null) {
                        ToastUtil.showShortToast("服务器错误");
                    } else {
                        if ("OK".equals(response.body().getResult())) {
                            userData = response.body().getData();
                            showUserInfo();
                        } else {
                            // Only these two exact message texts lead to restartLogin; any other
                            // message is shown as a toast.
                            if (response.body().getMsg().equals("Token已失效") || (response.body().getMsg().equals("会话过期，请重新登录在执行此操作。"))) {
                                restartLogin();
                            } else {
                                ToastUtil.showShortToast(response.body().getMsg());
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<MineEntity> call, Throwable t) {
                    // Network or conversion failures leave the screen as it was and only show a
                    // toast; no retry is made.
                    ToastUtil.showShortToast("服务器错误，请稍后重试");
                }
            });
        } else {
            mine_login_rl.setVisibility(View.GONE);
            mine_register_ll.setVisibility(View.VISIBLE);
        }
    }

    private void showUserInfo() {
        // Besides painting the views, this writes the membership level (1 for a member, 0
        // otherwise) and the name back to preferences.
        if (userData != null) {
            //更新个人资料
            if (userData.isMembership()) {
                SharePreferenceUtil.putInt(getActivity(), "level",1);
                mine_member_bg.setVisibility(View.VISIBLE);
                mine_member_tv.setVisibility(View.VISIBLE);
                // The expiry is parsed with pattern yyyy-MM-dd HH:mm:ss and shown as yyyy-MM-dd,
                // with the last 2 characters of the hint as the link. If parsing fails, the badge
                // is still shown and the hint text stays as it was.
                try {
                    SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date d = sim.parse(userData.getExpiry());
                    String date = new SimpleDateFormat("yyyy-MM-dd").format(d);
                    setMemberHint("美丽底蕴会员 至 " + date + " 续费", 2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                SharePreferenceUtil.putInt(getActivity(), "level",0);
                // INVISIBLE keeps the badge's space in the layout, unlike GONE.
                mine_member_bg.setVisibility(View.INVISIBLE);
                mine_member_tv.setVisibility(View.INVISIBLE);
                // clickLength 4 makes the last four characters of this hint the link.
                setMemberHint("加入美丽底蕴会员，享受更多权益  开通会员", 4);
            }
            // The URL is the base URL with the profile's photo path appended. The current avatar
            // serves as placeholder while loading, so a refresh keeps the old image on screen, and
            // a failed load shows the default head.
            ImageLoader.with(getActivity()).load(AppConfig.baseUrl+userData.getPhoto())
                    .placeholder(mineUserPhotoIv.getDrawable()).error(R.drawable.mine_head_default)
                    .transform(new GlideCircleTransform(context))
                    .into(mineUserPhotoIv);
            mineUserNameTv.setText(userData.getName());
            mine_level_name.setText(userData.getLevelname());
            // Each level id picks its cap: level 2 with experience 1200 shows 1200/5000 and fills
            // the bar to 1200 of 5000. Level 5 always shows a full bar, and other ids leave the
            // text and bar unchanged.
            switch (userData.getLevelid()) {
                case 1:
                    level_num_tv.setText(userData.getExperience() + "/1000");
                    level_progress.setMax(1000);
                    level_progress.setProgress(Float.valueOf(userData.getExperience()));
                    break;
                case 2:
                    level_num_tv.setText(userData.getExperience() + "/5000");
                    level_progress.setMax(5000);
                    level_progress.setProgress(Float.valueOf(userData.getExperience()));
                    break;
                case 3:
                    level_num_tv.setText(userData.getExperience() + "/20000");
                    level_progress.setMax(20000);
                    level_progress.setProgress(Float.valueOf(userData.getExperience()));
                    break;
                case 4:
                    level_num_tv.setText(userData.getExperience() + "/50000");
                    level_progress.setMax(50000);
                    level_progress.setProgress(Float.valueOf(userData.getExperience()));
                    break;
                case 5:
                    level_num_tv.setText(userData.getExperience() + "/50000");
                    level_progress.setMax(50000);
                    level_progress.setProgress(50000f);
                    break;
            }
            SharePreferenceUtil.putString(getActivity(),"name",userData.getName());
        }
    }


    //设置个人中心会员提醒
    private void setMemberHint(String hint, int clickLength) {
        // Both spans cover the last clickLength characters: for a 20-character hint and
        // clickLength 4 that is range 16 to 20. A clickLength larger than the hint gives a
        // negative start, and setSpan throws.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(hint);
        //蓝色部分可点击到会员中心
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //去会员中心
                Intent intent = new Intent();
                intent.setClass(getActivity(), MembersOpenedActivity.class);
                getActivity().startActivity(intent);
            }
        }, hint.length() - clickLength, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        level_member_hint.setText(builder);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), hint.length() - clickLength, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps inside a TextView.
        level_member_hint.setMovementMethod(LinkMovementMethod.getInstance());
        level_member_hint.setText(builder);
    }
}
