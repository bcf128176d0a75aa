/*
 * Lets the signed-in user edit their profile: name, avatar and WeChat binding. Each change goes to
 * the server through ApiClient and, on an "OK" result, updates the views and posts a HomeFgEvent
 * on the bus. An avatar change is a chain. The ImagePopDialog choice checks runtime permissions
 * and opens the camera or gallery. onActivityResult sends the image to the system crop screen,
 * uploads the cropped file, then calls updateHeadPhoto with the server path the upload returns.
 * All requests share the userId and token read in initData and one parameter map that each request
 * clears before filling.
 */
package com.velvitia.beautiful.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velvitia.beautiful.AppConfig;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.BaseEntity;
import com.velvitia.beautiful.bean.HeadPhotoEntity;
import com.velvitia.beautiful.bean.MineEntity;
import com.velvitia.beautiful.bean.UploadEntity;
import com.velvitia.beautiful.event.BusManager;
import com.velvitia.beautiful.event.myevent.HomeFgEvent;
import com.velvitia.beautiful.module.ImageLoader;
import com.velvitia.beautiful.util.LogUtil;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.GlideCircleTransform;
import com.velvitia.beautiful.view.ImagePopDialog;
import com.velvitia.beautiful.view.SweetAlertDialog;
import com.velvitia.beautiful.view.TitleHeadLayout;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One object handles both plain view clicks and ImagePopDialog item clicks, and both handlers tell
 * sources apart by view id.
 */
public class EditInfoActivity extends BaseActivity implements View.OnClickListener, ImagePopDialog.OnItemClickListener {

    @BindView(R.id.edit_info_tv)
    TextView edit_info_tv;
    /**
     * Set by both crop-intent builders to a file URI for header_image.png in the external storage
     * root, and passed to the crop screen as EXTRA_OUTPUT.
     */
    private Uri cropOutputUri;
    /**
     * Assigned in the crop result branch just before the upload.
     */
    private File tempImageFile;
    private ArrayList<String> pictureList;
    @BindView(R.id.mine_user_name_tv)
    TextView mine_user_name_tv;
    @BindView(R.id.mine_user_phone_tv)
    TextView mine_user_phone_tv;
    /**
     * The four session values below are what every request sends; userId and token come from
     * shared preferences in initData.
     */
    private String userId;
    private String token;
    private String userName;
    private String phone;
    /**
     * Created once in initViews and reused for every avatar tap.
     */
    private ImagePopDialog imagePopDialog;
    @BindView(R.id.title_bar)
    TitleHeadLayout title_bar;
    @BindView(R.id.user_photo_iv)
    ImageView user_photo_iv;
    @BindView(R.id.user_wx_bind)
    TextView user_wx_bind;
    @BindView(R.id.user_wx_header)
    ImageView user_wx_header;
    @BindView(R.id.user_wx_name)
    TextView user_wx_name;
    @BindView(R.id.user_wx_unbind)
    TextView user_wx_unbind;
    @BindView(R.id.wx_bind_ll)
    AutoLinearLayout wx_bind_ll;
    @BindView(R.id.wx_unbind_ll)
    AutoLinearLayout wx_unbind_ll;

    //意图值
    public final int cameraRequestCode = 1;//照相
    public final int pickRequestCode = 2;//相册

    public final int cropRequestCode = 3;//裁剪
    //权限请求值
    public final int cameraPermissionRequestCode = 4;
    public final int pickPermissionRequestCode = 5;
    private MineEntity.DataBean userData;
    /**
     * Shared by every request method. Each one clears it first so keys from an earlier call, such
     * as openid or name, are not sent with the next one.
     */
    private Map<String, String> requestParams = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind in initViews, or the @BindView fields
        // would have no views to bind.
        setContentView(R.layout.activity_edit_info);

    }

    @Override
    public void initViews() {
        // Must run before any @BindView field is touched, because all the setup below uses them.
        ButterKnife.bind(this);
        title_bar.setHeadShow();
        title_bar.setTitle("修改个人信息");
        title_bar.setLeftIconShow();
        title_bar.setLeftClickListener(new TitleHeadLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // May be null when the starting intent has no "data" extra; showUserInfo then leaves the
        // avatar, name and WeChat views as the layout defines them.
        userData = (MineEntity.DataBean) getIntent().getSerializableExtra("data");
        // setFlags replaces the whole flag set, so anti-aliasing is turned back on by the next
        // line.
        user_wx_bind.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        user_wx_bind.getPaint().setAntiAlias(true);
        imagePopDialog = new ImagePopDialog();
        imagePopDialog.setOnItemClickListener(this);
        user_photo_iv.setOnClickListener(this);
        mine_user_name_tv.setOnClickListener(this);
        user_wx_unbind.setOnClickListener(this);
        user_wx_bind.setOnClickListener(this);
        edit_info_tv.setOnClickListener(this);
        // The phone number shown comes from preferences, not from userData.
        phone = SharePreferenceUtil.getString(this, "phone");
        mine_user_phone_tv.setText(phone);
        showUserInfo();
    }

    @Override
    public void initData() {
        // Stored as an int and sent as text, so user id 42 becomes "42" in every request map.
        userId = String.valueOf(SharePreferenceUtil.getInt(this, "user_id"));
        token = SharePreferenceUtil.getString(this, "token");
        userName = SharePreferenceUtil.getString(this, "name");
    }

    // 刷新用户信息
    private void showUserInfo() {
        // Nothing is loaded without the passed-in profile. In that case the name field stays as
        // the layout sets it, and only the phone line is filled.
        if (userData != null) {
            //加载头像
            ImageLoader.with(this).load(AppConfig.baseUrl + userData.getPhoto()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).transform(new GlideCircleTransform(this)).into(user_photo_iv);
            //加载用户名
            mine_user_name_tv.setText(userData.getName());
            // A null wechat object means no account is bound. wx_unbind_ll is then shown,
            // otherwise wx_bind_ll with the WeChat avatar and name, so exactly one of the two is
            // visible.
            if (userData.getWechat() == null) {
                wx_bind_ll.setVisibility(View.GONE);
                wx_unbind_ll.setVisibility(View.VISIBLE);
            } else {
                wx_bind_ll.setVisibility(View.VISIBLE);
                wx_unbind_ll.setVisibility(View.GONE);
                //加载微信头像
                ImageLoader.with(this).load(AppConfig.baseUrl + userData.getWechat().getPhoto()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).transform(new GlideCircleTransform(this)).into(user_wx_header);
                //加载微信名
                user_wx_name.setText(userData.getWechat().getName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 用户名
            case R.id.mine_user_name_tv:
                showEditNameDialog();
                break;
            case R.id.user_photo_iv:
                // The isVisible check keeps a quick second tap from adding the dialog fragment
                // again while it is already shown.
                if (imagePopDialog != null && !imagePopDialog.isVisible()) {
                    imagePopDialog.show(getSupportFragmentManager(), "image_pop");
                }
                break;
            case R.id.user_wx_bind:
                bindWechat();
                break;
            case R.id.user_wx_unbind:
                unbindWechat();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View v) {
        switch (v.getId()) {
            // Item 1 starts the camera path and item 2 the gallery path, each through its
            // permission check. Item 3 only closes the dialog.
            case R.id.head_pop_1:
                checkCameraPermission();
                imagePopDialog.dismiss();
                break;
            case R.id.head_pop_2:
                checkPickPermission();
                imagePopDialog.dismiss();
                break;
            case R.id.head_pop_3:
                imagePopDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 修改用户名
     */
    private void showEditNameDialog() {
        // The field is built in code, limited to one line and 10 characters, and prefilled with
        // the stored name with the cursor placed at its end.
        final EditText input = new EditText(this);
        input.setLines(1);
        input.setSingleLine();
        input.setTextSize(12f);
        // LengthFilter also applies to setText, so a stored name of 12 characters shows only its
        // first 10 here.
        InputFilter[] filters = {new InputFilter.LengthFilter(10)};
        input.setFilters(filters);
        input.setText(userName);
        input.setSelection(input.getText().length());
        new SweetAlertDialog.Builder(this).setTitle("修改用户名").setView(input)
                .setPositiveButton("确认",
                        new SweetAlertDialog.OnDialogClickListener() {

                            @Override
                            public void onClick(Dialog dialog,
                                                int which) {
                                // The text is sent as typed. The label and the stored name change
                                // only after the server answers OK.
                                updateUserName(input.getText().toString());
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("取消",
                        new SweetAlertDialog.OnDialogClickListener() {

                            @Override
                            public void onClick(Dialog dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        })
                .show();
    }
    /**
     * 向服务器发起绑定微信授权
     */
    private void bindWechatAccount(String unionId, String openId, final String name, final String photo){
        // The showLoading here is matched by dismissLoading in both callbacks, so the indicator
        // clears whether or not the request succeeds.
        showLoading();
        requestParams.clear();
        requestParams.put("userid", userId);
        requestParams.put("token", token);
        requestParams.put("openid", openId);
        requestParams.put("name", name);
        requestParams.put("photo", photo);
        requestParams.put("unionid", unionId);
        // enqueue runs the call in the background, and Retrofit on Android delivers the callbacks
        // on the main thread, which lets them touch views directly.
        ApiClient.getApiService().bindWechat(requestParams).enqueue(new retrofit2.Callback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                dismissLoading();
                // Retrofit gives a null body for responses it cannot convert or that carry an
                // error status. These show a generic error and change nothing.
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                // Calling equals on the literal handles a null result. Two specific messages mean
                // the session expired and lead to restartLogin; any other message is shown to the
                // user.
                if ("OK".equals(response.body().getResult())) {
                    ToastUtil.showShortToast("绑定成功");
                    wx_bind_ll.setVisibility(View.VISIBLE);
                    wx_unbind_ll.setVisibility(View.GONE);
                    //加载微信头像
                    ImageLoader.with(EditInfoActivity.this).load(photo).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).transform(new GlideCircleTransform(EditInfoActivity.this)).into(user_wx_header);
                    //加载微信名
                    user_wx_name.setText(name);
                    // Posted after each successful change in this activity so other screens can
                    // refresh their copy of the profile.
                    BusManager.getBus().post(new HomeFgEvent());

                } else if (response.body().getMsg().equals("Token已失效") || response.body().getMsg().equals("会话过期，请重新登录在执行此操作。")) {
                    restartLogin();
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
    /**
     * 向服务器解绑微信
     */
    private void unbindWechat(){
        showLoading();
        // Unbinding needs only the session pair; no WeChat identifiers are sent.
        requestParams.clear();
        requestParams.put("userid", userId);
        requestParams.put("token", token);
        ApiClient.getApiService().unbindWechat(requestParams).enqueue(new retrofit2.Callback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                dismissLoading();
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                if ("OK".equals(response.body().getResult())) {
                    ToastUtil.showShortToast("解绑成功");
                    // The layouts swap back to the unbound state. The WeChat avatar and name views
                    // keep their old content but are hidden.
                    wx_bind_ll.setVisibility(View.GONE);
                    wx_unbind_ll.setVisibility(View.VISIBLE);
                    BusManager.getBus().post(new HomeFgEvent());
                } else if (response.body().getMsg().equals("Token已失效") || response.body().getMsg().equals("会话过期，请重新登录在执行此操作。")) {
                    restartLogin();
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
    /**
     * 向服务器发起修改用户名
     */
    private void updateUserName(final String name) {
        showLoading();
        requestParams.clear();
        requestParams.put("userid", userId);
        requestParams.put("token", token);
        requestParams.put("name", name);
        ApiClient.getApiService().updateName(requestParams).enqueue(new retrofit2.Callback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                dismissLoading();
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                if ("OK".equals(response.body().getResult())) {
                    ToastUtil.showShortToast("修改成功");
                    mine_user_name_tv.setText(name);
                    // Keeping userName and the "name" preference in step makes the next edit
                    // dialog prefill the new name.
                    userName = name;
                    SharePreferenceUtil.putString(EditInfoActivity.this, "name", name);
                    BusManager.getBus().post(new HomeFgEvent());
                } else if (response.body().getMsg().equals("Token已失效") || response.body().getMsg().equals("会话过期，请重新登录在执行此操作。")) {
                    restartLogin();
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

    /**
     * 向服务器发送上传图片请求
     */
    private void uploadImage(File image) {
        showLoading();
        // The whole file becomes the body of one multipart part named "image", sent under the
        // file's own name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), image);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", image.getName(), requestFile);
        ApiClient.getApiService().uploadImage(body).enqueue(new retrofit2.Callback<UploadEntity>() {
            @Override
            public void onResponse(Call<UploadEntity> call, Response<UploadEntity> response) {
                dismissLoading();
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                // The server path of the uploaded image is passed on, and a second request sets it
                // as the user's avatar; a refused upload shows the server's message.
                if ("OK".equals(response.body().getResult())) {
                    updateHeadPhoto(response.body().getData().getImage());
                } else {
                    ToastUtil.showShortToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<UploadEntity> call, Throwable t) {
                dismissLoading();
                ToastUtil.showShortToast("服务器错误，请稍后重试");

            }
        });
    }

    /**
     * 向服务器发送上传头像请求
     */
    private void updateHeadPhoto(String path) {
        // Second step of an avatar change, sending the path the upload returned. It reuses
        // requestParams, so uploadImage's multipart call leaves the map untouched.
        showLoading();
        requestParams.clear();
        requestParams.put("userid", userId);
        requestParams.put("token", token);
        requestParams.put("image", path);
        ApiClient.getApiService().updateHeadPhoto(requestParams).enqueue(new retrofit2.Callback<HeadPhotoEntity>() {
            @Override
            public void onResponse(Call<HeadPhotoEntity> call, Response<HeadPhotoEntity> response) {
                dismissLoading();
                if (response.body() == null) {
                    ToastUtil.showShortToast("服务器错误");
                    return;
                }
                if ("OK".equals(response.body().getResult())) {
                    BusManager.getBus().post(new HomeFgEvent());
                    ToastUtil.showShortToast("修改头像成功");
                    // The new photo path from this response, prefixed with baseUrl, replaces the
                    // avatar without a full profile reload.
                    ImageLoader.with(EditInfoActivity.this).load(AppConfig.baseUrl + response.body().getData().getPhoto()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).transform(new GlideCircleTransform(EditInfoActivity.this)).into(user_photo_iv);
                    // header_image.png in the external storage root is the output file both crop
                    // builders create. It is removed only after the avatar has been saved on the
                    // server.
                    File file = new File(Environment.getExternalStorageDirectory().getPath(), "header_image.png");
                    if (file.exists()) {
                        file.delete();
                    }
                } else if (response.body().getMsg().equals("Token已失效") || response.body().getMsg().equals("会话过期，请重新登录在执行此操作。")) {
                    restartLogin();
                } else {
                    ToastUtil.showShortToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<HeadPhotoEntity> call, Throwable t) {
                dismissLoading();
                LogUtil.e("uploadService_onFailure:" + t.getMessage());
                ToastUtil.showShortToast("服务器错误，请稍后重试");
            }
        });
    }

    // 绑定微信
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // map.get returns null for any missing key, and such nulls go into the request map
            // unchanged.
            String openID = map.get("openid");// 微信的openID
            String unionid = map.get("unionid");
            String userName = map.get("name");// 微信名
            String iconUrl = map.get("iconurl");// 头像

            // The order here is unionid, then openid, then name and icon URL, which matches
            // bindWechatAccount's parameters.
            bindWechatAccount(unionid,openID,userName,iconUrl);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            ToastUtil.showShortToast("登录失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtil.showShortToast("登录取消");
        }

    };
    // 请求微信登录授权
    private void bindWechat() {
        // The config is set on the shared UMShareAPI instance before getPlatformInfo, and the
        // result arrives at authListener.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
    }
    /**
     * 结果返回和处理
     *
     * @param requestCode 哪一个意图
     * @param resultCode  哪一个结果值
     * @param data        携带的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to UMShareAPI so the WeChat authorization can finish.
        // This happens before the image branches and their early returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Any exception in the image chain is printed and swallowed, which leaves the screen as it
        // was.
        try {
            //选取图片
            if (requestCode == pickRequestCode) {
                if (resultCode == RESULT_CANCELED) {
                    ToastUtil.showShortToast("已取消");
                    return;
                }
                //跳转到系统裁剪界面
                startActivityForResult(buildCropIntent(data.getData()), cropRequestCode);
            }
            //照相
            if (requestCode == cameraRequestCode) {
                // The camera result carries no image. openCamera wrote the photo to
                // header_image.png in the external cache directory, and the crop reads that same
                // path.
                LogUtil.e("=======GET_PICTURE_BY_CAMRA======");
                if (resultCode == RESULT_CANCELED) {
                    ToastUtil.showShortToast("已取消");
                    return;
                }
                //跳转到系统裁剪界面
                startActivityForResult(buildCropIntentFromFile(getExternalCacheDir().getPath(), "header_image.png"), cropRequestCode);
            }
            //裁剪后并返回图片
            if (requestCode == cropRequestCode) {
                if (resultCode == RESULT_CANCELED) {
                    ToastUtil.showShortToast("已取消");
                    return;
                }
                //裁剪成功,上传
                tempImageFile = new File(AppConfig.headerImagePath);
                uploadImage(tempImageFile);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //---------------------------------获取权限---------------------------------------------
    public void checkPickPermission() {
        // From Android 6.0 the storage permission has to be granted at runtime; picking needs no
        // camera. Before that it is granted at install time, so the gallery opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&//如果当前系统是Android6.0或以上版本，就需要判断系统授权了吗
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {//未允许
            //弹窗让用户允许
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, pickPermissionRequestCode);
        } else {//已经允许获取权限
            openGallery();
        }
    }

    //申请照相权限
    public void checkCameraPermission() {
        // Like checkPickPermission, with the camera permission too and the camera request code, so
        // the result opens the camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&//如果当前系统是Android6.0或以上版本，就需要判断系统授权了吗
                (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED ||//未允许
                        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED)) {
            //弹窗让用户允许
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, cameraPermissionRequestCode);

        } else {//已经允许获取权限
            openCamera();
        }
    }

    /**
     * 打开系统相册
     */
    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, pickRequestCode);
    }

    /**
     * 打开相机拍照
     */
    public void openCamera() {
        // Deleting and recreating the file gives the camera an empty target. A failure here is
        // only printed, and the camera is still started.
        File file = new File(getExternalCacheDir(), "header_image.png");
        try {
            if (file.exists()) file.delete();
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //适配Android7.0以上系统采用
        Uri imageUri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this,
                    "com.velvitia.beautiful.fileprovider", file);//(参数3)通过类的校验器找到类读取地址，作用是把内容转成URI
        } else {
            imageUri = Uri.fromFile(file);
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//android提供的拍照screen的panel，需要我们吧intent给它，由他来控制那个相机工作
        // With EXTRA_OUTPUT the camera writes the full-size photo to the file instead of returning
        // a thumbnail in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//(参数5)设置了上面所需参数完成后，把intent给了panel，startActivityForResult
        startActivityForResult(intent, cameraRequestCode);// (CAMERA)


    }

    /**
     * 照片裁剪
     */
    @NonNull
    public Intent buildCropIntent(Uri uri) {
        // Builds the crop request for a gallery image. A fresh empty header_image.png in the
        // external storage root becomes the output, and the picked URI is the source.
        try {
            Intent intentCrop = new Intent("com.android.camera.action.CROP");
            File imageFile = new File(Environment.getExternalStorageDirectory().getPath(), "header_image.png");
            if (imageFile.exists()) imageFile.delete();
            imageFile.createNewFile();
            cropOutputUri = Uri.fromFile(imageFile);
            // crop为true是设置在开启的intent中设置显示的VIEW可裁剪
            intentCrop.putExtra("crop", true);
            // aspectX aspectY 是宽高的比例
            intentCrop.putExtra("aspectX", 1);
            intentCrop.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intentCrop.putExtra("outputX", 800);
            intentCrop.putExtra("outputY", 800);

            intentCrop.putExtra("scale", true);
            // return-data为true时，会直接返回bitmap数据，但是大图裁剪时会出现问题，推荐下面的做法
            // 也不能显示在图中，只能把图片保存在路径再去取出来，很是蛋疼
            intentCrop.putExtra("return-data", false);
            if (uri != null) {
                intentCrop.setDataAndType(uri, "image/*");
            }
            if (cropOutputUri != null) {
                intentCrop.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
            }
            // noFaceDetection 是对脸部的识别
            intentCrop.putExtra("noFaceDetection", true);
            // The enum's toString gives "JPEG", the text value placed in the outputFormat extra.
            intentCrop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            return intentCrop;
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException from creating the file, the user sees a toast and the method
            // returns null instead of an intent.
            ToastUtil.showShortToast("图片保存失败");
            return null;
        }
    }

    /**
     * 照片裁剪
     */
    @NonNull
    public Intent buildCropIntentFromFile(String imagePath, String imageName) {
        try {
            // The output file is recreated before the source URI is built, so a crop always writes
            // into an empty file.
            File imageFile = new File(Environment.getExternalStorageDirectory().getPath(), "header_image.png");
            if (imageFile.exists()) imageFile.delete();
            imageFile.createNewFile();

            Intent intentCrop = new Intent("com.android.camera.action.CROP");
            File file = new File(imagePath, imageName);
            Uri fileUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intentCrop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                fileUri = FileProvider.getUriForFile(this,
                        "com.velvitia.beautiful.fileprovider", file);
            } else {
                fileUri = Uri.fromFile(file);
            }

            cropOutputUri = Uri.fromFile(imageFile);
            // crop为true是设置在开启的intent中设置显示的VIEW可裁剪
            intentCrop.putExtra("crop", true);
            // aspectX aspectY 是宽高的比例
            intentCrop.putExtra("aspectX", 1);
            intentCrop.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intentCrop.putExtra("outputX", 800);
            intentCrop.putExtra("outputY", 800);

            intentCrop.putExtra("scale", true);
            // return-data为true时，会直接返回bitmap数据，但是大图裁剪时会出现问题，推荐下面的做法
            // 也不能显示在图中，只能把图片保存在路径再去取出来，很是蛋疼
            intentCrop.putExtra("return-data", false);
            if (fileUri != null) {
                intentCrop.setDataAndType(fileUri, "image/*");
            }
            if (cropOutputUri != null) {
                intentCrop.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
            }
            // noFaceDetection 是对脸部的识别
            intentCrop.putExtra("noFaceDetection", true);
            intentCrop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

            return intentCrop;

        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showShortToast("图片保存失败");
            return null;
        }

    }

    /**
     * 权限返回
     *
     * @param requestCode  请求码
     * @param permissions  权限名
     * @param grantResults 是否同意该权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grantResults order follows the requested array: for the camera code, index 0 is
        // CAMERA and index 1 is WRITE_EXTERNAL_STORAGE.
        switch (requestCode) {
            case cameraPermissionRequestCode:
                // Both must be granted. For example, camera allowed but storage refused shows the
                // refusal toast and does not open the camera.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    ToastUtil.showShortToast("对不起,您没有同意该权限");
                }
                break;
            case pickPermissionRequestCode:
                // Index 0 is WRITE_EXTERNAL_STORAGE, the one permission checkPickPermission asks
                // for; it must be granted before the gallery opens.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    ToastUtil.showShortToast("对不起,您没有同意该权限");
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
}
