/*
 * Retrofit service interface for the app's backend, covering account and SMS-code calls, the
 * emergency apply records, daily pass use, and address and company lookups. Every method returns
 * an RxJava Observable of CommonResponseBean, so callers subscribe with a BaseObserver that sends
 * code 200 to onSuccess and every other code to onCodeError. Each annotation holds a full URL
 * built from BASE_URL, and Retrofit uses a full URL in place of the base URL it was built with.
 * Arguments go either into the query string through @Query or into the request body through @Body.
 */
package com.galvedex.pass.net;

import com.galvedex.mylibrary.net.CommonResponseBean;
import com.galvedex.mylibrary.net.PagerBean;
import com.galvedex.pass.bean.ApplyBean;
import com.galvedex.pass.bean.ApplySendBean;
import com.galvedex.pass.bean.BusInfoBean;
import com.galvedex.pass.bean.CompanyBean;
import com.galvedex.pass.bean.CompanyTypeBean;
import com.galvedex.pass.bean.PassBean;
import com.galvedex.pass.bean.UserBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Api {

    /**
     * This must be a compile-time constant because annotation values are built by string
     * concatenation with it.
     */
    String BASE_URL = "http://backend.example:8091/";
    /**
     * Written out in full rather than built from BASE_URL, so a host or port change must be made
     * here as well.
     */
    String VERSION = "http://backend.example:8091/app/version";

    //获取验证码
    @POST(BASE_URL + "user/getSmsCode")
    Observable<CommonResponseBean> getSmsCode(@Query("phone") String account);

    //验证验证码
    @POST(BASE_URL + "user/lookSmsCode")
    Observable<CommonResponseBean> lookSmsCode(@Query("phone") String phone, @Query("code") String code);

    //商家登录
    @POST(BASE_URL + "user/login")
    Observable<CommonResponseBean<UserBean>> log(@Query("phone") String account, @Query("pwd") String pwd);

    //商家注册
    @POST(BASE_URL + "user/register")
    Observable<CommonResponseBean> register(@Body BusInfoBean bus);

    /**
     * The phone number, the new password and the SMS code are all sent as query parameters, with
     * no request body.
     */
    @POST(BASE_URL + "user/resetPwd")
    Observable<CommonResponseBean> resetPwd(@Query("phone") String phone, @Query("pwd") String pwd, @Query("code") String code);

    /**
     * No user identifier is passed, and the only per-user data on the request is the token header
     * that RequestHeadInterceptor adds after login.
     */
    @POST(BASE_URL + "user/phone/edit")
    Observable<CommonResponseBean> phoneEdit(@Query("phone") String newPhone, @Query("code") String code);

    //获取商家信息
    @GET(BASE_URL + "user/getUserInfo")
    Observable<CommonResponseBean<BusInfoBean>> getUserInfo();

    /*应急库*/
    //申请列表
    @POST(BASE_URL + "apply/list")
    Observable<CommonResponseBean<PagerBean<ApplyBean>>> applyList(@Query("updateStartTime") String start, @Query("updateEndTime") String end);

    //今日应急库存
    @POST(BASE_URL + "apply/count")
    Observable<CommonResponseBean<PassBean>> applyCount(@Query("updateStartTime") String start, @Query("updateEndTime") String end);

    //编辑
    @POST(BASE_URL + "apply/send")
    Observable<CommonResponseBean> applySend(@Body ApplySendBean bean);

    /*出行管理*/
    //查看是否为未上报用户
    @GET(BASE_URL + "use/notReport/getTodayInfo")
    Observable<CommonResponseBean<ApplyBean>> getTodayInfo(@Query("useDate") String useDate);

    //确认为不出行用户
    @POST(BASE_URL + "use/notReport/add")
    Observable<CommonResponseBean> notReportadd(@Query("useDate") String useDate);

    //获取通行证号获取数据
    @GET(BASE_URL + "use/of/pass/getPassNoInfo")
    Observable<CommonResponseBean> getPassNoInfo(@Query("passNo") String passNo);

    //详情编辑
    @POST(BASE_URL + "use/of/pass/edit")
    Observable<CommonResponseBean> detailEdit(@Body PassBean bean);

    //单个添加
    @POST(BASE_URL + "use/of/pass/add")
    Observable<CommonResponseBean> addPass(@Body PassBean bean);

    //通行证列表
    @POST(BASE_URL + "use/of/pass/list")
    Observable<CommonResponseBean<PagerBean<PassBean>>> passList(@Query("useDate") String useDate);

    //批量导入
    @POST(BASE_URL + "use/of/pass/importData")
    Observable<CommonResponseBean> importData(@Body PassBean bean);

    //数据统计
    @POST(BASE_URL + "use/of/pass/count")
    Observable<CommonResponseBean<PassBean>> passCount(@Query("useDate") String useDate);

    //地址库
    //所有行政地址库
    @POST(BASE_URL + "apply/approval/pid/all")
    Observable<CommonResponseBean<ArrayList<CompanyBean>>> pidAll();

    //入口行政地址库
    @POST(BASE_URL + "apply/approval/pid/list")
    Observable<CommonResponseBean<List<CompanyBean>>> pidList();

    //根据批准单位寻找单位
    @POST(BASE_URL + "apply/approval/company/list")
    Observable<CommonResponseBean<List<CompanyBean>>> companyLst();

    @POST(BASE_URL + "apply/approval/company/list")
    Observable<CommonResponseBean<List<CompanyBean>>> companyLst(@Query("sign") String approvalBy);

    /**
     * The type argument is sent under the query name sign, the same name the companyLst overload
     * uses.
     */
    @POST(BASE_URL + "apply/enterprise/type/list")
    Observable<CommonResponseBean<List<CompanyTypeBean>>> typeLst(@Query("sign") String type);
}
