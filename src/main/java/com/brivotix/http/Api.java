/*
 * Wraps a Retrofit-backed HTTP client around one Activity and exposes one public method per
 * backend endpoint, covering sign-in, doctors, search, shop, orders, courses and account settings.
 * The constructor wraps the caller's listener so that every success reply is checked for an
 * expired-session marker, attaches an interceptor, records the base URL, turns caching off and
 * builds the HttpPostService proxy. Each request method follows the same order: set a method tag
 * on this instance, sometimes turn the progress indicator off, get an Observable from httpService,
 * then hand it to doHttpDeal. The tag and the progress flag are per-instance state set just before
 * the request goes out, and the replies reach the wrapped listener together with a method string.
 */
package com.brivotix.http;

import com.brivotix.util.SPUtils;
import com.brivotix.util.Utils;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.HttpManagerApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import rx.Observable;

/**
 * A single instance serves many endpoints, but each request writes the shared tag and progress
 * state first. Callers reusing one instance should therefore treat each call as setting up that
 * state afresh.
 */
public class Api extends HttpManagerApi {
    
    /**
     * Read only inside the constructor, where it is passed to init and copied into SPUtils.
     * Reassigning this static field affects Api objects built afterwards, not ones that already
     * exist.
     */
    public static String base_url = "https://app.clinic-service.example/";
    /**
     * Created once at the end of the constructor from getRetrofit(). Every request method below
     * depends on it, so it must not be used before construction finishes.
     */
    HttpPostService httpService;

    /**
     * Both arguments are captured by the anonymous listener below. The activity is also handed to
     * the interceptor and to Utils.goLogin, so this object should not outlive that activity.
     */
    public Api(final HttpOnNextListener onNextListener, final RxFragmentActivity activity) {
        // Built before init because init is handed interceptor.getInterceptor(). The interceptor
        // also receives this Api instance, which is not yet fully constructed at this point.
        MyInterceptor interceptor = new MyInterceptor(activity, Api.this);
        // The anonymous listener sits between the library and the caller's listener. That gives
        // every reply from every endpoint of this instance a single place where the session check
        // runs.
        init(new HttpOnNextListener() {

            @Override
            public void onNext(String resulte, String method) {

                // The caller's listener gets the raw result first, and only then are the token
                // cleared and the login screen opened. A screen that reacts to the reply therefore
                // still runs before the redirect. A null result would throw at the contains check
                // below, after forwarding.
                onNextListener.onNext(resulte, method);
                // An expired session clears the stored token and sends the user back to login
                if (resulte.contains("登录失效")) {
                    SPUtils.setParam("AUTHENTICATION", "");
                    Utils.goLogin(activity, 1);
                }
            }

            @Override
            public void onError(ApiException e, String method) {
                // Errors are only forwarded. The expired-session text is checked on successful
                // replies alone, so an expiry reported as an ApiException does not clear the token
                // here.
                onNextListener.onError(e, method);
            }
        }, activity, base_url, interceptor.getInterceptor());

        // Saves the same URL that was given to init under the key "Base_Url", so code that reads
        // SPUtils can rebuild full addresses without holding an Api.
        SPUtils.setParam("Base_Url", base_url);
        //设置缓存
        setCache(false);
        // Runs after init, which is the call that receives the base URL and interceptor. The proxy
        // is therefore created with the configuration set up above.
        httpService = getRetrofit().create(HttpPostService.class);
    }

    /**
     * Each method from here down follows one pattern: set the tag, build the Observable, call
     * doHttpDeal. Keep setMethod before doHttpDeal, or the request goes out with whatever tag the
     * previous call left on this instance.
     */
    public void isRegister(String phone) {
        setMethod("isRegister");
        Observable observable = httpService.isRegister(phone);
        doHttpDeal(observable);
    }

    /**
     * The sign-in and verification calls take a HashMap, while most later calls take the Map
     * interface. A caller holding some other Map implementation has to copy it into a HashMap for
     * these.
     */
    public void send_verification(HashMap<String, String> map) {
        setMethod("send_verification");
        Observable observable = httpService.send_verification(map);
        doHttpDeal(observable);
    }

    public void check_verification(HashMap<String, String> map) {
        setMethod("check_verification");
        Observable observable = httpService.check_verification(map);
        doHttpDeal(observable);
    }

    public void socialLogin(HashMap<String, String> map) {
        setMethod("socialLogin");
        Observable observable = httpService.socialLogin(map);
        doHttpDeal(observable);
    }

    public void setPassword(HashMap<String, String> map) {
        setMethod("setPassword");
        Observable observable = httpService.setPassword(map);
        doHttpDeal(observable);
    }

    public void socialBindPhone(HashMap<String, String> map) {
        setMethod("socialBindPhone");
        Observable observable = httpService.socialBindPhone(map);
        doHttpDeal(observable);
    }

    public void login(HashMap<String, String> map) {
        setMethod("login");
        Observable observable = httpService.login(map);
        doHttpDeal(observable);
    }

    public void register(HashMap<String, String> map) {
        setMethod("register");
        Observable observable = httpService.register(map);
        doHttpDeal(observable);
    }

    public void get_banner(String type) {
        setMethod("get_banner");
        // The progress flag is turned off before the request so the banner loads without a
        // blocking indicator. The flag is instance state, so a later call on this instance that
        // does not set it again runs with whatever value this left.
        setShowProgress(false);
        Observable observable = httpService.get_banner(type);
        doHttpDeal(observable);
    }

    /**
     * The list number is fixed in code: "1" here and "2" in get_hot_doctor_list_2. Each variant
     * also has its own tag, so one listener can fill two separate lists from the two replies.
     */
    public void get_hot_doctor_list_1() {
        setMethod("get_hot_doctor_list_1");
        Observable observable = httpService.get_hot_doctor_list_1("1");
        doHttpDeal(observable);
    }

    public void get_hot_doctor_list_2() {
        setMethod("get_hot_doctor_list_2");
        Observable observable = httpService.get_hot_doctor_list_2("2");
        doHttpDeal(observable);
    }

    public void get_doctor_list(Map<String, String> map) {
        setMethod("get_doctor_list");
        Observable observable = httpService.get_doctor_list(map);
        doHttpDeal(observable);
    }

    public void get_skill_list() {
        setMethod("get_skill_list");
        Observable observable = httpService.get_skill_list();
        doHttpDeal(observable);
    }

    public void doctorDetail(Map<String, String> map) {
        setMethod("doctorDetail");
        Observable observable = httpService.doctorDetail(map);
        doHttpDeal(observable);
    }

    public void new_massage() {
        setMethod("new_massage");
        // The token comes from SPUtils.getAuthentication() at the moment of the call, not from a
        // field. A login that happens after this Api was built is therefore picked up, and so is
        // the empty value written when a session expires.
        Observable observable = httpService.new_massage(SPUtils.getAuthentication());
        doHttpDeal(observable);
    }


    public void system_massage_list(Map<String, String> map) {
        setMethod("system_massage_list");
        Observable observable = httpService.system_massage_list(map);
        doHttpDeal(observable);
    }

    public void attention_doctor(String doctor_id) {
        setMethod("attention_doctor");
        // Sends the token as a separate argument next to doctor_id, instead of inside a map as
        // most methods here do.
        Observable observable = httpService.attention_doctor(SPUtils.getAuthentication(), doctor_id);
        doHttpDeal(observable);
    }

    public void comment_list(Map<String, String> map) {
        setMethod("comment_list");
        Observable observable = httpService.comment_list(map);
        doHttpDeal(observable);
    }


    public void doctor_fields(String pid) {
        setMethod("doctor_fields");
        Observable observable = httpService.doctor_fields(pid);
        doHttpDeal(observable);
    }

    public void historySearchWords() {
        setMethod("historySearchWords");
        Observable observable = httpService.historySearchWords(SPUtils.getAuthentication());
        doHttpDeal(observable);
    }

    public void hotSearchWords() {
        setMethod("hotSearchWords");
        Observable observable = httpService.hotSearchWords();
        doHttpDeal(observable);
    }

    /**
     * The int is used only to build the tag and is not sent to the server. For example, index 0
     * yields "searchByType0" and index 2 yields "searchByType2", which keeps several result tabs
     * sharing one listener apart.
     */
    public void searchByType(Map<String, String> map, int index) {
        setMethod("searchByType" + index);
        Observable observable = httpService.searchByType(map);
        doHttpDeal(observable);
    }

    public void addRewardOrder(Map<String, String> map) {
        setMethod("addRewardOrder");
        Observable observable = httpService.addRewardOrder(map);
        doHttpDeal(observable);
    }

    public void quickProblemClassfy() {
        setMethod("quickProblemClassfy");
        Observable observable = httpService.quickProblemClassfy();
        doHttpDeal(observable);
    }

    /**
     * Takes an already built MultipartBody. The parts and their names are assembled by the caller,
     * and this method only tags and sends the request.
     */
    public void upload(MultipartBody multipartBody) {
        setMethod("upload");
        Observable observable = httpService.upload(multipartBody);
        doHttpDeal(observable);
    }

    public void doctorServiceMode(Map<String, String> map) {
        setMethod("doctorServiceMode");
        Observable observable = httpService.doctorServiceMode(map);
        doHttpDeal(observable);
    }

    public void doctorApointmentTime(String doctor_id) {
        setMethod("doctorApointmentTime");
        Observable observable = httpService.doctorApointmentTime(doctor_id);
        doHttpDeal(observable);
    }

    public void discountList(Map<String, String> map) {
        setMethod("discountList");
        Observable observable = httpService.discountList(map);
        doHttpDeal(observable);
    }

    public void addAppointment(Map<String, String> map) {
        setMethod("addAppointment");
        Observable observable = httpService.addAppointment(map);
        doHttpDeal(observable);
    }

    public void cleanHistorySearch() {
        setMethod("cleanHistorySearch");
        Observable observable = httpService.cleanHistorySearch(SPUtils.getAuthentication());
        doHttpDeal(observable);
    }

    /**
     * This overload sends only the token and uses the bare tag "searchByType". That string never
     * collides with the indexed overload, whose tags always end in a number.
     */
    public void searchByType() {
        setMethod("searchByType");
        Observable observable = httpService.searchByType(SPUtils.getAuthentication());
        doHttpDeal(observable);
    }

    public void letterPatient(Map<String, String> map) {
        setMethod("letterPatient");
        Observable observable = httpService.letterPatient(map);
        doHttpDeal(observable);
    }

    public void myCollet(Map<String, String> map) {
        setMethod("myCollet");
        Observable observable = httpService.myCollet(map);
        doHttpDeal(observable);
    }

    public void cancelCollet(Map<String, String> map) {
        setMethod("cancelCollet");
        Observable observable = httpService.cancelCollet(map);
        doHttpDeal(observable);
    }

    public void shopCancelCollet(Map<String, String> map) {
        setMethod("shopCancelCollet");
        Observable observable = httpService.shopCancelCollet(map);
        doHttpDeal(observable);
    }

    public void productList(Map<String, String> map) {
        setMethod("productList");
        Observable observable = httpService.productList(map);
        doHttpDeal(observable);
    }

    public void productDetail(Map<String, String> map) {
        setMethod("productDetail");
        Observable observable = httpService.productDetail(map);
        doHttpDeal(observable);
    }

    public void addShopCar(Map<String, String> map) {
        setMethod("addShopCar");
        Observable observable = httpService.addShopCar(map);
        doHttpDeal(observable);
    }

    public void addCollect(Map<String, String> map) {
        setMethod("addCollect");
        Observable observable = httpService.addCollect(map);
        doHttpDeal(observable);
    }

    public void get_specification(String product_id) {
        setMethod("get_specification");
        Observable observable = httpService.get_specification(product_id);
        doHttpDeal(observable);
    }

    /**
     * This overload sends the token and shares its tag with classifyList(Map) further down, so a
     * listener receives "classifyList" for both.
     */
    public void classifyList() {
        setMethod("classifyList");
        Observable observable = httpService.classifyList(SPUtils.getAuthentication());
        doHttpDeal(observable);
    }

    public void brandList(Map<String, String> map) {
        setMethod("brandList");
        Observable observable = httpService.brandList(map);
        doHttpDeal(observable);
    }

    public void shoppHistorySearchWords() {
        setMethod("shoppHistorySearchWords");
        Observable observable = httpService.shoppHistorySearchWords(SPUtils.getAuthentication());
        doHttpDeal(observable);
    }

    public void cleanShoppHistorySearch() {
        setMethod("cleanShoppHistorySearch");
        Observable observable = httpService.cleanShoppHistorySearch(SPUtils.getAuthentication());
        doHttpDeal(observable);
    }

    public void searchProduct(Map<String, String> map) {
        setMethod("searchProduct");
        Observable observable = httpService.searchProduct(map);
        doHttpDeal(observable);
    }

    public void shoppCommentList(Map<String, String> map) {
        setMethod("shoppCommentList");
        Observable observable = httpService.shoppCommentList(map);
        doHttpDeal(observable);
    }

    public void userShopOrderPay(Map<String, String> map) {
        setMethod("userShopOrderPay");
        Observable observable = httpService.userShopOrderPay(map);
        doHttpDeal(observable);
    }

    public void addSingleOrder(Map<String, String> map) {
        setMethod("addSingleOrder");
        Observable observable = httpService.addSingleOrder(map);
        doHttpDeal(observable);
    }

    public void cancleShopOrder(Map<String, String> map) {
        setMethod("cancleShopOrder");
        Observable observable = httpService.cancleShopOrder(map);
        doHttpDeal(observable);
    }

    public void deleteShopOrder(Map<String, String> map) {
        setMethod("deleteShopOrder");
        Observable observable = httpService.deleteShopOrder(map);
        doHttpDeal(observable);
    }

    public void receiveGood(Map<String, String> map) {
        setMethod("receiveGood");
        Observable observable = httpService.receiveGood(map);
        doHttpDeal(observable);
    }

    public void remindGood(Map<String, String> map) {
        setMethod("remindGood");
        Observable observable = httpService.remindGood(map);
        doHttpDeal(observable);
    }

    public void shopShare(Map<String, String> map) {
        setMethod("shopShare");
        Observable observable = httpService.shopShare(map);
        doHttpDeal(observable);
    }

    public void systemNewDetail(Map<String, String> map) {
        setMethod("systemNewDetail");
        Observable observable = httpService.systemNewDetail(map);
        doHttpDeal(observable);
    }

    /**
     * The type both picks the tag suffix and decides the progress indicator. For example, "3"
     * yields the tag "carList3" with progress on, while "1" yields "carList1" with progress off. A
     * null type throws a NullPointerException at equals, before any request is made.
     */
    public void carList(Map<String, String> map, String type) {
        setMethod("carList" + type);
        if (type.equals("3")) {
            // Both branches set the flag explicitly, so this call does not inherit whatever an
            // earlier call on the same instance left behind.
            setShowProgress(true);
        } else {
            setShowProgress(false);
        }
        Observable observable = httpService.carList(map);
        doHttpDeal(observable);
    }

    /**
     * The type is used only to build the tag; the map alone goes to the server. String
     * concatenation turns a null type into "myOrderListnull" rather than throwing.
     */
    public void myOrderList(Map<String, String> map, String type) {
        setMethod("myOrderList" + type);
        Observable observable = httpService.myOrderList(map);
        doHttpDeal(observable);
    }

    /**
     * Unlike the list methods, this passes type to the server and keeps the plain tag
     * "getBalance". Calls with different types therefore reach the listener under the same string.
     */
    public void getBalance(String type) {
        setMethod("getBalance");
        Observable observable = httpService.getBalance(type);
        doHttpDeal(observable);
    }

    public void addOrder(Map<String, String> map) {
        setMethod("addOrder");
        Observable observable = httpService.addOrder(map);
        doHttpDeal(observable);
    }

    public void prescribeDoctorList(Map<String, String> map) {
        setMethod("prescribeDoctorList");
        Observable observable = httpService.prescribeDoctorList(map);
        doHttpDeal(observable);
    }

    public void addPrescribe(Map<String, String> map) {
        setMethod("addPrescribe");
        Observable observable = httpService.addPrescribe(map);
        doHttpDeal(observable);
    }

    public void deleteShopCar(Map<String, String> map) {
        setMethod("deleteShopCar");
        Observable observable = httpService.deleteShopCar(map);
        doHttpDeal(observable);
    }

    public void cleanInvalidProduct() {
        setMethod("cleanInvalidProduct");
        Observable observable = httpService.cleanInvalidProduct(SPUtils.getAuthentication());
        doHttpDeal(observable);
    }

    public void articleShare(Map<String, String> map) {
        setMethod("articleShare");
        Observable observable = httpService.articleShare(map);
        doHttpDeal(observable);
    }

    public void videoShare(Map<String, String> map) {
        setMethod("videoShare");
        Observable observable = httpService.videoShare(map);
        doHttpDeal(observable);
    }

    public void voiceShare(Map<String, String> map) {
        setMethod("voiceShare");
        Observable observable = httpService.voiceShare(map);
        doHttpDeal(observable);
    }

    public void hotCourse() {
        setMethod("hotCourse");
        Observable observable = httpService.hotCourse();
        doHttpDeal(observable);
    }

    /**
     * This method and the two after it turn progress off; together they load the hot audio, video
     * and article lists, each under its own tag.
     */
    public void hotAudioList() {
        setMethod("hotAudioList");
        setShowProgress(false);
        Observable observable = httpService.hotAudioList();
        doHttpDeal(observable);
    }

    public void hotVedioList() {
        setMethod("hotVedioList");
        setShowProgress(false);
        Observable observable = httpService.hotVedioList();
        doHttpDeal(observable);
    }

    public void hotArticleList() {
        setMethod("hotArticleList");
        setShowProgress(false);
        Observable observable = httpService.hotArticleList();
        doHttpDeal(observable);
    }

    public void courseList(Map<String, String> map) {
        setMethod("courseList");
        Observable observable = httpService.courseList(map);
        doHttpDeal(observable);
    }

    public void audioVedioList(Map<String, String> map) {
        setMethod("audioVedioList");
        Observable observable = httpService.audioVedioList(map);
        doHttpDeal(observable);
    }

    public void articleList(Map<String, String> map) {
        setMethod("articleList");
        Observable observable = httpService.articleList(map);
        doHttpDeal(observable);
    }

    public void articleDetail(Map<String, String> map) {
        setMethod("articleDetail");
        Observable observable = httpService.articleDetail(map);
        doHttpDeal(observable);
    }

    public void chapterList(Map<String, String> map) {
        setMethod("chapterList");
        Observable observable = httpService.chapterList(map);
        doHttpDeal(observable);
    }

    public void commentList(Map<String, String> map) {
        setMethod("commentList");
        Observable observable = httpService.commentList(map);
        doHttpDeal(observable);
    }

    public void getArticleDetail(Map<String, String> map) {
        setMethod("getArticleDetail");
        Observable observable = httpService.getArticleDetail(map);
        doHttpDeal(observable);
    }

    public void addComment(Map<String, String> map) {
        setMethod("addComment");
        Observable observable = httpService.addComment(map);
        doHttpDeal(observable);
    }

    public void thumbsUp(Map<String, String> map) {
        setMethod("thumbsUp");
        Observable observable = httpService.thumbsUp(map);
        doHttpDeal(observable);
    }

    public void cancleThumbsUp(Map<String, String> map) {
        setMethod("cancleThumbsUp");
        Observable observable = httpService.cancleThumbsUp(map);
        doHttpDeal(observable);
    }

    public void courseDetail(Map<String, String> map) {
        setMethod("courseDetail");
        Observable observable = httpService.courseDetail(map);
        doHttpDeal(observable);
    }

    public void audioVedioDetail(Map<String, String> map) {
        setMethod("audioVedioDetail");
        Observable observable = httpService.audioVedioDetail(map);
        doHttpDeal(observable);
    }

    public void chapterDetail(Map<String, String> map) {
        setMethod("chapterDetail");
        Observable observable = httpService.chapterDetail(map);
        doHttpDeal(observable);
    }

    public void addCourseOrder(Map<String, String> map) {
        setMethod("addCourseOrder");
        Observable observable = httpService.addCourseOrder(map);
        doHttpDeal(observable);
    }

    public void coursePay(Map<String, String> map) {
        setMethod("coursePay");
        Observable observable = httpService.coursePay(map);
        doHttpDeal(observable);
    }

    /**
     * Like getBalance, this sends the type string straight to the service and keeps a fixed tag.
     */
    public void getUserData(String type) {
        setMethod("getUserData");
        Observable observable = httpService.getUserData(type);
        doHttpDeal(observable);
    }

    public void addressList(String type) {
        setMethod("addressList");
        Observable observable = httpService.addressList(type);
        doHttpDeal(observable);
    }

    public void updateUserInfo(Map<String, String> map) {
        setMethod("updateUserInfo");
        Observable observable = httpService.updateUserInfo(map);
        doHttpDeal(observable);
    }

    public void getUserInfo(Map<String, String> map) {
        setMethod("getUserInfo");
        Observable observable = httpService.getUserInfo(map);
        doHttpDeal(observable);
    }

    public void addAddress(Map<String, String> map) {
        setMethod("addAddress");
        Observable observable = httpService.addAddress(map);
        doHttpDeal(observable);
    }

    public void editAddress(Map<String, String> map) {
        setMethod("editAddress");
        Observable observable = httpService.editAddress(map);
        doHttpDeal(observable);
    }

    public void deleteAddress(Map<String, String> map) {
        setMethod("deleteAddress");
        Observable observable = httpService.deleteAddress(map);
        doHttpDeal(observable);
    }

    /**
     * Several account list methods from here on use this shape: the map goes to the server and
     * type is appended to the tag only. For example, type "2" produces "rewardOrderList2".
     */
    public void rewardOrderList(Map<String, String> map, String type) {
        setMethod("rewardOrderList" + type);
        Observable observable = httpService.rewardOrderList(map);
        doHttpDeal(observable);
    }

    public void myThumbsUp(Map<String, String> map, String type) {
        setMethod("myThumbsUp" + type);
        Observable observable = httpService.myThumbsUp(map);
        doHttpDeal(observable);
    }

    public void attentionList(Map<String, String> map, String type) {
        setMethod("attentionList" + type);
        Observable observable = httpService.attentionList(map);
        doHttpDeal(observable);
    }

    public void cancleAttention(Map<String, String> map) {
        setMethod("cancleAttention");
        Observable observable = httpService.cancleAttention(map);
        doHttpDeal(observable);
    }

    public void footList(Map<String, String> map, String type) {
        setMethod("footList" + type);
        Observable observable = httpService.footList(map);
        doHttpDeal(observable);
    }

    /**
     * Even a delete gets a type-suffixed tag, for example "deleteFoot1". That lets a screen with
     * several footprint tabs tell which tab's delete has completed.
     */
    public void deleteFoot(Map<String, String> map, String type) {
        setMethod("deleteFoot" + type);
        Observable observable = httpService.deleteFoot(map);
        doHttpDeal(observable);
    }

    public void updatePhone(Map<String, String> map) {
        setMethod("updatePhone");
        Observable observable = httpService.updatePhone(map);
        doHttpDeal(observable);
    }

    public void editLoginPwd(Map<String, String> map) {
        setMethod("editLoginPwd");
        Observable observable = httpService.editLoginPwd(map);
        doHttpDeal(observable);
    }

    public void forgetPayPwd(Map<String, String> map) {
        setMethod("forgetPayPwd");
        Observable observable = httpService.forgetPayPwd(map);
        doHttpDeal(observable);
    }

    public void editPayPwd(Map<String, String> map) {
        setMethod("editPayPwd");
        Observable observable = httpService.editPayPwd(map);
        doHttpDeal(observable);
    }

    public void setPayPwd(Map<String, String> map) {
        setMethod("setPayPwd");
        Observable observable = httpService.setPayPwd(map);
        doHttpDeal(observable);
    }

    public void addFeedback(Map<String, String> map) {
        setMethod("addFeedback");
        Observable observable = httpService.addFeedback(map);
        doHttpDeal(observable);
    }

    public void isBind(String type) {
        setMethod("isBind");
        Observable observable = httpService.isBind(type);
        doHttpDeal(observable);
    }

    public void myEvaluate(Map<String, String> map, String type) {
        setMethod("myEvaluate" + type);
        Observable observable = httpService.myEvaluate(map);
        doHttpDeal(observable);
    }

    public void publishEvaluate(Map<String, String> map) {
        setMethod("publishEvaluate");
        Observable observable = httpService.publishEvaluate(map);
        doHttpDeal(observable);
    }

    public void orderEvaluate(Map<String, String> map) {
        setMethod("orderEvaluate");
        Observable observable = httpService.orderEvaluate(map);
        doHttpDeal(observable);
    }

    public void viewEvaluate(Map<String, String> map) {
        setMethod("viewEvaluate");
        Observable observable = httpService.viewEvaluate(map);
        doHttpDeal(observable);
    }

    public void appointmentOrderList(Map<String, String> map, String type) {
        setMethod("appointmentOrderList" + type);
        Observable observable = httpService.appointmentOrderList(map);
        doHttpDeal(observable);
    }

    public void paymentList(Map<String, String> map) {
        setMethod("paymentList");
        Observable observable = httpService.paymentList(map);
        doHttpDeal(observable);
    }

    public void prescribeList(Map<String, String> map, String type) {
        setMethod("prescribeList" + type);
        Observable observable = httpService.prescribeList(map);
        doHttpDeal(observable);
    }

    /**
     * Sends only the map and registers the fixed tag "courseOrderList".
     */
    public void courseOrderList(Map<String, String> map, String type) {
        setMethod("courseOrderList");
        Observable observable = httpService.courseOrderList(map);
        doHttpDeal(observable);
    }

    public void myOrderDetail(Map<String, String> map) {
        setMethod("myOrderDetail");
        Observable observable = httpService.myOrderDetail(map);
        doHttpDeal(observable);
    }

    public void afterList(Map<String, String> map) {
        setMethod("afterList");
        Observable observable = httpService.afterList(map);
        doHttpDeal(observable);
    }

    public void paymentDetail(Map<String, String> map) {
        setMethod("paymentDetail");
        Observable observable = httpService.paymentDetail(map);
        doHttpDeal(observable);
    }

    public void userRecharge(Map<String, String> map) {
        setMethod("userRecharge");
        Observable observable = httpService.userRecharge(map);
        doHttpDeal(observable);
    }

    public void selectAfterType(Map<String, String> map) {
        setMethod("selectAfterType");
        Observable observable = httpService.selectAfterType(map);
        doHttpDeal(observable);
    }

    public void orderProductList(Map<String, String> map) {
        setMethod("orderProductList");
        Observable observable = httpService.orderProductList(map);
        doHttpDeal(observable);
    }

    public void applyAfter(Map<String, String> map) {
        setMethod("applyAfter");
        Observable observable = httpService.applyAfter(map);
        doHttpDeal(observable);
    }

    public void afterDetail(Map<String, String> map) {
        setMethod("afterDetail");
        Observable observable = httpService.afterDetail(map);
        doHttpDeal(observable);
    }

    public void prescribeDetail(Map<String, String> map) {
        setMethod("prescribeDetail");
        Observable observable = httpService.prescribeDetail(map);
        doHttpDeal(observable);
    }

    public void consultHistoryDetail(Map<String, String> map) {
        setMethod("consultHistoryDetail");
        Observable observable = httpService.consultHistoryDetail(map);
        doHttpDeal(observable);
    }

    public void agreeCancelAfter(Map<String, String> map) {
        setMethod("agreeCancelAfter");
        Observable observable = httpService.agreeCancelAfter(map);
        doHttpDeal(observable);
    }

    public void cancelAfter(Map<String, String> map) {
        setMethod("cancelAfter");
        Observable observable = httpService.cancelAfter(map);
        doHttpDeal(observable);
    }


    public void rewardOrderDetail(Map<String, String> map) {
        setMethod("rewardOrderDetail");
        Observable observable = httpService.rewardOrderDetail(map);
        doHttpDeal(observable);
    }

    public void cancleRewardOrder(Map<String, String> map) {
        setMethod("cancleRewardOrder");
        Observable observable = httpService.cancleRewardOrder(map);
        doHttpDeal(observable);
    }

    public void AppointmentOrderDetail(Map<String, String> map) {
        setMethod("AppointmentOrderDetail");
        Observable observable = httpService.AppointmentOrderDetail(map);
        doHttpDeal(observable);
    }

    public void cancleAppointmentOrder(Map<String, String> map) {
        setMethod("cancleAppointmentOrder");
        Observable observable = httpService.cancleAppointmentOrder(map);
        doHttpDeal(observable);
    }

    public void userSendOut(Map<String, String> map) {
        setMethod("userSendOut");
        Observable observable = httpService.userSendOut(map);
        doHttpDeal(observable);
    }

    public void writeLogistics(Map<String, String> map) {
        setMethod("writeLogistics");
        Observable observable = httpService.writeLogistics(map);
        doHttpDeal(observable);
    }

    public void logistics(Map<String, String> map) {
        setMethod("logistics");
        Observable observable = httpService.logistics(map);
        doHttpDeal(observable);
    }

    public void findAfterById(Map<String, String> map) {
        setMethod("findAfterById");
        Observable observable = httpService.findAfterById(map);
        doHttpDeal(observable);
    }

    public void editAfter(Map<String, String> map) {
        setMethod("editAfter");
        Observable observable = httpService.editAfter(map);
        doHttpDeal(observable);
    }

    public void resetPassword(Map<String, String> map) {
        setMethod("resetPassword");
        Observable observable = httpService.resetPassword(map);
        doHttpDeal(observable);
    }

    public void getAddress() {
        setMethod("getAddress");
        Observable observable = httpService.getAddress();
        doHttpDeal(observable);
    }

    /**
     * Progress is off here and in getAddress_3 so that picking a region level does not block the
     * screen.
     */
    public void getAddress_2(String parent_id) {
        setMethod("getAddress_2");
        setShowProgress(false);
        Observable observable = httpService.getAddress_2(parent_id);
        doHttpDeal(observable);
    }

    /**
     * Calls the same service method, getAddress_2, with the parent id. Only the tag differs,
     * "getAddress_3" instead of "getAddress_2", so the listener can tell which region level a
     * reply belongs to.
     */
    public void getAddress_3(String parent_id) {
        setMethod("getAddress_3");
        setShowProgress(false);
        Observable observable = httpService.getAddress_2(parent_id);
        doHttpDeal(observable);
    }

    public void appointmentPay(Map<String, String> map) {
        setMethod("appointmentPay");
        Observable observable = httpService.appointmentPay(map);
        doHttpDeal(observable);
    }

    public void rewardPay(Map<String, String> map) {
        setMethod("rewardPay");
        Observable observable = httpService.rewardPay(map);
        doHttpDeal(observable);
    }

    /**
     * Same flow as upload, but with its own service method and the tag "uploadMore", so single and
     * multiple uploads can share one listener.
     */
    public void uploadMore(MultipartBody multipartBody) {
        setMethod("uploadMore");
        Observable observable = httpService.uploadMore(multipartBody);
        doHttpDeal(observable);
    }

    public void helpConter(Map<String, String> map) {
        setMethod("helpConter");
        Observable observable = httpService.helpConter(map);
        doHttpDeal(observable);
    }

    public void article(Map<String, String> map) {
        setMethod("article");
        Observable observable = httpService.article(map);
        doHttpDeal(observable);
    }

    public void adDetail(Map<String, String> map) {
        setMethod("adDetail");
        Observable observable = httpService.adDetail(map);
        doHttpDeal(observable);
    }

    public void logisticsCompanyList(Map<String, String> map) {
        setMethod("logisticsCompanyList");
        Observable observable = httpService.logisticsCompanyList(map);
        doHttpDeal(observable);
    }

    /**
     * Shares the tag "classifyList" with the no-argument overload. The difference is that this one
     * sends a caller-built map instead of only the token.
     */
    public void classifyList(Map<String, String> map) {
        setMethod("classifyList");
        Observable observable = httpService.classifyList(map);
        doHttpDeal(observable);
    }

    public void deleteRewardOrder(Map<String, String> map) {
        setMethod("deleteRewardOrder");
        Observable observable = httpService.deleteRewardOrder(map);
        doHttpDeal(observable);
    }

    public void myDiscountList(Map<String, String> map, String type) {
        setMethod("myDiscountList" + type);
        Observable observable = httpService.myDiscountList(map);
        doHttpDeal(observable);
    }

    public void deleteAppointmentOrder(Map<String, String> map) {
        setMethod("deleteAppointmentOrder");
        Observable observable = httpService.deleteAppointmentOrder(map);
        doHttpDeal(observable);
    }

    public void setRemind(Map<String, String> map) {
        setMethod("setRemind");
        Observable observable = httpService.setRemind(map);
        doHttpDeal(observable);
    }

    public void serviceNewList(Map<String, String> map) {
        setMethod("serviceNewList");
        Observable observable = httpService.serviceNewList(map);
        doHttpDeal(observable);
    }

    /**
     * The string is used only in the tag and is not sent; the service receives just the token. For
     * example, str "a" gives "serviceNewList+++a", which stays apart from the map overload's plain
     * "serviceNewList".
     */
    public void serviceNewList(String str) {
        setMethod("serviceNewList+++" + str);
        Observable observable = httpService.serviceNewList(SPUtils.getAuthentication());
        doHttpDeal(observable);
    }

    public void unbindAuthslLogin(Map<String, String> map) {
        setMethod("unbindAuthslLogin");
        Observable observable = httpService.unbindAuthslLogin(map);
        doHttpDeal(observable);
    }

    public void socialBind(Map<String, String> map) {
        setMethod("socialBind");
        Observable observable = httpService.socialBind(map);
        doHttpDeal(observable);
    }

    public void startService(Map<String, String> map) {
        setMethod("startService");
        Observable observable = httpService.startService(map);
        doHttpDeal(observable);
    }

    public void getMerchantPhone() {
        setMethod("getMerchantPhone");
        // Sends the token alone, as getFare does below. Both read it at call time.
        Observable observable = httpService.getMerchantPhone(SPUtils.getAuthentication());
        doHttpDeal(observable);
    }

    public void getFare() {
        setMethod("getFare");
        Observable observable = httpService.getFare(SPUtils.getAuthentication());
        doHttpDeal(observable);
    }

    public void cancelCourseOrder(Map<String, String> map) {
        setMethod("cancelCourseOrder");
        Observable observable = httpService.cancelCourseOrder(map);
        doHttpDeal(observable);
    }

    public void checkOldPayPwd(Map<String, String> map) {
        setMethod("checkOldPayPwd");
        Observable observable = httpService.checkOldPayPwd(map);
        doHttpDeal(observable);
    }

    /**
     * Quantity changes in the cart turn progress off, as subShopCarNum does below, so repeated
     * taps send requests without a blocking indicator each time.
     */
    public void addShopCarNum(Map<String, String> map) {
        setMethod("addShopCarNum");
        setShowProgress(false);
        Observable observable = httpService.addShopCarNum(map);
        doHttpDeal(observable);
    }

    public void subShopCarNum(Map<String, String> map) {
        setMethod("subShopCarNum");
        setShowProgress(false);
        Observable observable = httpService.subShopCarNum(map);
        doHttpDeal(observable);
    }

    /**
     * Takes no arguments and turns progress off, as myAssessHome does. The two are kept apart only
     * by their tags.
     */
    public void myAssess() {
        setMethod("myAssess");
        setShowProgress(false);
        Observable observable = httpService.myAssess();
        doHttpDeal(observable);
    }

    public void myAssessHome() {
        setMethod("myAssessHome");
        setShowProgress(false);
        Observable observable = httpService.myAssessHome();
        doHttpDeal(observable);
    }

    public void updateShopCarSpec(Map<String, String> map) {
        setMethod("updateShopCarSpec");
        Observable observable = httpService.updateShopCarSpec(map);
        doHttpDeal(observable);
    }

    public void getOrderPayMoney(Map<String, String> map) {
        setMethod("getOrderPayMoney");
        Observable observable = httpService.getOrderPayMoney(map);
        doHttpDeal(observable);
    }

    /**
     * The int is appended to the tag, for example type 1 gives "productSpecs1", and progress is
     * turned off. Only the map reaches the server.
     */
    public void productSpecs(Map<String, String> map, int type) {
        setMethod("productSpecs" + type);
        setShowProgress(false);
        Observable observable = httpService.productSpecs(map);
        doHttpDeal(observable);
    }

    
}
