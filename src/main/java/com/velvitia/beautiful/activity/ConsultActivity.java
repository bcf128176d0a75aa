/*
 * Builds and submits a paid consultation request to the chosen expert or coach. initViews reads
 * the category, consult type and ConsultBean from the launching Intent, plus the stored user id,
 * token, phone and name, and shows a price derived from the bean's np value. Images picked through
 * ImagePopDialog and PictureSelector are kept in selectedMedia and shown by GridImageAdapter.
 * Submitting goes through the Handler: message 3 validates the form and uploads every image,
 * message 0 fires once uploadedUrls matches selectedMedia in size, and submitConsult then posts
 * the form and starts a WeChat payment on an OK reply.
 */
package com.velvitia.beautiful.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvitia.beautiful.AppConfig;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.adapter.GridImageAdapter;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.ConsultEntity;
import com.velvitia.beautiful.bean.OrderBean;
import com.velvitia.beautiful.bean.WeChatEntity;
import com.velvitia.beautiful.bean.WeChatPayEntity;
import com.velvitia.beautiful.event.Subscribe;
import com.velvitia.beautiful.event.myevent.ConsultOrderEvent;
import com.velvitia.beautiful.util.FileType;
import com.velvitia.beautiful.util.JsonUtil;
import com.velvitia.beautiful.util.LogUtil;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.ImagePopDialog;
import com.velvitia.beautiful.view.SweetAlertDialog;
import com.velvitia.beautiful.view.TitleHeadLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ImagePopDialog.OnItemClickListener so that the picker dialog's camera, gallery and
 * cancel buttons are delivered to onItemClick.
 */
public class ConsultActivity extends BaseActivity implements ImagePopDialog.OnItemClickListener{

    @Override
    public boolean isEventBusEnabled() {
        // Returns true. onConsultOrderEvent below is the @Subscribe handler that needs events to
        // be delivered.
        return true;
    }

    @BindView(R.id.title_bar)
    TitleHeadLayout title_bar;
    @BindView(R.id.consult_title)
    TextView consult_title;
    @BindView(R.id.consult_user_rl)
    AutoRelativeLayout consult_user_rl;
    @BindView(R.id.consult_user_name)
    TextView consult_user_name;
    @BindView(R.id.consult_expert)
    TextView consult_expert;
    @BindView(R.id.consult_money)
    TextView consult_money;
    @BindView(R.id.consult_type)
    TextView consult_type;
    @BindView(R.id.consult_number)
    TextView consult_number;
    @BindView(R.id.consult_describe)
    EditText consult_describe;
    @BindView(R.id.upload_recycler)
    RecyclerView upload_recycler;
    @BindView(R.id.consult_submit)
    Button consult_submit;

    /**
     * Comes from the "category" Intent extra and defaults to 0. In initViews any non-zero value
     * gets the expert suffix.
     */
    private int category;//1为专家，0为教练
    /**
     * Overwritten by the "type" extra, which defaults to 1. It is also sent as the "type" request
     * parameter. A value outside 1..3 leaves the title, label and price unset.
     */
    private int consultType = 1;//咨询类型，1为普通咨询，2为急需咨询，3为紧急咨询

    /**
     * Reused for every submission; submitConsult clears it before filling it.
     */
    private Map<String, String> params = new HashMap<>();

    private String userId;//用户的ID
    private String token;//用户的Token
    private String phone;//用户的手机号码
    private String userName;//用户姓名

    private ConsultEntity.ConsultBean consultBean;//专家的基本信息

    /**
     * Passed to both the adapter and the gallery picker. Camera results are appended without
     * checking it.
     */
    private int maxSelectNum = 20;//选择的最大数量
    private ImagePopDialog imagePopDialog;//底部弹出的文件选择框
    private GridImageAdapter imageAdapter;
    /**
     * The same list is handed to the adapter, the preview and the gallery's selectionMedia.
     * Gallery results replace its contents and camera results append to it.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();//选择的本地文件
    /**
     * Filled by upload callbacks and compared with selectedMedia.size() to detect that the batch
     * is complete. It is cleared when a submit starts and on any upload failure.
     */
    private List<String> uploadedUrls = new ArrayList<>();//上传图片成功后的图片地址
    /**
     * Reassigned by each uploadImage call. Uploads run asynchronously, so this field holds only
     * the most recently started file.
     */
    private File imageFile;//当前上传的图片文件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; views are bound and configured in initViews.
        setContentView(R.layout.activity_consult);

    }

    @Subscribe
    public void onConsultOrderEvent(ConsultOrderEvent event) {
        // Any non-null ConsultOrderEvent closes the screen.
        if (event != null && event instanceof ConsultOrderEvent) {
            finish();
        }
    }

    @OnClick({R.id.consult_submit, R.id.consult_user_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.consult_submit:
                // Submit does not validate here. It posts message 3 so that validation and the
                // upload start run in handler.handleMessage.
                handler.sendEmptyMessage(3);
                break;
            case R.id.consult_user_rl:
                // Tapping the patient row opens a dialog for editing the name.
                showUserNameDialog();
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        // Must run before any @BindView field below is used, or those fields are still null.
        ButterKnife.bind(this);

        category = getIntent().getIntExtra("category", 0);
        consultType = getIntent().getIntExtra("type", 1);

        //获取传递过来的专家信息
        consultBean = (ConsultEntity.ConsultBean) getIntent().getSerializableExtra("consult");

        // user_id is stored as an int but is converted to a String here because the request
        // parameters are String-valued.
        userId = String.valueOf(SharePreferenceUtil.getInt(this, "user_id"));
        token = SharePreferenceUtil.getString(this, "token");
        phone = SharePreferenceUtil.getString(this, "phone");
        userName = SharePreferenceUtil.getString(this, "name");

        /**
         * 设置标题样式
         */
        title_bar.setHeadShow();
        title_bar.setTitle("新建咨询单");
        title_bar.setLeftIconShow();
        title_bar.setLeftClickListener(new TitleHeadLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // With no phone, the name and number views stay empty. Submit is then rejected by the
        // empty-name check unless a name is entered through the name dialog.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortToast("手机号码获取失败，请退出重新登录");
        } else {
            consult_user_name.setText(userName);
            consult_number.setText(phone);
        }

        // Returning here skips the expert label, the price, the picker dialog and initImageGrid,
        // so no upload grid is attached. Message 3 later rejects submission because consultBean is
        // null.
        if (consultBean == null) {
            return;
        }

        // A category of 0 appends the coach suffix; every other value appends the expert suffix.
        if (category == 0) {
            consult_expert.setText(consultBean.getName() + "教练");
        } else {
            consult_expert.setText(consultBean.getName() + "专家");
        }

        //不同的咨询类型不同的说明
        switch (consultType) {
            // Ordinary consult: the label, the blue colours and a price of np × 1.6 rounded up.
            case 1:
                consult_title.setText("您本次为普通咨询，专家根据情况在方便时联系您");
                consult_type.setText("预约咨询");
                consult_type.setBackgroundResource(R.drawable.bg_consult_type);
                consult_title.setTextColor(getResources().getColor(R.color.colorBlueBg));
                consult_money.setTextColor(getResources().getColor(R.color.colorBlueBg));
                // Throws if np is not a parsable number. Example: np "50" gives 80.0, shown as ￥
                // 80; np "33" gives 52.8, which ceil turns into ￥ 53.
                consult_money.setText("￥ " + (int)Math.ceil(Double.parseDouble(consultBean.getNp()) * 1.6));
                break;
            // Urgent consult: the price is np × 1.6 × 2.
            case 2:
                consult_title.setText("您本次为急需咨询，专家将优先与您联系。如果三小时后仍未联系，则预约自动取消，所付费用将退回您的账户。");
                consult_type.setText("急需咨询");
                consult_type.setBackgroundResource(R.drawable.bg_consult_type2);
                consult_title.setTextColor(getResources().getColor(R.color.colorAttentionBg));
                consult_money.setTextColor(getResources().getColor(R.color.colorAttentionBg));
                // Rounding happens after doubling. For np "33", 105.6 becomes ￥ 106, not 2 × 53.
                consult_money.setText("￥ " + (int)Math.ceil(Double.parseDouble(consultBean.getNp()) * 1.6 * 2));
                break;
            // Emergency consult: the price is np × 1.6 × 3.
            case 3:
                consult_title.setText("您本次为紧急咨询，专家将立即与您联系。如果一小时后仍未联系，则预约自动取消，所付费用将退回您的账户。");
                consult_type.setText("紧急咨询");
                consult_type.setBackgroundResource(R.drawable.bg_consult_type3);
                consult_title.setTextColor(getResources().getColor(R.color.colorEmergencyBg));
                consult_money.setTextColor(getResources().getColor(R.color.colorEmergencyBg));
                // For np "50" this is 240.0 → ￥ 240; for np "33" it is 158.4 → ￥ 159.
                consult_money.setText("￥ " + (int)Math.ceil(Double.parseDouble(consultBean.getNp()) * 1.6 * 3));
                break;
        }

        /**
         * 选择图片的对话框
         */
        imagePopDialog = new ImagePopDialog();
        // The dialog's buttons come back to this activity through onItemClick.
        imagePopDialog.setOnItemClickListener(this);

        // The grid is set up only when consultBean is present.
        initImageGrid();
    }

    /**
     * 初始化上传图片的Grid
     */
    private void initImageGrid() {
        // Stops the RecyclerView from taking part in nested scrolling.
        upload_recycler.setNestedScrollingEnabled(false);
        upload_recycler.setHasFixedSize(true);//RecyclerView的宽高不随内容变化
        // Uses four columns, matching imageSpanCount(4) in the gallery picker.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setSmoothScrollbarEnabled(true);//启用平滑滚动条
        manager.setAutoMeasureEnabled(true);
        upload_recycler.setLayoutManager(manager);
        // The adapter reports add and remove taps through imageActionListener. That field is
        // initialised at construction, so it is already set here.
        imageAdapter = new GridImageAdapter(this, imageActionListener);
        imageAdapter.setMaxSelectNum(maxSelectNum);//设置可以选择的文件个数
        upload_recycler.setAdapter(imageAdapter);
        // Tapping a thumbnail opens a full-screen preview of selectedMedia starting at that index.
        imageAdapter.setOnItemClickListener(new GridImageAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(int position, View v) {
                PictureSelector.create(ConsultActivity.this)
                        .themeStyle(R.style.picturestyle)
                        .openExternalPreview(position, selectedMedia);
            }
        });
    }

    /**
     * 点击选中文件的Adapter的监听事件
     */
    private GridImageAdapter.OnItemActionListener imageActionListener = new GridImageAdapter.OnItemActionListener() {
        // Type 0 is the "add" cell and type 1 is the delete control on an item; any other type is
        // ignored.
        @Override
        public void onAction(int type, int position) {
            switch (type) {
                case 0:
                    /**
                     * 添加图片
                     */
                    if (imagePopDialog != null && !imagePopDialog.isVisible()) {
                        imagePopDialog.show(getSupportFragmentManager(), "image_pop");
                    }
                    break;
                case 1:
                    /**
                     * 移除当前item
                     */
                    selectedMedia.remove(position);
                    imageAdapter.notifyItemRemoved(position);
                    // With setHasFixedSize(true), item changes do not re-measure the RecyclerView,
                    // so a layout pass is requested explicitly after the list shrinks.
                    upload_recycler.requestLayout();
                    break;
            }
        }
    };


    /**
     * 选择图片的对话框的按钮（拍照  相册  取消）
     * @param view
     */
    @Override
    public void onItemClick(View view) {
        switch (view.getId()) {
            // Camera results use request code 909, which onActivityResult appends to the current
            // selection.
            case R.id.head_pop_1://拍照
                PictureSelector.create(ConsultActivity.this)
                        .openCamera(PictureMimeType.ofImage())
                        .forResult(909);
                imagePopDialog.dismiss();
                break;
            // The gallery opens preselected with selectedMedia and capped at maxSelectNum. The
            // list it returns under CHOOSE_REQUEST replaces the selection. Because compress(true)
            // is set, items may carry a compressed path that uploadImage prefers.
            case R.id.head_pop_2://相册
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picturestyle)
                        .maxSelectNum(maxSelectNum)
                        .imageSpanCount(4)//每行显示个数
                        .previewImage(true)// 是否可预览图片
                        .imageFormat(PictureMimeType.JPEG)// 图片格式后缀
                        .isZoomAnim(true)// 图片列表点击缩放效果
                        .sizeMultiplier(0.5f)// glide 加载图片大小
                        .setOutputCameraPath("/beautiful")
                        .compress(true)// 是否压缩
                        .synOrAsy(true)//同步true或异步false压缩
                        .selectionMedia(selectedMedia)// 传入已选图片
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                // The dialog is dismissed right after the picker is launched, whichever source was
                // chosen.
                imagePopDialog.dismiss();
                break;
            case R.id.head_pop_3://取消
                imagePopDialog.dismiss();
                break;
        }
    }

    /**
     * Created while the activity is constructed, so it is bound to the main looper. Message 0
     * means every upload finished, 1 means an upload failed, and 3 starts a submit.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    /**
                     * 上传文件成功
                     */
                    dismissLoading();
                    // Message 0 is sent only when the number of collected URLs reaches
                    // selectedMedia.size().
                    submitConsult();
                    break;
                case 1:
                    /**
                     * 上传文件失败
                     */
                    dismissLoading();
                    // Clearing the URLs means the other replies in the same batch cannot reach the
                    // full count. Example: with three images and one failure, at most two URLs are
                    // collected, so nothing is submitted until submit is tapped again.
                    uploadedUrls.clear();
                    break;
                case 3:
                    /**
                     * 开始提交，如果有选中的文件则先提交文件
                     */
                    uploadedUrls.clear();

                    // The checks run in order: patient name, then description, then expert data.
                    // The first one that fails shows its toast and stops the submit.
                    if (TextUtils.isEmpty(consult_user_name.getText())) {
                        ToastUtil.showShortToast("就诊人姓名不能为空");
                        return;
                    }

                    if (TextUtils.isEmpty(consult_describe.getText())) {
                        ToastUtil.showShortToast("病情描述不能为空");
                        return;
                    }

                    if (consultBean == null) {
                        ToastUtil.showShortToast("获取信息失败，请退出重新登录");
                        return;
                    }

                    // The loading indicator stays up until message 0 or 1 dismisses it.
                    showLoading();
                    if (selectedMedia.size() > 0) {
                        // Every upload is enqueued at once, so URLs are added in the order replies
                        // arrive, not in selection order.
                        for (int i = 0; i < selectedMedia.size(); i++) {
                            // The compressed file is uploaded when compression ran; otherwise the
                            // original path is used.
                            if (selectedMedia.get(i).isCompressed()) {
                                uploadImage(selectedMedia.get(i).getCompressPath());
                            } else {
                                uploadImage(selectedMedia.get(i).getPath());
                            }
                        }
                    } else {
                        // With no images, the form is submitted straight away with an empty
                        // "images" value.
                        dismissLoading();
                        submitConsult();
                    }

                    break;
            }
        }
    };

    /**
     * 上传图片到服务器
     * @param filePath
     */
    private void uploadImage(final String filePath) {
        // The file goes into the shared field and is then wrapped as a multipart body.
        imageFile = null;
        imageFile = new File(filePath);

        // The MIME type comes from FileType, and the part is sent under the form field "upfile"
        // with the file's own name.
        RequestBody requestBody = RequestBody.create(MediaType.parse(FileType.getMIMEType(imageFile)), imageFile);
        MultipartBody.Part imageBody = MultipartBody.Part.createFormData("upfile", imageFile.getName(), requestBody);
        ApiClient.getApiService().uploadFile(AppConfig.baseUrl + "uploader/imageUp.php?type=ajax", imageBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A missing body counts as a failed upload: a toast is shown and message 1 is
                // sent.
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    handler.sendEmptyMessage(1);
                    return;
                }

                String json = null;
                try {
                    // The body bytes are decoded with the platform default charset. On an
                    // IOException, json stays null and the failure branch below runs.
                    json = new String(response.body().bytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An empty or unreadable body adds no URL and counts as a failed upload
                // (message 1).
                if (TextUtils.isEmpty(json) == false) {
                    // The server's reply is treated as a path relative to the uploader directory.
                    // A reply of "x.jpg" becomes AppConfig.baseUrl + "uploader/x.jpg".
                    String uploadUrl = AppConfig.baseUrl + "uploader/" + json;//完整的图片Url
                    uploadedUrls.add(uploadUrl);
                    LogUtil.e("==================uploadImage:" + uploadUrl);
                } else {
                    handler.sendEmptyMessage(1);
                }
                // Checked after every reply. Example: with two images the first reply gives a size
                // of 1, and the second gives 2, which sends message 0.
                if (uploadedUrls.size() == selectedMedia.size()) {
                    handler.sendEmptyMessage(0);
                    LogUtil.e("==================uploadImage:finish");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.e("==========uploadImage onFailure    " + t);
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * 提交咨询
     */
    private void submitConsult() {
        // Each URL is followed by ";". Two URLs a and b give "a;b;", and no URLs give an empty
        // string.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < uploadedUrls.size(); i++) {
            buffer.append(uploadedUrls.get(i));
            buffer.append(";");
        }

        // A second loading indicator is shown, because the caller dismissed its own before calling
        // this method.
        showLoading();

        params.clear();
        params.put("userid", userId);
        params.put("token", token);
        params.put("name", consult_user_name.getText().toString());
        // The age is always sent as "20".
        params.put("age", "20");
        params.put("description", consult_describe.getText().toString());
        params.put("images", buffer.toString());
        // The consultation is addressed to the expert whose bean was passed in, using the consult
        // type chosen on entry.
        params.put("doctorid", consultBean.getId());
        params.put("type", String.valueOf(consultType));


        ApiClient.getApiService().createConsult(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The indicator is dismissed before the body is checked, so every path returns
                // with it hidden.
                dismissLoading();

                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }

                try {
                    String json = response.body().string();
                    // The same JSON is parsed twice: first as WeChatEntity for the result flag,
                    // then as WeChatPayEntity for the payment order.
                    WeChatEntity entity = JsonUtil.convertEntity(json, WeChatEntity.class);

                    // If the reply cannot be parsed, nothing is shown to the user.
                    if (entity != null) {

                        // Only the exact string "OK" counts as success.
                        if (entity.getResult().equals("OK")) {
                            ToastUtil.showShortToast("提交成功");
                            WeChatPayEntity payEntity = JsonUtil.convertEntity(json, WeChatPayEntity.class);
                            // Without payment data the screen simply closes; with payment data it
                            // stays open while payment starts.
                            if (payEntity != null) {
                                OrderBean bean = payEntity.getOrder();
                                startWeChatPay(bean);
                            } else {
                                finish();
                            }

                        } else {
                            ToastUtil.showShortToast("提交失败");
                        }

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast("服务器错误");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.e("==========uploadConsult onFailure    " + t);
                dismissLoading();
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });

    }

    /**
     * 弹出对话框修改就诊人姓名
     */
    private void showUserNameDialog() {
        // A single-line field prefilled with the current name, with the cursor placed at the end.
        final EditText input = new EditText(this);
        input.setLines(1);
        input.setSingleLine();
        input.setTextSize(12);
        input.setText(consult_user_name.getText());
        input.setSelection(input.getText().length());

        new SweetAlertDialog.Builder(this)
                .setTitle("就诊人")
                .setView(input)//在Dialog中展示这个自定义View
                .setPositiveButton("确认", new SweetAlertDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        // An empty entry keeps the old name and shows a toast. The dialog closes
                        // either way.
                        if (!TextUtils.isEmpty(input.getText())) {
                            consult_user_name.setText(input.getText());
                        } else {
                            ToastUtil.showShortToast("就诊人姓名不能为空");
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new SweetAlertDialog.OnDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 微信支付
     */
    private void startWeChatPay(OrderBean bean) {
        // The same appid is used to create and register the API and as req.appId, so these three
        // must stay identical.
        String appid = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(this, appid);
        api.registerApp(appid);
        PayReq req = new PayReq();
        req.appId = appid;
        // Every other PayReq field is copied from the server-issued order, including the
        // signature.
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.packageValue = bean.getPackageValue();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getSign();
        // extData is passed back in the payment response, so the result handler can tell that this
        // payment came from a consult.
        req.extData = "consultPay";
        // sendReq hands the request to the WeChat app and returns without the payment result.
        api.sendReq(req);
    }

    /**
     * 图片选择
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful picker results are handled; cancelled ones are ignored.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // Camera captures are appended to whatever is already selected.
                case 909:
                    /**
                     * 相机拍摄的图片
                     */
                    List<LocalMedia> cameraList = PictureSelector.obtainMultipleResult(data);
                    selectedMedia.addAll(cameraList);
                    imageAdapter.setMedias(selectedMedia);
                    imageAdapter.notifyDataSetChanged();
                    break;
                // Because the gallery was opened with the current selection, its result replaces
                // the whole list instead of adding to it.
                case PictureConfig.CHOOSE_REQUEST:
                    selectedMedia.clear();
                    selectedMedia.addAll(PictureSelector.obtainMultipleResult(data));
                    imageAdapter.setMedias(selectedMedia);
                    imageAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * 创建视频缩略图
     *
     * @param file
     * @return
     * @throws IOException
     */
    private File createVideoThumb(File file) throws IOException {
        // getFrameAtTime() with no argument returns a representative frame of the video. That
        // frame is written as a quality-80 JPEG.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(file.getAbsolutePath());
        Bitmap bitmap = media.getFrameAtTime();
        // Always uses the same file name in the external cache directory, so each call overwrites
        // the previous thumbnail.
        File f = new File(getExternalCacheDir() + "/video_thumb.jpg");
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
        return f;
    }

    /**
     * 清理缓存（包括裁剪和压缩后的图片），需要存储权限
     */
    private void clearPictureCache() {
        // Deleting the picture selector's cache requires write-storage permission, so the deletion
        // happens only inside the permission result.
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The request emits a Boolean granted flag. When it is granted, the
                        // picker's cache directory is deleted; otherwise a toast is shown.
                        onPermissionResult((boolean) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    private void onPermissionResult(boolean granted) {
                        if (granted) {
                            PictureFileUtils.deleteCacheDirFile(ConsultActivity.this);
                        } else {
                            Toast.makeText(ConsultActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
