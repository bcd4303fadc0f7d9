/*
 * Single entry point for network calls. The one instance is built when the class first loads. It
 * creates an OkHttp client that runs RequestHeadInterceptor on every request, then a Retrofit Api
 * that uses the Gson from JsonUtils and the RxJava 3 call adapter. Each public method forwards to
 * the matching Api method and returns a cold Observable of CommonResponseBean; callers add
 * setThread and subscribe. Endpoints whose data needs no concrete type are widened to Object data
 * through any.
 */
package com.galvedex.pass.net;

import com.galvedex.mylibrary.net.CommonResponseBean;
import com.galvedex.mylibrary.net.JsonUtils;
import com.galvedex.mylibrary.net.PagerBean;
import com.galvedex.pass.bean.ApplyBean;
import com.galvedex.pass.bean.ApplySendBean;
import com.galvedex.pass.bean.BusInfoBean;
import com.galvedex.pass.bean.CompanyBean;
import com.galvedex.pass.bean.PassBean;
import com.galvedex.pass.bean.UserBean;

import java.util.ArrayList;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求入口
 */
public class DataManager {

    private static final DataManager INSTANCE = new DataManager();
    private final Api api;

    /**
     * Private, so INSTANCE is the only client; building it once shares one OkHttp connection pool
     * across all calls.
     */
    private DataManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestHeadInterceptor())
                .build();
        // Using the Gson from JsonUtils keeps request bodies and responses on the same settings as
        // manual fromJson calls.
        api = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(JsonUtils.getInstance().getGson()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    public static DataManager getInstance() {
        return INSTANCE;
    }

    //io 线程请求，主线程回调
    public static <T> ObservableTransformer<T, T> setThread() {
        // Apply with compose: the request runs on the io scheduler and results arrive on the main
        // thread, so subscribers may touch views.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //data 不需要解析成具体类型的接口
    @SuppressWarnings("unchecked")
    private static Observable<CommonResponseBean<Object>> any(Observable<? extends CommonResponseBean> observable) {
        // Generics are erased, so the cast changes nothing at runtime. data keeps whatever object
        // Gson built from Api's declared type, and callers must not assume more than Object.
        return (Observable<CommonResponseBean<Object>>) observable;
    }

    public Observable<CommonResponseBean<UserBean>> log(String phone, String pwd) {
        // Nothing is sent until the Observable is subscribed, and each subscription sends a new
        // request.
        return api.log(phone, pwd);
    }

    public Observable<CommonResponseBean<Object>> getSmsCode(String phone) {
        return any(api.getSmsCode(phone));
    }

    public Observable<CommonResponseBean<Object>> lookSmsCode(String phone, String code) {
        return any(api.lookSmsCode(phone, code));
    }

    public Observable<CommonResponseBean<Object>> register(BusInfoBean bean) {
        return any(api.register(bean));
    }

    public Observable<CommonResponseBean<Object>> resetPwd(String phone, String code, String pwd) {
        return any(api.resetPwd(phone, pwd, code));
    }

    public Observable<CommonResponseBean<Object>> phoneEdit(String newPhone, String code) {
        return any(api.phoneEdit(newPhone, code));
    }

    public Observable<CommonResponseBean<BusInfoBean>> getUserInfo() {
        return api.getUserInfo();
    }

    public Observable<CommonResponseBean<PagerBean<ApplyBean>>> applyList(String start, String end) {
        // start and end are passed through unchanged as strings; the rows arrive wrapped in
        // PagerBean.
        return api.applyList(start, end);
    }

    public Observable<CommonResponseBean<PassBean>> applyCount(String start, String end) {
        return api.applyCount(start, end);
    }

    public Observable<CommonResponseBean<Object>> applySend(ApplySendBean bean) {
        return any(api.applySend(bean));
    }

    public Observable<CommonResponseBean<ApplyBean>> getTodayInfo(String useDate) {
        return api.getTodayInfo(useDate);
    }

    public Observable<CommonResponseBean<Object>> notReportadd(String useDate) {
        return any(api.notReportadd(useDate));
    }

    public Observable<CommonResponseBean<Object>> getPassNoInfo(String passNo) {
        return any(api.getPassNoInfo(passNo));
    }

    /**
     * PassBean is the request body for addPass and detailEdit and the data type for passList and
     * passCount.
     */
    public Observable<CommonResponseBean<Object>> addPass(PassBean bean) {
        return any(api.addPass(bean));
    }

    public Observable<CommonResponseBean<Object>> detailEdit(PassBean bean) {
        return any(api.detailEdit(bean));
    }

    public Observable<CommonResponseBean<PagerBean<PassBean>>> passList(String useDate) {
        return api.passList(useDate);
    }

    public Observable<CommonResponseBean<PassBean>> passCount(String useDate) {
        return api.passCount(useDate);
    }

    /**
     * Returns the approving units; each CompanyBean can be shown in a picker through
     * getPickerViewText.
     */
    public Observable<CommonResponseBean<ArrayList<CompanyBean>>> pidAll() {
        return api.pidAll();
    }

    public Observable<CommonResponseBean<Object>> companyLst() {
        return any(api.companyLst());
    }

    public Observable<CommonResponseBean<Object>> typeLst(String sign) {
        return any(api.typeLst(sign));
    }
}
