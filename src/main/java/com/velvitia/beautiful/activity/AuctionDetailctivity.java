/*
 * Shows one item that users bid on, named by the intent's "id" extra, with a header of item
 * details, a list of records under it, pull-to-refresh and a ticking countdown. loadDetail fetches
 * the item, and bindGoods fills the header and sets the action button by the item's state. The
 * button opens one of three dialogs, and two of them lead to placeBid or submitAddress, which go
 * back through loadDetail. The countdown runnable lowers leftTime once a second and, at zero,
 * messages messageHandler, which stops the countdown and reloads. All requests share requestParams
 * and the session values read from SharedPreferences.
 */
package com.velvitia.beautiful.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.adapter.AuctionDetailListAdapter;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.AuctionDetailEntity;
import com.velvitia.beautiful.bean.BaseEntity;
import com.velvitia.beautiful.event.BusManager;
import com.velvitia.beautiful.event.myevent.AuctionFgEvent;
import com.velvitia.beautiful.module.ImageLoader;
import com.velvitia.beautiful.util.LogUtil;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.TitleHeadLayout;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuctionDetailctivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleHeadLayout title_bar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private AuctionDetailListAdapter adapter;
    /**
     * auctionId comes from the intent and identifies the item in every request; userId and token
     * are the session values sent with requests.
     */
    private String auctionId, userId, token;
    /**
     * Decides whether loadDetail sends the session fields; the action button refreshes it from
     * SharedPreferences before acting.
     */
    private boolean loggedIn = false;
    private TextView nameText, marketPriceText, startPriceText, deadlineText, countdownText, stateText, actionButton, marginText;
    private ImageView thumbImage;
    /**
     * Each field holds the dialog currently on screen or null; the show methods dismiss an old one
     * that is still showing before building a new one, and the close and confirm handlers reset
     * the field to null.
     */
    private Dialog shippingAddressDialog, bidDialog, addressDialog;
    /**
     * One map shared by all three requests; each request clears it first, so keys such as "price"
     * or "address" from an earlier call are not sent with the next one.
     */
    private Map<String, String> requestParams = new HashMap<>();
    private TextView addressConfirmButton;
    private ImageView addressCloseButton;
    private TextView bidTitleText, bidHintText;
    private EditText addressEdit;
    private EditText bidEdit;
    private ImageView bidCloseButton;
    private TextView bidConfirmButton;
    private ImageView shippingAddressCloseButton;
    private TextView shippingAddressText;
    /**
     * Last item loaded with an OK result and non-null data; it is null before that, which is why
     * the countdown and the dialogs check it.
     */
    private AuctionDetailEntity.Goods goods;
    /**
     * Created with the activity, so the countdown runs on the thread that built it and can update
     * views directly.
     */
    Handler handler = new Handler();
    /**
     * Ticks once a second: lowers leftTime, then either updates the label and posts itself again,
     * or at 0 hands off to messageHandler; e.g. leftTime 3 shows 2, then 1, and the third tick
     * reaches 0 and triggers a reload.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            leftTime--;
            LogUtil.e("leftTime=" + leftTime);
            if (leftTime > 0) {
                // Only the "ongoing" state counts down to the end; any other state reaching here
                // is the not-started branch of bindGoods, which counts down to the start.
                if (goods != null && goods.getState().equals("ongoing")) {
                    countdownText.setText("距离换购结束还有：" + formatLeftTime(leftTime));
                } else {
                    countdownText.setText("距离换购开始还有：" + formatLeftTime(leftTime));
                }
                handler.postDelayed(this, 1000);
            } else {
                Message message = new Message();
                message.what = 1;
                messageHandler.sendMessage(message);
            }
        }
    };
    /**
     * Handles what == 1, sent by the countdown when time runs out; clears the countdown and
     * refetches so bindGoods can show the layout for the item's new state.
     */
    final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                leftTime = 0;
                handler.removeCallbacks(countdownTask);
                loadDetail();
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Seconds left, set from the server's lefttime in bindGoods and reset to 0 whenever the
     * countdown is stopped.
     */
    private long leftTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_detailctivity);
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        title_bar.setHeadShow();
        //设置标题
        title_bar.setTitle("换购详情");
        //设置左边按钮显示
        title_bar.setLeftIconShow();
        //设置左边按钮点击事件监听
        title_bar.setLeftClickListener(new TitleHeadLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // Session values cached for loadDetail; the action button reads them again on each tap.
        auctionId = getIntent().getStringExtra("id");
        loggedIn = SharePreferenceUtil.getBoolean(this, "islogin");
        userId = String.valueOf(SharePreferenceUtil.getInt(this, "user_id"));
        token = SharePreferenceUtil.getString(this, "token");
        initRecyclerView();

        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    @Override
    public void initData() {
        loadDetail();
    }

    /**
     * Builds the header and footer once and keeps the header's views in fields that bindGoods
     * writes to, so this must run before any detail response is bound.
     */
    private void initRecyclerView() {
        adapter = new AuctionDetailListAdapter();
        adapter.openLoadAnimation();
        // The RecyclerView's parent is passed only to get layout params; with false the view is
        // not attached here, and the adapter attaches it as the header.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_auction_detail_header, (ViewGroup) recyclerView.getParent(), false);

        thumbImage = headerView.findViewById(R.id.item_auction_image);
        nameText = headerView.findViewById(R.id.item_auction_name);
        marketPriceText = headerView.findViewById(R.id.item_auction_price);
        startPriceText = headerView.findViewById(R.id.item_auction_new_price);
        deadlineText = headerView.findViewById(R.id.item_auction_finish);
        countdownText = headerView.findViewById(R.id.item_auction_time);
        stateText = headerView.findViewById(R.id.item_auction_state);
        actionButton = headerView.findViewById(R.id.item_auction_state_bt);
        marginText = headerView.findViewById(R.id.item_auction_margin);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(true);


        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_footer, (ViewGroup) recyclerView.getParent(), false);
        TextView footerText = footerView.findViewById(R.id.footer_tv);
        footerText.setText("没有更多记录了···");

        adapter.addHeaderView(headerView);
        adapter.addFooterView(footerView);
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh just runs loadDetail again; its callbacks end the spinner with
        // finishRefresh, passing false on network failure to mark the refresh as failed.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadDetail();
            }
        });

    }


    /**
     * Stops any running countdown first because bindGoods posts a new one; without this a reload
     * would leave two runnables ticking and leftTime would fall by two each second.
     */
    private void loadDetail() {
        leftTime = 0;
        handler.removeCallbacks(countdownTask);
        showLoading();
        requestParams.clear();
        requestParams.put("id", auctionId);
        // Session fields are sent only when logged in, so the item can still be loaded without a
        // session.
        if (loggedIn) {
            requestParams.put("userid", userId);
            requestParams.put("token", token);
        }
        ApiClient.getApiService().getAuctionDetail(requestParams).enqueue(new Callback<AuctionDetailEntity>() {
            @Override
            public void onResponse(Call<AuctionDetailEntity> call, Response<AuctionDetailEntity> response) {
                dismissLoading();
                refreshLayout.finishRefresh();
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                // An OK result with null data leaves the screen unchanged. Any other result is
                // checked against two server messages that mean the session ended, which call
                // restartLogin; any other message is shown as a toast.
                if ("OK".equals(response.body().getResult())) {
                    if (response.body().getData() != null) {
                        // Stored before binding so the dialogs and the countdown read the same
                        // object that was bound.
                        goods = response.body().getData();
                        bindGoods(response.body().getData());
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
            public void onFailure(Call<AuctionDetailEntity> call, Throwable t) {
                dismissLoading();
                refreshLayout.finishRefresh(false);
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }


    /**
     * Sends the bid exactly as typed, with the session fields always included, since the action
     * button only gets here after its login check.
     */
    private void placeBid(String bid) {
        showLoading();
        requestParams.clear();
        requestParams.put("id", auctionId);
        requestParams.put("userid", userId);
        requestParams.put("token", token);
        requestParams.put("price", bid);
        ApiClient.getApiService().addAuctionPrice(requestParams).enqueue(new Callback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                dismissLoading();
                refreshLayout.finishRefresh();
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                if ("OK".equals(response.body().getResult())) {
                    ToastUtil.showShortToast("加价成功");
                } else {
                    if (response.body().getMsg().equals("Token已失效") || response.body().getMsg().equals("会话过期，请重新登录在执行此操作。")) {
                        restartLogin();
                    } else {
                        ToastUtil.showShortToast(response.body().getMsg());
                    }
                }
                // Reloads after both success and a server rejection so the header and records show
                // the server's current prices; only a null body or a network failure skips the
                // reload.
                loadDetail();
            }

            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {
                dismissLoading();
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }

    /**
     * Sends the shipping address for the item in the won state; reloads only on success, so the
     * button then switches to viewing the stored address.
     */
    private void submitAddress(String address) {
        showLoading();
        requestParams.clear();
        requestParams.put("id", auctionId);
        requestParams.put("userid", userId);
        requestParams.put("token", token);
        requestParams.put("address", address);
        ApiClient.getApiService().submitAuctionAddress(requestParams).enqueue(new Callback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                dismissLoading();
                refreshLayout.finishRefresh();
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                if ("OK".equals(response.body().getResult())) {
                    ToastUtil.showShortToast("提交成功");
                    loadDetail();
                } else {
                    if (response.body().getMsg().equals("Token已失效") || response.body().getMsg().equals("会话过期，请重新登录在执行此操作。")) {
                        restartLogin();
                    } else {
                        ToastUtil.showShortToast(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {
                dismissLoading();
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }


    /**
     * Fills the header and picks the layout by state: "bingo" offers claiming the item or viewing
     * the stored address, "ongoing" starts the countdown and offers a bid or a raise, "ended"
     * hides the button, and any other state is treated as not started, with a countdown and a
     * hidden button.
     */
    private void bindGoods(AuctionDetailEntity.Goods goods) {
        ImageLoader.with(this).load(goods.getThumb()).into(thumbImage);
        nameText.setText(goods.getName());
        marketPriceText.setText("市场价格：￥" + goods.getMarket() + "元");
        marginText.setText("加价幅度：" + goods.getMargin() + " MLB");

        startPriceText.setText("起购价格：" + goods.getStartprice() + " MLB");
        deadlineText.setText("结束时间：" + goods.getDeadline());
        // Made visible on every bind because the "ended" and not-started branches hide it; without
        // this a button hidden once would stay hidden after the state changes.
        actionButton.setVisibility(View.VISIBLE);
        if (goods.getState().equals("bingo")) {
            countdownText.setText("换购已结束");
            stateText.setText("恭喜您换购到了这个商品");
            if (goods.getAddress() == null) {
                actionButton.setText("马上领取");
            } else {
                actionButton.setText("查看地址");
            }
        } else if (goods.getState().equals("ongoing")) {
            // lefttime is read as whole seconds; the countdown is only posted for a positive
            // value, so 0 leaves the countdown label unchanged.
            leftTime = Long.parseLong(goods.getLefttime());
            if (leftTime > 0) {
                handler.postDelayed(countdownTask, 1000);
            }
            // A non-null price means this user has already bid, so the button and the dialog ask
            // for a raise instead.
            if (goods.getPrice() != null) {
                stateText.setText("您已出价" + goods.getPrice() + "MLB");
                actionButton.setText("现在加价");

            } else {
                stateText.setText("您还没有出价");
                actionButton.setText("现在出价");
            }
        } else if (goods.getState().equals("ended")) {
            countdownText.setText("换购已结束");
            stateText.setText("换购已结束，去看看其他换购品吧");
            actionButton.setVisibility(View.GONE);
        } else {
            leftTime = Long.parseLong(goods.getLefttime());
            if (leftTime > 0) {
                handler.postDelayed(countdownTask, 1000);
            }
            stateText.setText("换购还没开始，去看看其他换购品吧");
            actionButton.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind and uses this bind's goods parameter, which hides
        // the field of the same name. In states other than "bingo" and "ongoing" the tap does
        // nothing after the login check.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the session on every tap rather than trusting the values cached in initViews.
                loggedIn = SharePreferenceUtil.getBoolean(view.getContext(), "islogin");
                userId = String.valueOf(SharePreferenceUtil.getInt(view.getContext(), "user_id"));
                token = SharePreferenceUtil.getString(view.getContext(), "token");
                if (!loggedIn) {
                    toLogin();
                    return;
                }
                if (goods.getState().equals("bingo")) {
                    if (goods.getAddress() == null) {
                        showAddressDialog();
                    } else {
                        showShippingAddressDialog();
                    }
                } else if (goods.getState().equals("ongoing")) {
                    showBidDialog();
                }
            }
        });
        // A null record list leaves the previous list on screen; the state is given to the adapter
        // before the data so new rows use the current state.
        if (goods.getRecord() != null) {
            adapter.setState(goods.getState());
            adapter.setNewData(goods.getRecord());
        }
        // Notifies subscribers of AuctionFgEvent after every bind.
        BusManager.getBus().post(new AuctionFgEvent());
    }

    /**
     * Builds a new bid dialog each time, and the minimum depends on whether the user has already
     * bid. For a first bid it is top + margin, e.g. top 100 and margin 10 give 110. For a raise it
     * is the increase over the user's own bid, top - price + margin, e.g. top 120, own bid 100 and
     * margin 10 give 30. Both are cut to int, so 100.5 + 10 gives 110.
     */
    private void showBidDialog() {
        if (goods != null) {
            if (bidDialog != null && bidDialog.isShowing()) {
                bidDialog.dismiss();
                bidDialog = null;
            }
            View view = LayoutInflater.from(this).inflate(R.layout.layout_bid_dialog, null);
            bidTitleText = view.findViewById(R.id.dialog_bid_title);
            bidHintText = view.findViewById(R.id.dialog_bid_hint);
            bidEdit = view.findViewById(R.id.dialog_bid_et);
            bidConfirmButton = view.findViewById(R.id.dialog_bid_bt);
            bidCloseButton = view.findViewById(R.id.dialog_bid_close);

            String price = goods.getPrice();
            if (price == null) {
                // Using "0" as the current price lets the confirm handler's single formula reduce
                // to top + margin for a first bid.
                price = "0";
                bidHintText.setText("出价");
                bidConfirmButton.setText("出价");
                int minPrice = (int) (Float.parseFloat(goods.getTop()) + Float.parseFloat(goods.getMargin()));
                bidTitleText.setText(String.format(getResources().getString(R.string.string_dialog_bid_title), goods.getUsable(), minPrice));
            } else {
                bidHintText.setText("加价");
                bidConfirmButton.setText("加价");
                int minPrice = (int) (Float.parseFloat(goods.getTop()) - Float.parseFloat(price) + Float.parseFloat(goods.getMargin()));
                bidTitleText.setText(String.format(getResources().getString(R.string.string_dialog_bid_title_1), goods.getUsable(), price, minPrice + ""));
            }

            String finalCurrentPrice = price;
            bidConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (goods != null) {
                        String editPrice = bidEdit.getText().toString().trim();
                        // Works out the same minimum as the title and compares the typed value as
                        // a float. It must be at least the minimum and at most the usable balance
                        // cut to int, e.g. usable "150.9" allows at most 150.
                        int minPrice = (int) (Float.parseFloat(goods.getTop()) - Float.parseFloat(finalCurrentPrice) + Float.parseFloat(goods.getMargin()));
                        int usable = (int) Float.parseFloat(goods.getUsable());
                        if (!TextUtils.isEmpty(editPrice)) {
                            if (Float.parseFloat(editPrice) >= minPrice) {
                                if (Float.parseFloat(editPrice) > usable) {
                                    ToastUtil.showShortToast("您的资产不足");
                                } else {
                                    // The dialog closes as soon as the request is queued, not when
                                    // it answers; placeBid's toast and reload show the outcome.
                                    placeBid(editPrice);
                                    if (bidDialog != null) {
                                        bidDialog.dismiss();
                                        bidDialog = null;
                                    }
                                }
                            } else {
                                ToastUtil.showShortToast("加价不能低于" + minPrice + "MLB");
                            }
                        } else {
                            ToastUtil.showShortToast("输入不能为空");
                        }
                    }
                }

            });
            bidCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bidDialog != null) {
                        bidDialog.dismiss();
                        bidDialog = null;
                    }
                }
            });
            // Shown near the top, 300 pixels down, and touching outside does not close it.
            bidDialog = new Dialog(this, R.style.Sweet_Alert_Dialog);
            bidDialog.setContentView(view);
            bidDialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = bidDialog.getWindow();
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            attributes.gravity = Gravity.TOP;
            attributes.y = 300;
            attributes.gravity = Gravity.TOP;
            dialogWindow.setAttributes(attributes);
            bidDialog.show();
        }
    }


    /**
     * Used for the won state when no address is stored. The empty check uses the trimmed text, but
     * the untrimmed text is what gets sent.
     */
    private void showAddressDialog() {
        if (addressDialog != null && addressDialog.isShowing()) {
            addressDialog.dismiss();
            addressDialog = null;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.layout_auction_address_dialog, null);
        addressEdit = view.findViewById(R.id.dialog_address_et);
        addressConfirmButton = view.findViewById(R.id.dialog_address_bt);
        addressCloseButton = view.findViewById(R.id.dialog_address_close);

        addressConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
                    submitAddress(addressEdit.getText().toString());
                    if (addressDialog != null) {
                        addressDialog.dismiss();
                        addressDialog = null;
                    }
                } else {
                    ToastUtil.showShortToast("请填写正确的收货地址");
                }
            }
        });

        addressCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addressDialog != null) {
                    addressDialog.dismiss();
                    addressDialog = null;
                }
            }
        });
        addressDialog = new Dialog(this, R.style.Sweet_Alert_Dialog);
        addressDialog.setContentView(view);
        addressDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = addressDialog.getWindow();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        attributes.gravity = Gravity.TOP;
        attributes.y = 300;
        attributes.gravity = Gravity.TOP;
        dialogWindow.setAttributes(attributes);
        addressDialog.show();
    }

    /**
     * Shows the stored address read-only, and does nothing when goods or its address is null.
     */
    private void showShippingAddressDialog() {
        if (goods != null && goods.getAddress() != null) {
            if (shippingAddressDialog != null && shippingAddressDialog.isShowing()) {
                shippingAddressDialog.dismiss();
                shippingAddressDialog = null;
            }
            View view = LayoutInflater.from(this).inflate(R.layout.layout_show_address_dialog, null);
            shippingAddressText = view.findViewById(R.id.dialog_show_address_tv);
            shippingAddressCloseButton = view.findViewById(R.id.dialog_show_address_close);
            shippingAddressText.setText(goods.getAddress());

            shippingAddressCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (shippingAddressDialog != null) {
                        shippingAddressDialog.dismiss();
                        shippingAddressDialog = null;
                    }
                }
            });
            shippingAddressDialog = new Dialog(this, R.style.Sweet_Alert_Dialog);
            shippingAddressDialog.setContentView(view);
            shippingAddressDialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = shippingAddressDialog.getWindow();
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            attributes.gravity = Gravity.TOP;
            attributes.y = 300;
            attributes.gravity = Gravity.TOP;
            dialogWindow.setAttributes(attributes);
            shippingAddressDialog.show();
        }
    }

    /**
     * Formats seconds as days/hours/minutes/seconds and leaves out zero leading units; exact
     * boundaries carry, e.g. 60 gives "1分0秒" and 3661 gives "1小时1分1秒". Seconds are always shown.
     */
    public String formatLeftTime(Long leftTime) {
        String time = "";
        // intValue keeps only the low 32 bits of the long, so a value outside int range wraps.
        int second = leftTime.intValue();
        int minute = 0;
        int hour = 0;
        int day = 0;
        if (second >= 60) {
            minute = second / 60;         //取分钟
            second = second % 60;         //取秒
        }
        if (minute >= 60) {
            hour = minute / 60;        //取小时
            minute = minute % 60;     //取分钟中的余数
        }
        if (hour >= 24) {
            day = hour / 24;        //取天数
            hour = hour % 24;     //取天数中的余数
        }
        if (day > 0) {
            time = time + day + "天";
        }
        if (hour > 0) {
            time = time + hour + "小时";
        }
        if (minute > 0) {
            time = time + minute + "分";
        }
        // For a negative input no unit carries and this test fails, so the result is an empty
        // string; the countdown only calls this with leftTime above 0.
        if (second >= 0) {
            time = time + second + "秒";

        }
        return time;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so the runnable stops posting itself and updating views once
        // the activity is gone.
        leftTime = 0;
        handler.removeCallbacks(countdownTask);
    }
}
