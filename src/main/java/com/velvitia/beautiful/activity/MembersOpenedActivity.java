/*
 * Lets the user pick a membership plan and passes the server's order to the WeChat SDK for
 * payment. A radio group sets the plan string, the WeChat button sends it with the stored id and
 * token, and an OK reply becomes a PayReq. An expired-token message sends the user back to login
 * instead. A MemberOrderEvent received over the event bus stores membership level 1, asks the home
 * and record pages to refresh, and closes the screen. The other button opens IdentityActivity for
 * a result.
 */
package com.velvitia.beautiful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.api.ApiClient;
import com.velvitia.beautiful.bean.MemberPay;
import com.velvitia.beautiful.bean.OrderBean;
import com.velvitia.beautiful.event.BusManager;
import com.velvitia.beautiful.event.Subscribe;
import com.velvitia.beautiful.event.myevent.HomeFgEvent;
import com.velvitia.beautiful.event.myevent.MemberOrderEvent;
import com.velvitia.beautiful.event.myevent.RecordFgEvent;
import com.velvitia.beautiful.util.SharePreferenceUtil;
import com.velvitia.beautiful.util.ToastUtil;
import com.velvitia.beautiful.view.TitleHeadLayout;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class MembersOpenedActivity extends BaseActivity {

   @BindView(R.id.title_bar)
   TitleHeadLayout title_bar;
   @BindView(R.id.member_other_tv)
   TextView member_other_tv;
   @BindView(R.id.member_weixin_tv)
   TextView member_weixin_tv;
   @BindView(R.id.member_weixin_rg)
   RadioGroup member_weixin_rg;
   @BindView(R.id.member_weixin_tv1)
   RadioButton member_weixin_tv1;
   @BindView(R.id.member_weixin_tv2)
   RadioButton member_weixin_tv2;
   @BindView(R.id.member_weixin_tv3)
   RadioButton member_weixin_tv3;

   private String userId, token;
   private Map<String, String> requestParams = new HashMap<>();
   /**
    * Matches the third radio button and holds until another is checked, so paying without touching
    * the group buys the yearly plan.
    */
   private String payType = "year";

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_members_opened);

   }

   /**
    * Receives events because isEventBusEnabled returns true. Level 1 is stored and the two refresh
    * events are posted before the screen finishes.
    */
   @Subscribe
   public void onMemberOrder(MemberOrderEvent event){
      if (event != null && event instanceof MemberOrderEvent){
         SharePreferenceUtil.putInt(getApplicationContext(), "level", 1);
         BusManager.getBus().post(new HomeFgEvent());
         BusManager.getBus().post(new RecordFgEvent());
         this.finish();
      }
   }

   @Override public void initViews() {
      // Views are bound here rather than in onCreate, so the bound fields can be used only from
      // initViews onward.
      ButterKnife.bind(this);

      title_bar.setHeadShow();
      title_bar.setTitle("升级为会员");
      title_bar.setLeftIconShow();
      title_bar.setLeftClickListener(new TitleHeadLayout.OnLeftClickListener() {
         @Override
         public void onLeftClick() {
            MembersOpenedActivity.this.finish();
         }
      });

      member_weixin_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
         @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any other id leaves payType as it was.
            switch(checkedId){
               case R.id.member_weixin_tv1:
                  payType = "month";
                  break;

               case R.id.member_weixin_tv2:
                  payType = "quarter";
                  break;

               case R.id.member_weixin_tv3:
                  payType = "year";
                  break;
               default:
                  break;
            }
         }
      });
   }

   @Override public void initData() {

   }

   @Override public boolean isEventBusEnabled(){
      return true;
   }

   @OnClick({R.id.member_other_tv, R.id.member_weixin_tv})
   public void onClick(View view){
      switch(view.getId()){
         case R.id.member_other_tv:
            Intent intent = new Intent();
            intent.setClass(this,IdentityActivity.class);
            startActivityForResult(intent, 100);
            break;
         case R.id.member_weixin_tv:
            // The payment request is sent only when canClick returns true.
            if (canClick()) {
               requestMemberPay(payType);
            }
            break;
      }
   }


   /**
    * Reads the user id and token fresh on each call and clears the map, so only userid, token and
    * type are sent. Both callbacks call dismissLoading, so the loading view is hidden whichever
    * way the call ends.
    */
   private void requestMemberPay(String payTypeExtra) {

      showLoading();

      userId = String.valueOf(SharePreferenceUtil.getInt(getApplicationContext(), "user_id"));
      token = SharePreferenceUtil.getString(getApplicationContext(), "token");

      requestParams.clear();

      requestParams.put("userid", userId);
      requestParams.put("token", token);
      requestParams.put("type", payTypeExtra);


      ApiClient.getApiService().memberPay(requestParams).enqueue(new retrofit2.Callback<MemberPay>() {
         @Override public void onResponse(Call<MemberPay> call, Response<MemberPay> response) {
            dismissLoading();

            if (response.body() == null) {
               ToastUtil.showShortToast("服务器错误");
               return;
            }

            if ("OK".equals(response.body().getResult())) {
               //跳转微信
               launchWechatPay(response.body().getData());
            } else if (response.body().getMsg().equals("Token已失效") || response.body().getMsg().equals("会话过期，请重新登录在执行此操作。")) {
               restartLogin();
            } else {
               ToastUtil.showShortToast(response.body().getMsg());
            }
         }

         @Override public void onFailure(Call<MemberPay> call, Throwable t) {
            dismissLoading();
            ToastUtil.showShortToast("服务器错误，请稍后重试");
         }
      });
   }

   private void launchWechatPay(OrderBean bean) {
      // The same app id creates the API object, registers the app and fills the request.
      IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
      api.registerApp("YOUR_WECHAT_APP_ID");

      PayReq request = new PayReq();
      request.appId = "YOUR_WECHAT_APP_ID";
      // The other fields are copied from the server's order, and extData tags the request with
      // "memberPay".
      request.partnerId = bean.getPartnerid();
      request.prepayId= bean.getPrepayid();
      request.packageValue = bean.getPackageValue();
      request.nonceStr= bean.getNoncestr();
      request.timeStamp= bean.getTimestamp();
      request.sign= bean.getSign();
      request.extData = "memberPay";

      api.sendReq(request);
   }

}
