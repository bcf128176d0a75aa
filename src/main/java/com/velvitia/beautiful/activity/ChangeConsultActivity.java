/*
 * Loads an existing consult order from the launching Intent into a form, lets the user edit the
 * description and the image grid, and sends the changes to the server. initViews reads the order
 * and the stored credentials, then fills the views through showConsultInfo. The image grid, the
 * preview and the picture selector results all work on the selectedMedia list. Tapping the title
 * bar's right text posts message 3 to uploadHandler, which validates the form and uploads each
 * local image. Server URLs are gathered in uploadedUrls, and once their count equals the size of
 * selectedMedia, message 0 triggers submitConsult; message 1 marks a failed upload.
 */
package com.velvitia.beautiful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.velvitia.beautiful.AppConfig;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.adapter.GridImageAdapter;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.BaseEntity;
import com.velvitia.beautiful.bean.ConsultOrderInfoEntity;
import com.velvitia.beautiful.event.BusManager;
import com.velvitia.beautiful.event.myevent.ShowConsultEvent;
import com.velvitia.beautiful.util.FileType;
import com.velvitia.beautiful.util.JsonUtil;
import com.velvitia.beautiful.util.LogUtil;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.ImagePopDialog;
import com.velvitia.beautiful.view.TitleHeadLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 根据传过来的数据加载
 * 图片 统一按格式放到List中
 * 上传的时候判断是否网络图片
 * 是否上传图片
 * 都不是跳过即提交
 * 都是则上传图片后提交
 */
public class ChangeConsultActivity extends BaseActivity implements ImagePopDialog.OnItemClickListener {
    /**
     * The right text set on this bar ("完成") is the submit button, and the left icon closes the
     * screen.
     */
    @BindView(R.id.title_bar)
    TitleHeadLayout title_bar;
    // 就诊人
    @BindView(R.id.consult_user_rl)
    AutoRelativeLayout consult_user_rl;
    @BindView(R.id.consult_user_name)
    TextView consult_user_name;
    /**
     * Shows orderId from the "orderid" extra, not a field of the order object.
     */
    @BindView(R.id.consult_orderid)
    TextView consult_orderid;
    // 预约时间
    @BindView(R.id.consult_time)
    TextView consult_time;
    // 预约专家
    @BindView(R.id.consult_expert)
    TextView consult_expert;
    // 咨询类型
    @BindView(R.id.consult_type)
    TextView consult_type;
    /**
     * Filled from status codes "1" to "4"; any other status keeps the layout's text.
     */
    @BindView(R.id.consult_state)
    TextView consult_state;
    // 联系电话
    @BindView(R.id.consult_number)
    TextView consult_number;
    // 病情描述
    @BindView(R.id.consult_describe)
    EditText consult_describe;
    // 图片发布
    @BindView(R.id.upload_recycler)
    RecyclerView upload_recycler;
    /**
     * Reused for every submit and cleared first in submitConsult, so no key from an earlier
     * attempt survives.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * The same limit goes to the adapter and to the gallery picker.
     */
    private int maxSelectNum = 20;// 图片最大选择数量
    private GridImageAdapter imageAdapter;
    /**
     * Backs the grid, the preview and the gallery preselection. Images already on the server are
     * entries whose paths are baseUrl plus a stored path, while local picks carry file paths.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Full URLs to submit. It is filled by remote entries at once and by upload responses as they
     * arrive, so its order follows completion rather than grid order. It is cleared at each new
     * attempt (message 3) and on failure (message 1).
     */
    private List<String> uploadedUrls = new ArrayList<>();
    // 相册拍照
    private ImagePopDialog imagePopDialog;
    // 待上传的图片文件
    private File imageFile;
    private String orderId;
    private String userId;
    private String token;
    private String phone;
    /**
     * Null when the "order" extra is missing; initViews then skips building the grid, and the
     * handler checks it again before submitting.
     */
    private ConsultOrderInfoEntity.ConsultOrderInfo consultOrderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_consult);
    }

    @Override
    public void initViews() {
        // Binding must come first, because every view field used below is assigned by it.
        ButterKnife.bind(this);
        orderId = getIntent().getStringExtra("orderid");
        consultOrderInfo = (ConsultOrderInfoEntity.ConsultOrderInfo) getIntent().getSerializableExtra("order");
        phone = SharePreferenceUtil.getString(this, "phone");
        // The id is stored as an int and turned into a string for the request, e.g. 42 becomes
        // "42".
        userId = SharePreferenceUtil.getInt(this,
                "user_id") + "";
        token = SharePreferenceUtil.getString(this,
                "token");
        // 标题栏设置
        title_bar.setHeadShow();
        title_bar.setTitle("修改咨询单");
        title_bar.setLeftIconShow();
        title_bar.setRightText("完成");
        title_bar.setLeftClickListener(new TitleHeadLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        title_bar.setMoreClickListener(new TitleHeadLayout.OnMoreClickListener() {
            @Override
            public void onMoreClick() {
                // Submission goes through message 3, so validation and the upload dispatch both
                // run inside the handler.
                uploadHandler.sendEmptyMessage(3);
            }
        });
        // Without order info, the title bar still works, but the dialog and the grid are never
        // created.
        if (consultOrderInfo == null) {
            ToastUtil.showShortToast("获取咨询单信息失败");
            return;
        }
        imagePopDialog = new ImagePopDialog();
        imagePopDialog.setOnItemClickListener(this);
        initRecycler();
        showConsultInfo();
    }

    // 订单信息
    private void showConsultInfo() {
        try {
            consult_user_name.setText(consultOrderInfo.getName());
            consult_orderid.setText(orderId);
            consult_time.setText(consultOrderInfo.getTime());
            consult_expert.setText(consultOrderInfo.getDoctor());
            // A type that is not numeric makes parseInt throw. The catch below then shows the
            // failure toast and leaves every later view, including the images, unfilled. Numbers
            // other than 1 to 3 keep the layout's label.
            switch (Integer.parseInt(consultOrderInfo.getType())) {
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
            if (consultOrderInfo.getStatus().equals("1")) {
                consult_state.setText("已提交");
            }
            if (consultOrderInfo.getStatus().equals("2")) {
                consult_state.setText("咨询中");
            }
            if (consultOrderInfo.getStatus().equals("3")) {
                consult_state.setText("已结束");
            }
            if (consultOrderInfo.getStatus().equals("4")) {
                consult_state.setText("已取消");
            }
            // The phone comes from preferences, not from the order.
            consult_number.setText(phone);
            consult_describe.setText(consultOrderInfo.getQuestion());
            String photo = consultOrderInfo.getPhoto();
            if (!TextUtils.isEmpty(photo)) {
                // Photos are joined by ";", e.g. "a.jpg;b.jpg" gives two entries, baseUrl+"a.jpg"
                // and baseUrl+"b.jpg". String.split drops trailing empty parts, so "a.jpg;" gives
                // one entry. Path, cut path and compress path all get the same URL, so whichever
                // one the handler reads, it sees a remote address.
                String[] imageUrl = photo.split(";");
                LocalMedia media;
                for (String s : imageUrl) {
                    media = new LocalMedia();
                    media.setMimeType(PictureConfig.TYPE_IMAGE);
                    media.setPath(AppConfig.baseUrl + s);
                    media.setCutPath(AppConfig.baseUrl + s);
                    media.setCompressPath(AppConfig.baseUrl + s);
                    selectedMedia.add(media);
                    LogUtil.e("==========getOrder images:" + s);
                }
            }
            // imageAdapter exists here because initViews calls initRecycler before
            // showConsultInfo.
            imageAdapter.setMedias(selectedMedia);
            imageAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            ToastUtil.showShortToast("获取咨询单信息失败");
        }
    }

    @Override
    public void initData() {
    }

    private void initRecycler() {
        // Nested scrolling is off so the grid scrolls with its parent; 4 columns match
        // imageSpanCount(4) in the gallery picker.
        upload_recycler.setNestedScrollingEnabled(false);
        upload_recycler.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        upload_recycler.setLayoutManager(manager);
        // itemActionListener is a field initializer, so it is already set when this runs.
        imageAdapter = new GridImageAdapter(this, itemActionListener);
        imageAdapter.setMaxSelectNum(maxSelectNum);
        upload_recycler.setAdapter(imageAdapter);
        // Tapping a photo previews the whole list, starting at that position.
        imageAdapter.setOnItemClickListener(new GridImageAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(int position, View v) {
                // 外部预览
                PictureSelector.create(ChangeConsultActivity.this)
                        .themeStyle(R.style.picturestyle)
                        .openExternalPreview(position, selectedMedia);
            }
        });
    }

    @OnClick({R.id.consult_user_rl})
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes: 0 means every image has a URL, so submit; 1 means an upload failed; 3 means
            // the user pressed submit.
            switch (msg.what) {
                case 0:
                    dismissLoading();
                    submitConsult();
                    break;
                case 1:
                    dismissLoading();
                    // Clearing here makes the next attempt start counting from zero, and no submit
                    // follows a failure.
                    uploadedUrls.clear();
                    break;
                case 3:
                    uploadedUrls.clear();
                    // The name is copied from the order, so it is empty only when loading the
                    // order failed.
                    if (TextUtils.isEmpty(consult_user_name.getText())) {
                        ToastUtil.showShortToast("就诊人姓名不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(consult_describe.getText())) {
                        ToastUtil.showShortToast("病情描述不能为空");
                        return;
                    }
                    if(consultOrderInfo==null){
                        ToastUtil.showShortToast("获取信息失败，请退出重新登录");
                        return;
                    }
                    showLoading();
                    // For each entry, the compressed path is used if the entry is compressed, else
                    // the original path. A path containing "http:" counts as already uploaded and
                    // is added directly; any other path is uploaded and counted when its response
                    // arrives. Example: with 3 entries, 1 remote and 2 local, the remote one makes
                    // the count 1 of 3, and the second upload response to arrive brings it to 3,
                    // which sends 0.
                    if (selectedMedia.size() > 0) {// 上传图片
                        for (int i = 0; i < selectedMedia.size(); i++) {
                            if (selectedMedia.get(i).isCompressed()) {
                                if (!selectedMedia.get(i).getCompressPath().contains("http:")) {
                                    uploadImage(selectedMedia.get(i).getCompressPath());
                                } else {
                                    uploadedUrls.add(selectedMedia.get(i).getCompressPath());
                                    // This is checked after each direct add, so when every entry
                                    // is remote, the last add sends 0 during the loop.
                                    if (uploadedUrls.size() == selectedMedia.size()) {
                                        uploadHandler.sendEmptyMessage(0);
                                        LogUtil.e("==================uploadImage:finish");
                                    }
                                }
                            } else {
                                if (!selectedMedia.get(i).getPath().contains("http:")) {
                                    uploadImage(selectedMedia.get(i).getPath());
                                } else {
                                    uploadedUrls.add(selectedMedia.get(i).getPath());
                                    if (uploadedUrls.size() == selectedMedia.size()) {
                                        uploadHandler.sendEmptyMessage(0);
                                        LogUtil.e("==================uploadImage:finish");
                                    }
                                }
                            }
                        }
                    } else {// 不上传图片
                        dismissLoading();
                        submitConsult();
                    }
                    break;
            }
        }
    };

    // 上传图片
    private void uploadImage(String path) {
        // Reassigned on every call. The request body built from it belongs to this call, so
        // parallel uploads keep their own files.
        imageFile = null;
        imageFile = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse(FileType.getMIMEType(imageFile)), imageFile);
        // The server reads the file from the form field "upfile", named after the local file.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("upfile", imageFile.getName(), requestBody);
        ApiClient.getApiService().uploadFile(AppConfig.baseUrl + "uploader/imageUp.php?type=ajax", filePart).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A null body, which also covers HTTP error codes, adds no URL and sends 1, so
                // the loading indicator is dismissed.
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    uploadHandler.sendEmptyMessage(1);
                    return;
                }
                String responseBody = null;
                try {
                    // bytes() reads the whole body. An IOException leaves responseBody null, which
                    // is then handled like an empty body.
                    responseBody = new String(response.body().bytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An empty or unreadable body adds nothing and counts as a failed upload (1).
                if (!TextUtils.isEmpty(responseBody)) {
                    // The response text is taken as a name under baseUrl + "uploader/", and the
                    // joined string is what gets submitted.
                    String uploadUrl = AppConfig.baseUrl + "uploader/" + responseBody;
                    uploadedUrls.add(uploadUrl);
                    LogUtil.e("==================uploadImage:" + uploadUrl);
                } else {
                    uploadHandler.sendEmptyMessage(1);
                }
                // Checked after every response, so whichever upload finishes last triggers the
                // submit.
                if (uploadedUrls.size() == selectedMedia.size()) {
                    uploadHandler.sendEmptyMessage(0);
                    LogUtil.e("==================uploadImage:finish");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.e("==========uploadImage onFailure    " + t);
                // Network failures count as a failed upload, like a bad body.
                uploadHandler.sendEmptyMessage(1);
            }
        });
    }

    // 提交咨询单
    private void submitConsult() {
        // Each URL is followed by ";", e.g. u1 and u2 give "u1;u2;", and an empty list gives "".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < uploadedUrls.size(); i++) {
            buffer.append(uploadedUrls.get(i));
            buffer.append(";");
        }
        // Loading is shown again because message 0 dismissed it before calling this method.
        showLoading();
        params.clear();
        params.put("userid", userId);
        params.put("token", token);
        params.put("orderid", orderId);
        params.put("description", consult_describe.getText().toString());
        params.put("images", buffer.toString());

        ApiClient.getApiService().updateConsult(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissLoading();
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                try {
                    String body = response.body().string();
                    // Success is an "OK" result field. Any other body just hides the loading
                    // indicator and keeps the screen open without a message.
                    BaseEntity entity = JsonUtil.convertEntity(body, BaseEntity.class);
                    if (entity != null && "OK".equals(entity.getResult())) {
                        ToastUtil.showShortToast("修改成功");
                        // Bus subscribers are notified of the change before this screen closes.
                        BusManager.getBus().post(new ShowConsultEvent());
                        finish();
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

    private GridImageAdapter.OnItemActionListener itemActionListener = new GridImageAdapter.OnItemActionListener() {
        @Override
        public void onAction(int type, int position) {
            // Type 0 comes from the add tile and type 1 from a tile's remove control; position
            // indexes selectedMedia.
            switch (type) {
                case 0:// 增加
                    // The isVisible check keeps a second tap from showing the dialog twice.
                    if (imagePopDialog != null && !imagePopDialog.isVisible()) {
                        imagePopDialog.show(getSupportFragmentManager(), "image_pop");
                    }
                    break;
                case 1:// 移除
                    selectedMedia.remove(position);
                    // Only the removed position is refreshed, and requestLayout lets the grid
                    // shrink its height.
                    imageAdapter.notifyItemRemoved(position);
                    upload_recycler.requestLayout();
                    break;
            }
        }
    };

    @Override
    public void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.head_pop_1:
                // Request code 909 marks a camera result, which onActivityResult appends to the
                // list.
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .forResult(909);
                imagePopDialog.dismiss();
                break;
            case R.id.head_pop_2:
                // Passing selectedMedia preselects the current images, so the result replaces the
                // list rather than adding to it.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picturestyle)
                        .maxSelectNum(maxSelectNum)// 最大图片选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .previewImage(true)// 是否可预览图片
                        .imageFormat(PictureMimeType.JPEG)// 拍照保存图片格式后缀,默认jpeg
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                        .setOutputCameraPath("/beautiful")// 自定义拍照保存路径
                        .compress(true)// 是否压缩
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .selectionMedia(selectedMedia)// 是否传入已选图片
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                imagePopDialog.dismiss();
                break;
            case R.id.head_pop_3:
                imagePopDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is checked first: 18 closes the screen whatever the request was, and
        // RESULT_OK is then told apart by request code.
        switch (resultCode) {
            case 18:
                finish();
                break;
            case RESULT_OK:
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:// 添加图片
                        // A gallery result holds the full chosen set, so the list is replaced.
                        selectedMedia.clear();
                        selectedMedia.addAll(PictureSelector.obtainMultipleResult(data));
                        imageAdapter.setMedias(selectedMedia);
                        imageAdapter.notifyDataSetChanged();
                        break;
                    case 909:// 相机
                        // A camera result holds only the new shot, so it is appended.
                        selectedMedia.addAll(PictureSelector.obtainMultipleResult(data));
                        imageAdapter.setMedias(selectedMedia);
                        imageAdapter.notifyDataSetChanged();
                        break;
                }
        }
    }
}
