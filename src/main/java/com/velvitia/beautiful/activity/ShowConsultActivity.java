/*
 * Shows one consultation order for the stored user. It reads the order id from the launching
 * intent and the user id, token and phone from shared preferences. It then requests the order from
 * the API and fills the header fields, status, question text, a four-column photo grid and an
 * expandable call-record list. The same loadOrder path runs from initData and again whenever a
 * ShowConsultEvent arrives, and loadOrder and cancelConsult both rebuild the shared params map
 * before each request. Change opens ChangeConsultActivity with the last loaded order; cancel calls
 * the API and, on an OK result, posts MineConsultListEvent and closes the screen.
 */
package com.velvitia.beautiful.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.velvitia.beautiful.AppConfig;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.adapter.ConsultPhotoAdapter;
import com.velvitia.beautiful.adapter.ConsultRecordAdapter;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.BaseEntity;
import com.velvitia.beautiful.bean.ConsultOrderInfoEntity;
import com.velvitia.beautiful.event.BusManager;
import com.velvitia.beautiful.event.Subscribe;
import com.velvitia.beautiful.event.myevent.MineConsultListEvent;
import com.velvitia.beautiful.event.myevent.ShowConsultEvent;
import com.velvitia.beautiful.util.JsonUtil;
import com.velvitia.beautiful.util.LogUtil;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.ExpandableLayout;
import com.velvitia.beautiful.view.TitleHeadLayout;
import com.velvitia.beautiful.view.divider.FullyLinearLayoutManager;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowConsultActivity extends BaseActivity{

    @BindView(R.id.title_bar)
    TitleHeadLayout title_bar;
    @BindView(R.id.consult_user_rl)
    AutoRelativeLayout consult_user_rl;
    @BindView(R.id.consult_user_name)
    TextView consult_user_name;
    @BindView(R.id.consult_orderid)
    TextView consult_orderid;
    @BindView(R.id.consult_state)
    TextView consult_state;
    @BindView(R.id.consult_time)
    TextView consult_time;
    @BindView(R.id.consult_expert)
    TextView consult_expert;
    @BindView(R.id.consult_type)
    TextView consult_type;
    @BindView(R.id.consult_number)
    TextView consult_number;
    @BindView(R.id.consult_number_expand)
    ExpandableLayout consult_number_expand;
    @BindView(R.id.consult_number_rl)
    AutoRelativeLayout consult_number_rl;
    @BindView(R.id.consult_number_content)
    AutoRelativeLayout consult_number_content;
    @BindView(R.id.consult_numbe_icon)
    ImageView consult_numbe_icon;
    @BindView(R.id.consult_number_rv)
    RecyclerView consult_number_rv;
    @BindView(R.id.consult_describe)
    EditText consult_describe;
    @BindView(R.id.upload_recycler)
    RecyclerView upload_recycler;
    @BindView(R.id.consult_change)
    Button consult_change;
    @BindView(R.id.consult_cancle)
    Button consult_cancle;

    /**
     * Read once in initViews and reused by every request this screen sends; userId is the stored
     * int preference turned into text.
     */
    private String userId;
    private String token;
    private String phone;
    private String orderId;

    /**
     * One request map shared by loadOrder and cancelConsult. Each of them clears it and then puts
     * userid, token and orderid, so no keys carry over from the previous request.
     */
    private Map<String, String> params = new HashMap<>();
    private ConsultRecordAdapter recordAdapter;
    /**
     * Holds the last order parsed with an OK result. It stays null until then, and while it is
     * null the change button does nothing.
     */
    private ConsultOrderInfoEntity.ConsultOrderInfo orderInfo;
    /**
     * Backs both the photo grid and the full-screen preview. It is cleared and rebuilt on every
     * bind, and each path is AppConfig.baseUrl followed by one name from the order's photo field.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private ConsultPhotoAdapter photoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_consult);
    }

    @Override
    public boolean isEventBusEnabled() {
        // Returns true so the base class treats this screen as taking part in the event bus;
        // onShowConsultEvent relies on that.
        return true;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // The order id comes only from the "orderid" intent extra, and the change screen is handed
        // the same key back.
        orderId = getIntent().getStringExtra("orderid");
        phone = SharePreferenceUtil.getString(this,"phone");
        userId = String.valueOf(SharePreferenceUtil.getInt(this,"user_id"));
        token = SharePreferenceUtil.getString(this,"token");

        title_bar.setHeadShow();
        title_bar.setTitle("我的咨询单");
        title_bar.setLeftIconShow();
        title_bar.setLeftClickListener(new TitleHeadLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // Without an id the toast is shown and setupNumberList and setupPhotoList are skipped, so
        // neither list gets its adapter or layout manager.
        if(orderId == null){
            ToastUtil.showShortToast("获取咨询单信息失败");
            return;
        }
        setupNumberList();
        setupPhotoList();
    }

    @Subscribe
    public void onShowConsultEvent(ShowConsultEvent event){
        if(event != null && event instanceof ShowConsultEvent){
            loadOrder();
        }
    }

    @Override
    public void initData() {
        loadOrder();
    }

    @OnClick({R.id.consult_cancle,R.id.consult_change})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.consult_cancle:
                cancelConsult();
                break;
            case R.id.consult_change:
                if(orderInfo != null){
                    Bundle bundle = new Bundle();
                    bundle.putString("orderid",orderId);
                    // The whole parsed order travels as a Serializable extra next to its id.
                    bundle.putSerializable("order",orderInfo);
                    jumpTo(ChangeConsultActivity.class,bundle);
                }
                break;
        }
    }

    /**
     * The call-record list gets nested scrolling off and auto-measure on. Its measured height is
     * read later, in bindOrderInfo, and handed to the expandable layout.
     */
    private void setupNumberList() {
        recordAdapter = new ConsultRecordAdapter();
        consult_number_rv.setNestedScrollingEnabled(false);
        consult_number_rv.setHasFixedSize(true);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        consult_number_rv.setLayoutManager(layoutManager);
        consult_number_rv.setAdapter(recordAdapter);
    }

    private void setupPhotoList() {
        photoAdapter = new ConsultPhotoAdapter();
        upload_recycler.setNestedScrollingEnabled(false);
        upload_recycler.setHasFixedSize(true);
        // Four columns, so for example eight photos fill two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this,4);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        upload_recycler.setLayoutManager(layoutManager);
        upload_recycler.setAdapter(photoAdapter);

        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position indexes selectedMedia directly, because photoAdapter is
                // filled from that same list in bindOrderInfo. The preview opens at that index
                // over the whole list.
                if(selectedMedia!=null&&selectedMedia.get(position)!=null){
                    // 预览图片
                    PictureSelector.create(ShowConsultActivity.this).themeStyle(R.style.picturestyle).openExternalPreview(position, selectedMedia);
                }
            }
        });
    }

    /**
     * Shows the loading state and posts userid, token and orderid to getOrder. On an OK result it
     * stores the order and binds it. A null body, a read error or a network failure each dismiss
     * loading and show a server-error toast, while a non-OK result only dismisses loading.
     */
    private void loadOrder(){
        showLoading();
        params.clear();
        params.put("userid",userId);
        params.put("token",token);
        params.put("orderid",orderId);
        ApiClient.getApiService().getOrder(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissLoading();
                if(response.body() == null){
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }

                try {
                    // The body is read once into a string here and then parsed from that string.
                    String json = response.body().string();
                    // An order with no calls can carry an empty string in its call field.
                    // Rewriting {"call":""} to {"call":[]} lets that field parse as an empty call
                    // list; only the exact text with no spaces is matched.
                    json = json.replace("\"call\":\"\"","\"call\":[]");
                    LogUtil.e("==========getOrder body    "+json);
                    ConsultOrderInfoEntity entity = JsonUtil.convertEntity(json, ConsultOrderInfoEntity.class);
                    // Any result other than OK leaves the screen as it was, with loading already
                    // dismissed.
                    if(entity != null&&entity.getResult().equals("OK")){
                        orderInfo = entity.getOrder();
                        bindOrderInfo();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast("服务器错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissLoading();
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }
    /**
     * Sends the same three keys as loadOrder, but to cancelOrder.
     */
    private void cancelConsult(){
        showLoading();
        params.clear();
        params.put("userid",userId);
        params.put("token",token);
        params.put("orderid",orderId);
        ApiClient.getApiService().cancelOrder(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissLoading();
                if(response.body() == null){
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }

                try {
                    String json = response.body().string();
                    // Success is judged by the parsed result field. On any other body the screen
                    // stays open with no message.
                    BaseEntity entity = JsonUtil.convertEntity(json, BaseEntity.class);
                    if(entity != null && "OK".equals(entity.getResult())){
                        ToastUtil.showShortToast("取消成功");
                        // The event is posted so that subscribers to MineConsultListEvent can
                        // react to the cancellation, and then the screen closes.
                        BusManager.getBus().post(new MineConsultListEvent());
                        finish();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast("服务器错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.e("==========uploadConsult onFailure    "+t);
                dismissLoading();
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }

    /**
     * Copies orderInfo into the views. Every step runs inside one try, so an exception such as a
     * non-numeric type, a null status or a null call list stops binding at that point. It then
     * shows the load-failure toast and leaves the fields set before it as they are.
     */
    private void bindOrderInfo(){

        try {
            consult_user_name.setText(orderInfo.getName());
            consult_orderid.setText(orderId);
            consult_time.setText(orderInfo.getTime());
            consult_expert.setText(orderInfo.getDoctor());
            // The type text is parsed as an int. 1, 2 and 3 each pick a label and a background;
            // for example "2" selects bg_consult_type2. Any other number leaves consult_type
            // unchanged.
            switch (Integer.parseInt(orderInfo.getType())){
                case 1:
                    consult_type.setText("预约咨询");
                    consult_type.setBackgroundResource(R.drawable.bg_consult_type);
                    break;
                case 2:
                    consult_type.setText("急需咨询");
                    consult_type.setBackgroundResource(R.drawable.bg_consult_type2);
                    break;
                case 3:
                    consult_type.setText("紧急咨询");
                    consult_type.setBackgroundResource(R.drawable.bg_consult_type3);
                    break;
            }

            // Only status "1" shows the change and cancel buttons, and "2" to "4" hide both. Any
            // other value leaves the state text and the buttons as they were.
            if(orderInfo.getStatus().equals("1")) {//1 已提交  2 咨询中  3 已结束  4 已取消
                consult_state.setText("已提交");
                consult_change.setVisibility(View.VISIBLE);
                consult_cancle.setVisibility(View.VISIBLE);
            }
            if(orderInfo.getStatus().equals("2")){
                consult_state.setText("咨询中");
                consult_change.setVisibility(View.GONE);
                consult_cancle.setVisibility(View.GONE);
            }
            if(orderInfo.getStatus().equals("3")){
                consult_state.setText("已结束");
                consult_change.setVisibility(View.GONE);
                consult_cancle.setVisibility(View.GONE);
            }
            if(orderInfo.getStatus().equals("4")){
                consult_state.setText("已取消");
                consult_change.setVisibility(View.GONE);
                consult_cancle.setVisibility(View.GONE);
            }
            // The number shown is the phone stored in preferences, not a field of the order.
            consult_number.setText(phone);
            consult_describe.setText(orderInfo.getQuestion());
            selectedMedia.clear();
            String photos = orderInfo.getPhoto();
            if(!TextUtils.isEmpty(photos)){
                // Photo names are separated by ';', so "a.jpg;b.jpg" gives two entries, each
                // prefixed with AppConfig.baseUrl.
                String[] images = photos.split(";");
                for(String image:images){
                    LocalMedia media = new LocalMedia();
                    media.setPath(AppConfig.baseUrl+image);
                    selectedMedia.add(media);
                    LogUtil.e("==========getOrder images:"+image);
                }
            }
            // The grid adapter is given the same list object that the item-click listener indexes.
            photoAdapter.replaceData(selectedMedia);
            upload_recycler.requestLayout();

            // A raw list is used so that a null entry can be added. When the order has no calls,
            // one null row is passed, so the adapter always receives at least one item.
            List list_calls = new ArrayList<>();
            list_calls.addAll(orderInfo.getCall());
            if(list_calls.size()==0){
                list_calls.add(null);
            }

            recordAdapter.replaceData(list_calls);
            consult_number_rv.requestLayout();

            // The height is read in a pre-draw pass because the record list has no measured height
            // until layout has run. The listener removes itself after its first pass, so each load
            // or reload reads the height once.
            consult_number_expand.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    consult_number_expand.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The measured height of the call list is what the expandable layout uses as the
                    // size of its expanded content.
                    consult_number_expand.setView(consult_number_rv.getMeasuredHeight(),consult_number_rl,consult_number_content,consult_numbe_icon);
                    // Returning true lets the current frame go on to draw.
                    return true;
                }
            });
        }catch (Exception e){
            ToastUtil.showShortToast("获取咨询单信息失败");
        }
    }
}
