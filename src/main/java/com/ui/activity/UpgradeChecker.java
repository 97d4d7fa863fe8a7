/*
 * Acts on an UpgradeRequest according to its upgradeType. 0 means no upgrade, 1 shows a dialog the
 * user may decline, and 2 shows one that can only be closed by downloading. Accepting creates a
 * Downloader with this object as listener; its installApk callback opens the package installer and
 * exits the app. An optional Handler is told the outcome by message what: 0 for no upgrade, 1 for
 * an accepted optional upgrade, 3 for declined and -1 for a download failure. context and
 * upgradeInfo are kept in fields because those callbacks arrive later.
 */
package com.ui.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;

import app.MyApplication;

import com.solmerex.AppConfig;
import com.shop.request.UpgradeRequest;

import core.update.Downloader;

import core.download.bean.DownloadInfo;

import org.cj.R;

public class UpgradeChecker implements Downloader.DownloadListener{

    Context context;
    UpgradeRequest upgradeInfo;
    Handler handler;

    public void checkUpgrade(final UpgradeRequest vo, final Context context, boolean showInfo, Handler handler)
    {
        this.context = context;
        this.handler = handler;
        upgradeInfo = vo;
        // upgradeType is parsed again in each branch and must be numeric; a value outside 0 to 2
        // does nothing and sends no message. When showInfo is true, context must be a BaseActivity
        // for the toast cast to work.
        if(Integer.parseInt(vo.upgradeType) == 0){//没有更新
            if(showInfo)
                ((BaseActivity)context).showToast(R.string.NO_UPGRADE, true);
            if(handler!=null)
                handler.obtainMessage(0, vo).sendToTarget();
        }else if(Integer.parseInt(vo.upgradeType) == 1) {//可以更新也可以不更新
            showUpgradeDialog(context, vo.getUpgradeInfo(), upgradeInfo);
        }else if(Integer.parseInt(vo.upgradeType) == 2){//强制更新
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.upgrade_tip);
            // The forced path sends no handler message, and each "&&&" in the description becomes
            // a line break.
            builder
                    .setMessage(vo.getUpgradeInfo().getDescription().replace("&&&", "\n"))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Downloader downloader = new Downloader(context);
                            downloader.setListener(UpgradeChecker.this);
                            downloader.setDownloadInfo(vo.getUpgradeInfo());
                            downloader.start();
                        }
                    });
            builder.setCancelable(false);
            builder.create().show();
        }
    }

    /**
     * Same as the four-argument form without a handler, so no outcome messages are sent.
     */
    public void checkUpgrade(final UpgradeRequest vo, final Context context, boolean showInfo)
    {
        checkUpgrade(vo, context, showInfo, null);
    }

    void showUpgradeDialog(final Context context, final DownloadInfo vo, final UpgradeRequest upgrade)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.upgrade_tip);
        builder
                .setMessage(upgrade.getUpgradeInfo().getDescription().replace("&&&", "\n"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Downloader downloader = new Downloader(context);
                        downloader.setListener(UpgradeChecker.this);
                        downloader.setDownloadInfo(upgrade.getUpgradeInfo());
                        downloader.start();
                        if(handler!=null)
                            handler.obtainMessage(1, upgrade).sendToTarget();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(handler!=null)
                            handler.obtainMessage(3, upgrade).sendToTarget();
                    }
                });
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void installApk(int code, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets the installer start from a context that may not be an
        // Activity; the APK path is passed as a file URI, and the app exits right after.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apkPath),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
        MyApplication.getInstance().exitApp();
    }

    @Override
    public void onFailure(Object o) {
        // Reports -1 with the stored request, which is the last one passed to checkUpgrade.
        if(handler!=null)
            handler.obtainMessage(-1, upgradeInfo).sendToTarget();
    }

    /**
     * Queues a Wi-Fi-only download of the given URL into the app's external Downloads directory as
     * update.apk, titled with the push id from AppConfig, and returns the id that DownloadManager
     * assigns.
     */
    long enqueueDownload(String downloadUrl)
    {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        request.setTitle(AppConfig.getInstance2().getPushId());
        request.setMimeType("application/vnd.android.package-archive");
        return downloadManager.enqueue(request);
    }
}
