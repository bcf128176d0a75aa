/*
 * Declares the Retrofit endpoints that ApiClient turns into a working client. Most methods are
 * form-encoded POSTs whose FieldMap entries become form fields, so each caller builds a Map per
 * request. Responses are parsed by Gson into the entity classes, and callers compare their result
 * field with "OK". Two GET methods take no parameters, two multipart methods send a file part, and
 * several consult methods return ResponseBody, leaving the parsing to the caller.
 */
package com.velvitia.beautiful.api;

import com.velvitia.beautiful.bean.AssetListEntity;
import com.velvitia.beautiful.bean.AuctionDetailEntity;
import com.velvitia.beautiful.bean.AuctionListEntity;
import com.velvitia.beautiful.bean.BannerEntity;
import com.velvitia.beautiful.bean.BaseEntity;
import com.velvitia.beautiful.bean.ConsultEntity;
import com.velvitia.beautiful.bean.ConsultOrderEntity;
import com.velvitia.beautiful.bean.CourseLikEntity;
import com.velvitia.beautiful.bean.FagEntity;
import com.velvitia.beautiful.bean.HeadPhotoEntity;
import com.velvitia.beautiful.bean.HomeDataEntity;
import com.velvitia.beautiful.bean.IdenityEntity;
import com.velvitia.beautiful.bean.KegelRecordEntity;
import com.velvitia.beautiful.bean.LikSportListEntity;
import com.velvitia.beautiful.bean.LoginInfoEntity;
import com.velvitia.beautiful.bean.MemberPay;
import com.velvitia.beautiful.bean.MessageEntity;
import com.velvitia.beautiful.bean.MineEntity;
import com.velvitia.beautiful.bean.PosterEntity;
import com.velvitia.beautiful.bean.RankingListEntity;
import com.velvitia.beautiful.bean.RecordLikDayEntity;
import com.velvitia.beautiful.bean.RoomAdEntity;
import com.velvitia.beautiful.bean.RoomDetailEntity;
import com.velvitia.beautiful.bean.SecurityCodeEntity;
import com.velvitia.beautiful.bean.StatisticsBean;
import com.velvitia.beautiful.bean.TaskListEntity;
import com.velvitia.beautiful.bean.UploadEntity;
import com.velvitia.beautiful.bean.UserInfoEntity;
import com.velvitia.beautiful.bean.VersionEntity;
import com.velvitia.beautiful.bean.VideoRecommendEntity;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/** The app's server API; every path is relative to AppConfig.baseUrl. */
public interface ApiService {

    @FormUrlEncoded @POST("version")
    Call<VersionEntity> getVersionInfo(@FieldMap Map<String, String> params);

    /**
     * LoginActivity sends phone, timestamp and a key derived from both.
     */
    @FormUrlEncoded @POST("sms/send")
    Call<SecurityCodeEntity> sendSecurityCode(@FieldMap Map<String, String> params);

    /**
     * Takes phone and vercode; the answer's data carries the user id, token, name and level that
     * the login screen stores.
     */
    @FormUrlEncoded @POST("login/phone")
    Call<LoginInfoEntity> loginByPhone(@FieldMap Map<String, String> params);

    /**
     * Takes openid and unionid; a result of "NOBIND" means the WeChat account has no phone linked
     * yet.
     */
    @FormUrlEncoded @POST("login/wechat")
    Call<LoginInfoEntity> loginByWechat(@FieldMap Map<String, String> params);

    /**
     * Returns the same LoginInfoEntity as the two login calls.
     */
    @FormUrlEncoded @POST("login/bind")
    Call<LoginInfoEntity> bindPhoneNumber(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("user/info")
    Call<UserInfoEntity> getUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("user/mine")
    Call<MineEntity> getMineInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("user/name")
    Call<BaseEntity> updateName(@FieldMap Map<String, String> params);

    /**
     * A single multipart part and nothing else, so no user id or token travels with it.
     */
    @Multipart @POST("upload/image")
    Call<UploadEntity> uploadImage(@Part MultipartBody.Part image);

    @FormUrlEncoded @POST("user/photo")
    Call<HeadPhotoEntity> updateHeadPhoto(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("user/wechat/bind")
    Call<BaseEntity> bindWechat(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("user/wechat/unbind")
    Call<BaseEntity> unbindWechat(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("user/location")
    Call<BaseEntity> uploadLocation(@FieldMap Map<String, String> params);

    /**
     * This GET and the one below send no parameters, so they carry no user credentials.
     */
    @GET("banner")
    Call<BannerEntity> getBanner();

    @GET("home")
    Call<HomeDataEntity> getHomeData();

    @FormUrlEncoded @POST("poster")
    Call<PosterEntity> getPoster(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("messages")
    Call<MessageEntity> getMessages(@FieldMap Map<String, String> params);

    /**
     * Shares BaseEntity<StatisticsBean> with addStatistics; RecordSportVideoActivity reads the
     * charm from that data.
     */
    @FormUrlEncoded @POST("kegel/clockin")
    Call<BaseEntity<StatisticsBean>> clockIn(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("kegel/records")
    Call<KegelRecordEntity> getKegelRecords(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("kegel/rank")
    Call<RecordLikDayEntity> getClockRank(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("task/list")
    Call<TaskListEntity> getTaskList(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("task/finish")
    Call<BaseEntity> finishTask(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("course/list")
    Call<CourseLikEntity> getCourseList(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("course/recommend")
    Call<VideoRecommendEntity> getVideoRecommend(@FieldMap Map<String, String> params);

    /**
     * RecordSportVideoActivity sends userid, token, type "train", length in seconds and media.
     */
    @FormUrlEncoded @POST("statistics")
    Call<BaseEntity<StatisticsBean>> addStatistics(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("train/list")
    Call<LikSportListEntity> getLikSportList(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("auction/list")
    Call<AuctionListEntity> getAuctionList(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("auction/detail")
    Call<AuctionDetailEntity> getAuctionDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("auction/bid")
    Call<BaseEntity> addAuctionPrice(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("auction/address")
    Call<BaseEntity> submitAuctionAddress(@FieldMap Map<String, String> params);

    /**
     * The userid and token fields are optional; RankingActivity sends an empty map when logged
     * out.
     */
    @FormUrlEncoded @POST("ranking")
    Call<RankingListEntity> getRankingList(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("store/list")
    Call<RoomAdEntity> getStoreList(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("store/detail")
    Call<RoomDetailEntity> getStoreDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("doctor/list")
    Call<ConsultEntity> getDoctorList(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("doctor/search")
    Call<ConsultEntity> searchDoctor(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("doctor/info")
    Call<ConsultEntity> getDoctorInfo(@FieldMap Map<String, String> params);

    @Multipart @POST
    Call<ResponseBody> uploadFile(@Url String url, @Part MultipartBody.Part file);

    /**
     * Returns ResponseBody, so Gson is not applied and the caller reads the raw body itself; the
     * same holds for getOrder, cancelOrder and updateConsult.
     */
    @FormUrlEncoded @POST("consult/create")
    Call<ResponseBody> createConsult(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("consult/orders")
    Call<ConsultOrderEntity> getConsultOrders(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("consult/order")
    Call<ResponseBody> getOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("consult/cancel")
    Call<ResponseBody> cancelOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("consult/update")
    Call<ResponseBody> updateConsult(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("member/pay")
    Call<MemberPay> memberPay(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("member/activate")
    Call<IdenityEntity> activateMember(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("asset/list")
    Call<AssetListEntity> getAssetList(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("feedback/list")
    Call<FagEntity> getFeedbackList(@FieldMap Map<String, String> params);

    @FormUrlEncoded @POST("feedback/send")
    Call<BaseEntity> sendFeedback(@FieldMap Map<String, String> params);
}
