/*
 * Stand-in for CheckVersionLib (com.allenliu.versionchecklib), which no reachable registry serves: only what
 * the app calls. executeMission requests the version with OkHttp and hands the body to the listener on the main
 * thread; a UIData back shows the custom version dialog, whose view with the id versionchecklib_version_dialog_commit
 * downloads the UIData's url into the app's files, showing the custom downloading dialog.
 */
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadBuilder {

    private final RequestVersionBuilder requestVersionBuilder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CustomVersionDialogListener customVersionDialogListener;
    private CustomDownloadingDialogListener customDownloadingDialogListener;
    private boolean forceRedownload;
    private UIData versionBundle;

    DownloadBuilder(RequestVersionBuilder requestVersionBuilder) {
        this.requestVersionBuilder = requestVersionBuilder;
    }

    public UIData getVersionBundle() {
        return versionBundle;
    }

    public boolean isForceRedownload() {
        return forceRedownload;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        this.customVersionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setCustomDownloadingDialogListener(CustomDownloadingDialogListener listener) {
        this.customDownloadingDialogListener = listener;
        return this;
    }

    public void executeMission(Context context) {
        AllenVersionChecker.getInstance().call(requestVersionBuilder.buildRequest(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> requestVersionBuilder.listener.onRequestVersionFailure(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                mainHandler.post(() -> {
                    if (!response.isSuccessful()) {
                        requestVersionBuilder.listener.onRequestVersionFailure(response.message());
                        return;
                    }
                    versionBundle = requestVersionBuilder.listener.onRequestVersionSuccess(DownloadBuilder.this, body);
                    if (versionBundle != null) {
                        showVersionDialog(context);
                    }
                });
            }
        });
    }

    private void showVersionDialog(Context context) {
        // Unlike CheckVersionLib, there is no built-in dialog to fall back on. Only the commit
        // view is wired, and no view with the id versionchecklib_version_dialog_cancel is.
        Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, versionBundle);
        int commitId = context.getResources().getIdentifier("versionchecklib_version_dialog_commit", "id", context.getPackageName());
        View commit = dialog.findViewById(commitId);
        commit.setOnClickListener(v -> {
            dialog.dismiss();
            download(context);
        });
        dialog.show();
    }

    private void download(Context context) {
        Dialog dialog = customDownloadingDialogListener.getCustomDownloadingDialog(context, 0, versionBundle);
        dialog.setCancelable(false);
        dialog.show();
        customDownloadingDialogListener.updateUI(dialog, 0, versionBundle);
        // Always downloads again to update.apk in the app's files, whatever isForceRedownload
        // says. Unlike CheckVersionLib, it never reuses an earlier download or opens the installer
        // afterwards.
        File file = new File(context.getFilesDir(), "update.apk");
        Request request = new Request.Builder().url(versionBundle.getDownloadUrl()).build();
        AllenVersionChecker.getInstance().call(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(dialog::dismiss);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                long total = body.contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        mainHandler.post(() -> customDownloadingDialogListener.updateUI(dialog, progress, versionBundle));
                    }
                }
                mainHandler.post(() -> {
                    customDownloadingDialogListener.updateUI(dialog, 100, versionBundle);
                    dialog.dismiss();
                });
            }
        });
    }
}
