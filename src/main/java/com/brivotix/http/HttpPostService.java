/*
 * Declares the Retrofit endpoints the app calls with HTTP POST. Each call returns the raw response
 * body as a String inside an RxJava Observable. Nearly every call puts its parameters in the URL
 * query string through @Query or @QueryMap, not in a form or JSON body. Only the two upload calls
 * supply a body, a MultipartBody. Paths are relative, so Retrofit resolves them against the base
 * URL of whichever Retrofit instance creates the implementation. Several paths are reached from
 * more than one method, and a few method names are overloaded with different parameter styles.
 */
package com.brivotix.http;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit generates the implementation at runtime, and each method maps to one POST request. The
 * returned Observable is cold: nothing is sent until something subscribes, and each new
 * subscription sends the request again.
 */
public interface HttpPostService {

    /**
     * Each map entry becomes a URL query parameter named by its key. Retrofit rejects a null map,
     * or a null key or value, with an IllegalArgumentException, so callers must leave absent
     * fields out of the map instead of putting null in.
     */
    @POST("userApi/myInfo/AppointmentOrderDetail.json")
    Observable<String> AppointmentOrderDetail(@QueryMap Map<String, String> map);

    /**
     * This path has no userApi or api directory in front, so it resolves directly under the base
     * URL, like helpConter.json further down.
     */
    @POST("adDetail.json")
    Observable<String> adDetail(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/addAddress.json")
    Observable<String> addAddress(@QueryMap Map<String, String> map);

    @POST("userApi/home/addAppointment.json")
    Observable<String> addAppointment(@QueryMap Map<String, String> map);

    /**
     * Collecting goes to userApi/shop/collect. Cancelling it has two paths: shopCancelCollet posts
     * to userApi/shop/cancelCollet, while cancelCollet posts to userApi/myInfo/cancelCollet.
     */
    @POST("userApi/shop/collect.json")
    Observable<String> addCollect(@QueryMap Map<String, String> map);

    @POST("userApi/college/addComment.json")
    Observable<String> addComment(@QueryMap Map<String, String> map);

    @POST("userApi/college/addCourseOrder.json")
    Observable<String> addCourseOrder(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/addFeedback.json")
    Observable<String> addFeedback(@QueryMap Map<String, String> map);

    /**
     * Posts to shopCar/addOrder. addSingleOrder below posts to shop/addOrder, a different
     * directory with the same file name, so the two calls are not interchangeable.
     */
    @POST("userApi/shopCar/addOrder.json")
    Observable<String> addOrder(@QueryMap Map<String, String> map);

    @POST("userApi/shopCar/addPrescribe.json")
    Observable<String> addPrescribe(@QueryMap Map<String, String> map);

    @POST("userApi/home/addRewardOrder.json")
    Observable<String> addRewardOrder(@QueryMap Map<String, String> map);

    @POST("userApi/shop/addShopCar.json")
    Observable<String> addShopCar(@QueryMap Map<String, String> map);

    /**
     * Paired with subShopCarNum, which posts to shopCar/subShopCarNum; both take the same map
     * style and return the server's text unchanged.
     */
    @POST("userApi/shopCar/addShopCarNum.json")
    Observable<String> addShopCarNum(@QueryMap Map<String, String> map);

    @POST("userApi/shop/addOrder.json")
    Observable<String> addSingleOrder(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/addressList.json")
    Observable<String> addressList(@Query("authentication") String token);

    @POST("userApi/myInfo/afterDetail.json")
    Observable<String> afterDetail(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/afterList.json")
    Observable<String> afterList(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/agreeCancelAfter.json")
    Observable<String> agreeCancelAfter(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/applyAfter.json")
    Observable<String> applyAfter(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/appointmentOrderList.json")
    Observable<String> appointmentOrderList(@QueryMap Map<String, String> map);

    /**
     * Payment calls use the api/paymeny prefix exactly as written, as do coursePay,
     * getOrderPayMoney, rewardPay, userRecharge and userShopOrderPay.
     */
    @POST("api/paymeny/appointmentPay.json")
    Observable<String> appointmentPay(@QueryMap Map<String, String> map);

    /**
     * Article data comes from three paths: api/view/article here, userApi/myInfo/articleDetail
     * below, and userApi/college/articleDetail through getArticleDetail.
     */
    @POST("api/view/article.json")
    Observable<String> article(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/articleDetail.json")
    Observable<String> articleDetail(@QueryMap Map<String, String> map);

    @POST("userApi/college/articleList.json")
    Observable<String> articleList(@QueryMap Map<String, String> map);

    /**
     * videoShare and voiceShare post to this same college share path. The three methods differ
     * only in name, so what gets shared depends entirely on the map entries the caller supplies.
     */
    @POST("userApi/college/share.json")
    Observable<String> articleShare(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/attentionList.json")
    Observable<String> attentionList(@QueryMap Map<String, String> map);

    /**
     * Takes the token and the id as two separate query parameters, producing
     * authentication=...&id=... in the URL. Either one is dropped from the URL if passed as null.
     */
    @POST("userApi/home/attentionDoctor.json")
    Observable<String> attention_doctor(@Query("authentication") String token, @Query("id") String id);

    @POST("userApi/college/audioVedioDetail.json")
    Observable<String> audioVedioDetail(@QueryMap Map<String, String> map);

    @POST("userApi/college/audioVedioList.json")
    Observable<String> audioVedioList(@QueryMap Map<String, String> map);

    @POST("userApi/shop/brandList.json")
    Observable<String> brandList(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/cancelAfter.json")
    Observable<String> cancelAfter(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/cancelCollet.json")
    Observable<String> cancelCollet(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/cancelCourseOrder.json")
    Observable<String> cancelCourseOrder(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/cancleAppointmentOrder.json")
    Observable<String> cancleAppointmentOrder(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/cancleAttention.json")
    Observable<String> cancleAttention(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/cancleRewardOrder.json")
    Observable<String> cancleRewardOrder(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/cancleShopOrder.json")
    Observable<String> cancleShopOrder(@QueryMap Map<String, String> map);

    @POST("userApi/college/cancleThumbsUp.json")
    Observable<String> cancleThumbsUp(@QueryMap Map<String, String> map);

    @POST("userApi/shopCar/carList.json")
    Observable<String> carList(@QueryMap Map<String, String> map);

    @POST("userApi/college/chapterDetail.json")
    Observable<String> chapterDetail(@QueryMap Map<String, String> map);

    @POST("userApi/college/chapterList.json")
    Observable<String> chapterList(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/checkOldPayPwd.json")
    Observable<String> checkOldPayPwd(@QueryMap Map<String, String> map);

    /**
     * Posts the map to api/common/checkCode. send_verification posts to api/common/msg; both sit
     * outside the userApi prefix.
     */
    @POST("api/common/checkCode.json")
    Observable<String> check_verification(@QueryMap Map<String, String> map);

    /**
     * This overload posts only the token to the shop classify list. The Map overload below posts
     * to the college classify list, so Java's choice of overload by argument type also picks the
     * path.
     */
    @POST("userApi/shop/classifyList.json")
    Observable<String> classifyList(@Query("authentication") String token);

    @POST("userApi/college/classifyList.json")
    Observable<String> classifyList(@QueryMap Map<String, String> map);

    /**
     * Clears the home search history. cleanShoppHistorySearch posts to the shop variant of the
     * same file name; both send only the authentication parameter.
     */
    @POST("userApi/home/cleanHistorySearch.json")
    Observable<String> cleanHistorySearch(@Query("authentication") String token);

    @POST("userApi/shopCar/cleanInvalidProduct.json")
    Observable<String> cleanInvalidProduct(@Query("authentication") String token);

    @POST("userApi/shop/cleanHistorySearch.json")
    Observable<String> cleanShoppHistorySearch(@Query("authentication") String token);

    /**
     * Three comment lists live at different paths: college here, home through comment_list, and
     * shop through shoppCommentList.
     */
    @POST("userApi/college/commentList.json")
    Observable<String> commentList(@QueryMap Map<String, String> map);

    @POST("userApi/home/commentList.json")
    Observable<String> comment_list(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/consultHistoryDetail.json")
    Observable<String> consultHistoryDetail(@QueryMap Map<String, String> map);

    @POST("userApi/college/courseDetail.json")
    Observable<String> courseDetail(@QueryMap Map<String, String> map);

    @POST("userApi/college/courseList.json")
    Observable<String> courseList(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/courseOrderList.json ")
    Observable<String> courseOrderList(@QueryMap Map<String, String> map);

    @POST("api/paymeny/coursePay.json")
    Observable<String> coursePay(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/deleteAddress.json")
    Observable<String> deleteAddress(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/deleteAppointmentOrder.json")
    Observable<String> deleteAppointmentOrder(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/deleteFoot.json")
    Observable<String> deleteFoot(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/deleteRewardOrder.json")
    Observable<String> deleteRewardOrder(@QueryMap Map<String, String> map);

    @POST("userApi/shopCar/deleteShopCar.json")
    Observable<String> deleteShopCar(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/deleteShopOrder.json")
    Observable<String> deleteShopOrder(@QueryMap Map<String, String> map);

    /**
     * The home discount list differs from myDiscountList, which posts to
     * userApi/myInfo/discountList with its own map.
     */
    @POST("userApi/home/discountList.json")
    Observable<String> discountList(@QueryMap Map<String, String> map);

    /**
     * Sends only the id query parameter and no authentication, as doctor_fields does below.
     */
    @POST("userApi/home/doctorApointmentTime.json")
    Observable<String> doctorApointmentTime(@Query("id") String id);

    @POST("userApi/home/doctorDetail.json")
    Observable<String> doctorDetail(@QueryMap Map<String, String> map);

    @POST("userApi/home/doctorServiceMode.json")
    Observable<String> doctorServiceMode(@QueryMap Map<String, String> map);

    @POST("userApi/home/doctorFields.json")
    Observable<String> doctor_fields(@Query("id") String id);

    /**
     * This address edit posts under the doctorApi prefix. addAddress, deleteAddress and
     * addressList use userApi/myInfo.
     */
    @POST("doctorApi/myInfo/editAddress.json")
    Observable<String> editAddress(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/editAfter.json")
    Observable<String> editAfter(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/editLoginPwd.json")
    Observable<String> editLoginPwd(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/editPayPwd.json")
    Observable<String> editPayPwd(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/findAfterById.json")
    Observable<String> findAfterById(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/footList.json")
    Observable<String> footList(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/forgetPayPwd.json")
    Observable<String> forgetPayPwd(@QueryMap Map<String, String> map);

    /**
     * Takes no parameters; for a POST with no body parameter, Retrofit sends an empty request
     * body. getAddress_2 then sends an id to api/common/findChildArea.
     */
    @POST("api/common/findRoots.json")
    Observable<String> getAddress();

    @POST("api/common/findChildArea.json")
    Observable<String> getAddress_2(@Query("id") String id);

    @POST("userApi/college/articleDetail.json")
    Observable<String> getArticleDetail(@QueryMap Map<String, String> map);

    /**
     * Sends only the token to userApi/home/selectBlance; the balance comes back as the raw
     * response text.
     */
    @POST("userApi/home/selectBlance.json")
    Observable<String> getBalance(@Query("authentication") String token);

    @POST("userApi/shop/getFare.json ")
    Observable<String> getFare(@Query("authentication") String token);

    @POST("userApi/myInfo/getMerchantPhone.json")
    Observable<String> getMerchantPhone(@Query("authentication") String token);

    @POST("api/paymeny/getOrderPayMoney.json")
    Observable<String> getOrderPayMoney(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/getUserData.json")
    Observable<String> getUserData(@Query("authentication") String token);

    @POST("userApi/myInfo/getUserInfo.json")
    Observable<String> getUserInfo(@QueryMap Map<String, String> map);

    /**
     * The query key is spelled postion, and the id argument is sent under that exact key.
     */
    @POST("api/view/adList.json")
    Observable<String> get_banner(@Query("postion") String id);

    @POST("userApi/home/doctorList.json")
    Observable<String> get_doctor_list(@QueryMap Map<String, String> map);

    /**
     * Both this method and get_hot_doctor_list_2 post the type parameter to the same
     * hotListensList path, so equal type values produce identical requests.
     */
    @POST("userApi/home/hotListensList.json")
    Observable<String> get_hot_doctor_list_1(@Query("type") String type);
    
    @POST("userApi/home/hotListensList.json")
    Observable<String> get_hot_doctor_list_2(@Query("type") String type);

    @POST("userApi/home/fieldList.json")
    Observable<String> get_skill_list();

    /**
     * The argument is named token but goes out as the id query parameter.
     */
    @POST("userApi/shop/specification.json")
    Observable<String> get_specification(@Query("id") String token);

    @POST("helpConter.json")
    Observable<String> helpConter(@QueryMap Map<String, String> map);

    @POST("userApi/home/historySearchWords.json")
    Observable<String> historySearchWords(@Query("authentication") String token);

    /**
     * The college and home hot lists below take no arguments. Each sends an empty-bodied POST with
     * no authentication parameter.
     */
    @POST("userApi/college/hotArticleList.json")
    Observable<String> hotArticleList();

    @POST("userApi/college/hotAudioList.json")
    Observable<String> hotAudioList();

    @POST("userApi/college/hotCourse.json")
    Observable<String> hotCourse();

    @POST("userApi/home/hotSearchWords.json")
    Observable<String> hotSearchWords();

    @POST("userApi/college/hotVedioList.json")
    Observable<String> hotVedioList();

    @POST("userApi/myInfo/isBind.json")
    Observable<String> isBind(@Query("authentication") String token);

    /**
     * Sends the mobile string as the phone query parameter with no authentication parameter
     * attached.
     */
    @POST("userApi/auths/isPhone.json")
    Observable<String> isRegister(@Query("phone") String mobileStr);

    @POST("userApi/home/letterPatient.json")
    Observable<String> letterPatient(@QueryMap Map<String, String> map);

    /**
     * Login credentials travel in the query string, so they are part of the request URL, which
     * MyInterceptor logs along with each response.
     */
    @POST("userApi/auths/login.json")
    Observable<String> login(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/logistics.json")
    Observable<String> logistics(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/logisticsCompanyList.json")
    Observable<String> logisticsCompanyList(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/myAssess.json")
    Observable<String> myAssess();

    /**
     * Posts under doctorApi/home, while myAssess above posts under userApi/myInfo. Neither takes
     * parameters.
     */
    @POST("doctorApi/home/myAssess.json")
    Observable<String> myAssessHome();

    @POST("userApi/myInfo/myCollet.json")
    Observable<String> myCollet(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/discountList.json")
    Observable<String> myDiscountList(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/myEvaluate.json")
    Observable<String> myEvaluate(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/myOrderDetail.json")
    Observable<String> myOrderDetail(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/myOrderList.json")
    Observable<String> myOrderList(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/myThumbsUp.json")
    Observable<String> myThumbsUp(@QueryMap Map<String, String> map);

    /**
     * Posts the token to userApi/home/newSystem. system_massage_list reads the list from
     * systemNewtList, and systemNewDetail reads one entry.
     */
    @POST("userApi/home/newSystem.json")
    Observable<String> new_massage(@Query("authentication") String token);

    @POST("userApi/myInfo/orderEvaluate.json")
    Observable<String> orderEvaluate(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/orderProductList.json")
    Observable<String> orderProductList(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/paymentDetail.json")
    Observable<String> paymentDetail(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/paymentList.json")
    Observable<String> paymentList(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/prescribeDetail.json")
    Observable<String> prescribeDetail(@QueryMap Map<String, String> map);

    @POST("userApi/shopCar/prescribeDoctorList.json")
    Observable<String> prescribeDoctorList(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/prescribeList.json")
    Observable<String> prescribeList(@QueryMap Map<String, String> map);

    @POST("userApi/shop/productDetail.json")
    Observable<String> productDetail(@QueryMap Map<String, String> map);

    @POST("userApi/shop/productList.json")
    Observable<String> productList(@QueryMap Map<String, String> map);

    @POST("userApi/shopCar/productSpecs.json")
    Observable<String> productSpecs(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/publishEvaluate.json")
    Observable<String> publishEvaluate(@QueryMap Map<String, String> map);
    
    @POST("userApi/home/quickProblemClassfy.json")
    Observable<String> quickProblemClassfy();

    @POST("userApi/myInfo/receiveGood.json")
    Observable<String> receiveGood(@QueryMap Map<String, String> map);

    /**
     * Registration, resetPassword and setPassword all use userApi/auths and, like login, send
     * their fields as query parameters.
     */
    @POST("userApi/auths/register.json")
    Observable<String> register(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/remindGood.json")
    Observable<String> remindGood(@QueryMap Map<String, String> map);

    @POST("userApi/auths/resetPassword.json")
    Observable<String> resetPassword(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/rewardOrderDetail.json")
    Observable<String> rewardOrderDetail(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/rewardOrderList.json")
    Observable<String> rewardOrderList(@QueryMap Map<String, String> map);

    @POST("api/paymeny/rewardPay.json")
    Observable<String> rewardPay(@QueryMap Map<String, String> map);

    /**
     * Both searchByType overloads post to one path. This one sends only the token (parameter named
     * toekn); the Map overload sends whatever entries the caller builds.
     */
    @POST("userApi/home/searchByType.json")
    Observable<String> searchByType(@Query("authentication") String toekn);

    @POST("userApi/home/searchByType.json")
    Observable<String> searchByType(@QueryMap Map<String, String> map);

    @POST("userApi/shop/searchProduct.json")
    Observable<String> searchProduct(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/selectAfterType.json")
    Observable<String> selectAfterType(@QueryMap Map<String, String> map);

    @POST("api/common/msg.json")
    Observable<String> send_verification(@QueryMap Map<String, String> map);

    /**
     * Same pairing as searchByType: a token-only overload and a Map overload share the
     * serviceNewList path.
     */
    @POST("userApi/home/serviceNewList.json")
    Observable<String> serviceNewList(@Query("authentication") String token);

    @POST("userApi/home/serviceNewList.json")
    Observable<String> serviceNewList(@QueryMap Map<String, String> map);

    @POST("userApi/auths/setPassword.json")
    Observable<String> setPassword(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/setPayPwd.json")
    Observable<String> setPayPwd(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/setRemind.json")
    Observable<String> setRemind(@QueryMap Map<String, String> map);

    @POST("userApi/shop/cancelCollet.json")
    Observable<String> shopCancelCollet(@QueryMap Map<String, String> map);

    @POST("userApi/shop/share.json")
    Observable<String> shopShare(@QueryMap Map<String, String> map);

    @POST("userApi/shop/commentList.json")
    Observable<String> shoppCommentList(@QueryMap Map<String, String> map);

    @POST("userApi/shop/historySearchWords.json")
    Observable<String> shoppHistorySearchWords(@Query("authentication") String token);

    /**
     * socialBind is under userApi/myInfo. socialBindPhone and socialLogin are under userApi/auths,
     * next to the password calls.
     */
    @POST("userApi/myInfo/socialBind.json")
    Observable<String> socialBind(@QueryMap Map<String, String> map);

    @POST("userApi/auths/socialBindPhone.json")
    Observable<String> socialBindPhone(@QueryMap Map<String, String> map);

    @POST("userApi/auths/socialLogin.json")
    Observable<String> socialLogin(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/startService.json")
    Observable<String> startService(@QueryMap Map<String, String> map);

    @POST("userApi/shopCar/subShopCarNum.json")
    Observable<String> subShopCarNum(@QueryMap Map<String, String> map);

    @POST("userApi/home/systemNewDetail.json ")
    Observable<String> systemNewDetail(@QueryMap Map<String, String> map);

    @POST("userApi/home/systemNewtList.json")
    Observable<String> system_massage_list(@QueryMap Map<String, String> map);

    @POST("userApi/college/thumbsUp.json")
    Observable<String> thumbsUp(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/unbindAuthslLogin.json")
    Observable<String> unbindAuthslLogin(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/updatePhone.json")
    Observable<String> updatePhone(@QueryMap Map<String, String> map);

    @POST("userApi/shopCar/updateShopCarSpec.json")
    Observable<String> updateShopCarSpec(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/updateUserInfo.json")
    Observable<String> updateUserInfo(@QueryMap Map<String, String> map);

    /**
     * The MultipartBody is passed through without a converter and sent as the request body, with
     * its own multipart content type and boundary. No query parameters are added, so any other
     * field has to travel as a part inside the body.
     */
    @POST("api/common/upload.json")
    Observable<String> upload(@Body MultipartBody body);

    /**
     * Same body handling as upload, aimed at uploadMore. The number of parts is whatever the
     * caller built into the MultipartBody.
     */
    @POST("api/common/uploadMore.json")
    Observable<String> uploadMore(@Body MultipartBody body);

    @POST("api/paymeny/userRecharge.json")
    Observable<String> userRecharge(@QueryMap Map<String, String> map);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segments of the base URL. Every other path here is instead appended to the base URL.
     */
    @POST("/userApi/myInfo/userSendOut.json")
    Observable<String> userSendOut(@QueryMap Map<String, String> map);

    @POST("api/paymeny/userShopOrderPay.json")
    Observable<String> userShopOrderPay(@QueryMap Map<String, String> map);

    /**
     * Shares the college share path with articleShare and voiceShare.
     */
    @POST("userApi/college/share.json")
    Observable<String> videoShare(@QueryMap Map<String, String> map);

    @POST("userApi/myInfo/viewEvaluate.json")
    Observable<String> viewEvaluate(@QueryMap Map<String, String> map);

    @POST("userApi/college/share.json")
    Observable<String> voiceShare(@QueryMap Map<String, String> map);

    /**
     * Posts the caller's logistics fields as query parameters. logistics and logisticsCompanyList
     * read the related data from userApi/myInfo.
     */
    @POST("userApi/myInfo/writeLogistics.json")
    Observable<String> writeLogistics(@QueryMap Map<String, String> map);
}
