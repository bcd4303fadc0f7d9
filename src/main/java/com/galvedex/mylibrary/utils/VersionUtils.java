/*
 * Checks a remote endpoint for a newer app version and, when one exists, shows an update prompt
 * and then a download-progress dialog through the AllenVersionChecker library. checkVersion sends
 * a GET request with appType=0, parses the JSON reply into a response wrapper holding version
 * data, and compares its version number with the installed version code. Returning UIData from the
 * success callback lets the library show the prompt, while returning null ends the check. An
 * update type of "1" is stored on the builder as a forced update, and the prompt dialog reads it
 * back to block closing. One shared instance is handed out through a holder class.
 */
package com.galvedex.mylibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.galvedex.mylibrary.R;
import com.galvedex.mylibrary.bean.VersionBean;
import com.galvedex.mylibrary.dialog.VersionDialog;
import com.galvedex.mylibrary.net.CommonResponseBean;
import com.galvedex.mylibrary.net.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 版本检测工具类
 */

public class VersionUtils {

    private VersionUtils() {}

    //静态内部类
    private static class SingletonHolder {
        /**
         * The holder class is only initialized on the first getInstance call, so the instance is
         * created lazily and the JVM's class initialization guards it against concurrent creation.
         */
        private static final VersionUtils INSTANCE = new VersionUtils();
    }

    public static final VersionUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * isShow only decides whether an up-to-date toast appears; the failure callback is empty, so
     * network errors show nothing.
     */
    public void checkVersion(Context ctx,String api,boolean isShow){
        HttpParams params=new HttpParams();
        params.put("appType", "0");
        DownloadBuilder builder = AllenVersionChecker
                .getInstance()
                .requestVersion()
                .setRequestMethod(HttpRequestMethod.GET )
                .setRequestParams(params)
                .setRequestUrl(api)
                .request(new RequestVersionListener() {
                    @Override
                    public UIData onRequestVersionSuccess(DownloadBuilder downloadBuilder, String result) {
                        try{
                            // An empty reply returns null, so no dialog is shown.
                            if (StringUtils.isEmpty(result)) return null;
                            // The TypeToken keeps the generic argument VersionBean, which a plain
                            // class literal would lose during parsing.
                            Type elementType = new TypeToken<CommonResponseBean<VersionBean>>() {}.getType();
                            CommonResponseBean<VersionBean> bean = JsonUtils.getInstance().fromJson(result, elementType);
                            // The version data sits two levels deep; a null anywhere on this path
                            // throws, which the catch below turns into a null result.
                            VersionBean.ParamsDao versionBean = bean.getData().getData();
                            // The forced flag lives on the builder so that the close button and
                            // back-key handlers in the prompt dialog can read it later.
                            if ("1".equals(versionBean.getUpdateType())) {
                                downloadBuilder.setForceRedownload(true);
                            } else {
                                downloadBuilder.setForceRedownload(false);
                            }
                            // With installed code 5 and server version 6 a prompt is built; with 6
                            // and 6 the method returns null and may toast instead.
                            if (AppUtils.getAppVersionCode() < versionBean.getVersion()) {
                                UIData uiData = UIData.create();
                                uiData.setTitle(versionBean.getVersionName());
                                uiData.setDownloadUrl(versionBean.getApkUrl());
                                uiData.setContent(versionBean.getIntroduce());
                                return uiData;
                            } else {
                                if (isShow) {
                                    ToastUtils.showToast(ctx,"当前已是最新版本啊!");
                                }
                                return null;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onRequestVersionFailure(String message) {

                    }

                });
        // Both listeners are attached to the builder returned by request(...) before
        // executeMission starts the check.
        builder.setCustomVersionDialogListener(createCustomDialogTwo(builder));
        builder.setCustomDownloadingDialogListener(createCustomDownloadingDialog(ctx));
        builder.executeMission(ctx);
    }

    /**
     * request is the same builder passed to the success callback, so isForceRedownload reflects
     * the update type parsed there.
     */
    private CustomVersionDialogListener createCustomDialogTwo(final DownloadBuilder request) {
        return (context, versionBundle) -> {
            VersionDialog baseDialog = new VersionDialog(context, R.style.BaseDialog, R.layout.custom_dialog_two_layout2);
            TextView textView = baseDialog.findViewById(R.id.tv_msg);
            TextView version = baseDialog.findViewById(R.id.tvVersion);
            version.setText(request.getVersionBundle().getTitle()+"  版本更新");
            textView.setMovementMethod(ScrollingMovementMethod.getInstance());
            View   close = baseDialog.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For a forced update the close button only shows a toast and the dialog stays
                    // open.
                    if(request.isForceRedownload()){
                        ToastUtils.showToast(context,"请更新版本");
                        return;
                    }
                    baseDialog.cancel();
                    baseDialog.dismiss();
                    // A non-forced close also cancels the library's pending work, so no download
                    // follows.
                    AllenVersionChecker
                            .getInstance()
                            .cancelAllMission();
                }
            });

            textView.setText(versionBundle.getContent());
            // Touching outside dismisses the dialog only when the update is not forced.
            baseDialog.setCanceledOnTouchOutside(!request.isForceRedownload());
            baseDialog.setOnKeyListener( new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The back key is consumed only for a forced update; returning false otherwise
                    // leaves the default back handling, which dismisses the dialog.
                    if(KeyEvent.KEYCODE_BACK ==event.getKeyCode()){
                        if(request.isForceRedownload()){
                            ToastUtils.showToast(context,"请更新版本");
                            return true;
                        }
                    }
                    return false;
                }
            });
            baseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
            return baseDialog;
        };
    }


    private CustomDownloadingDialogListener createCustomDownloadingDialog(Context ctx) {
        return new CustomDownloadingDialogListener() {
            @Override
            public Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle) {
                // The initial progress is not used here; updateUI fills in the views on each
                // progress change.
                return new VersionDialog(context, R.style.BaseDialog, R.layout.dialog_download_layout);
            }
            @Override
            public void updateUI(final Dialog dialog, int progress, UIData versionBundle) {
                TextView tv_progress = dialog.findViewById(R.id.tv_progress);
                ProgressBar pb = dialog.findViewById(R.id.pb);
                pb.setProgress(progress);
                // The outer ctx formats the progress value into the library's progress string
                // resource.
                tv_progress.setText(ctx.getString(R.string.versionchecklib_progress,progress));
            }
        };
    }
}
