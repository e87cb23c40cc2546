/*
 * Asks the server for the newest app version, offers it in a dialog, then downloads and installs
 * the package. A check dispatches a GET with request id 1: onResult parses the reply into a
 * VersionInfo, and onEvent compares its versionCode with the installed one before showing the
 * dialog. startDownload enqueues a DownloadManager request, or hands the link to an ACTION_VIEW
 * intent when the system download provider is disabled. DownloadCompleteReceiver finds the file,
 * checks its package name and signatures against this app, then starts the installer or deletes
 * the file. The activity, download id and receiver live on the instance that getInstance shares.
 */
package com.calrofen.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calrofen.cmn.error.AppException;
import com.calrofen.cmn.http.ApiRequest;
import com.calrofen.cmn.http.HttpManager;
import com.calrofen.cmn.http.RequestEncoder;
import com.calrofen.cmn.http.ResponseListener;
import com.calrofen.cmn.http.ResultListener;
import com.calrofen.cmn.model.VersionInfo;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.customer.graphics.NetworkUtil;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Arrays;

/**
 * 关于升级部分的所有功能在此模块完成
 */
public class UpdateChecker implements ResponseListener, ResultListener {
    private static final String TAG = "check update";
    /**
     * ToastHandler shows the download toast for this message.
     */
    static final int RESULT_OK = 0;
    private static final int RESULT_ERROR = RESULT_OK + 1;
    private static final String MSG_ONE = "有最新的软件包哦，亲快下载吧~";
    private static final String MSG_TWO = "亲，由于添加了新的功能，需要下载新的包才能使用哦~";
    /**
     * Replaced by getInstance whenever a different activity is passed.
     */
    private static UpdateChecker instance;
    /**
     * Created anew on each startDownload call. It is set to null after the completion handler
     * unregisters it.
     */
    public DownloadCompleteReceiver receiver;
    /**
     * Package-visible so ToastHandler can show its toast here. onEvent may replace it with the
     * parent activity.
     */
    Activity activity;
    private DownloadManager downloadManager;
    private DownloadManager.Request downloadRequest;
    /**
     * Id returned by enqueue. The receiver ignores completion broadcasts that carry any other id.
     */
    private long downloadId;
    /**
     * Public directory under external storage. The path deleted in startDownload is built from the
     * same folder name.
     */
    private final String directory = "Download";
    /**
     * Kept from the previous call when a VersionInfo has a null version.
     */
    private String fileName = "";

    /**
     * Bound to the main looper, so the download toast is shown on the UI thread whatever thread
     * calls startDownload.
     */
    private Handler handler = new ToastHandler(this, Looper.getMainLooper());

    private String pendingVersion;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * A call with another activity than the kept one replaces the instance, so a finished
     * activity is not used for later checks.
     */
    public static UpdateChecker getInstance(Activity activity) {
        // Compares by reference. Passing the same activity keeps the current download id and
        // receiver.
        if (null == instance || instance.activity != activity) {
            instance = new UpdateChecker(activity);
        }
        return instance;
    }

    /**
     * 经过网络验证后向服务器请求版本信息
     */
    public void checkUpdate() {
        // When no network is available, nothing is requested and nothing is shown.
        if (NetworkUtil.isNetworkAvailable(activity, false)) {
            requestVersion();
        }
    }

    /**
     * Passing true forces onResult to set hasUpdate. onEvent then shows either the update dialog
     * or the up-to-date toast, instead of staying silent when there is no update.
     */
    public void checkUpdateShowResult(boolean showNoUpdateResult) {
        if (NetworkUtil.isNetworkAvailable(activity, false)) {
            requestVersionShowResult(showNoUpdateResult);
        }
    }

    /**
     * 开始下载新版本软件包（部分兼容处理）
     */
    @SuppressLint("NewApi")
    public void startDownload(VersionInfo versionInfo) {
        // Sent before anything else, so the toast also appears when the link is opened through
        // ACTION_VIEW instead of being enqueued.
        handler.sendEmptyMessage(RESULT_OK);
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        receiver = new DownloadCompleteReceiver();
        // 创建下载请求
        String url = versionInfo.link;
        downloadRequest = new DownloadManager.Request(Uri.parse(url));

        // 设置下载路径和文件名
        if (versionInfo.version != null) {
            // replace removes every "v", not only a leading one; for example, version v2.1.0 gives
            // the fixed prefix followed by 2.1.0.apk.
            fileName = "zhuanba" + versionInfo.version.replace("v", "") + ".apk";
        }
        // Same location that setDestinationInExternalPublicDir writes to below, so any earlier
        // file with this name is removed before the new download.
        String path = Environment.getExternalStorageDirectory() + "/Download/" + fileName;
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        // Reads the enabled state of the system downloads provider. Any of the three disabled
        // states below leads to the ACTION_VIEW path.
        int downloadStatus = activity.getPackageManager().getApplicationEnabledSetting(
                "com.android.providers.downloads");
        if (downloadStatus == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                || downloadStatus == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || downloadStatus == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {

            // Lets whichever app handles ACTION_VIEW open the package URL. No receiver is
            // registered on this path, so no install step follows.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (null != activity) {
                activity.startActivity(intent);
            }
        } else {
            // Registered before enqueue so the completion broadcast cannot be missed.
            activity.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            // Writes to the same folder and name as the path deleted above.
            downloadRequest.setDestinationInExternalPublicDir(directory, fileName);
            downloadRequest.setTitle("转吧");
            downloadRequest.setDescription("人人都是媒体，你转你赚");
            // 设置允许使用的网络类型，这里是移动网络和wifi都可以
            downloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                    | DownloadManager.Request.NETWORK_WIFI);
            // 下载时及下载完成后，通知栏都显示
            downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadRequest.setMimeType("application/vnd.android.package-archive");
            // 将下载请求加入下载队列，返回一个下载ID
            downloadId = downloadManager.enqueue(downloadRequest);
        }
    }

    /**
     * 查询下载信息
     */
    private String queryDownloadPath(long id) {
        // Returned unchanged when no row has a non-null local_uri column.
        String path = "";
        // 使用downloadId作为查询条件
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        // 查询下载信息
        Cursor cursor = downloadManager.query(query);
        int columnCount = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            for (int i = 0; i < columnCount; i++) {
                String columnName = cursor.getColumnName(i);
                String value = cursor.getString(i);

                if ("local_uri".equals(columnName) && value != null) {
                    path = value.replace("file://", "");
                }
            }
        }
        cursor.close();

        if (path.startsWith("content:")) {
            Uri uri = Uri.parse(path);
            cursor = activity.getContentResolver().query(uri, null, null, null, null);
            columnCount = cursor.getColumnCount();
            while (cursor.moveToNext()) {
                for (int i = 0; i < columnCount; i++) {
                    String columnName = cursor.getColumnName(i);
                    String value = cursor.getString(i);

                }
            }
            cursor.close();
        }

        // Either a filesystem path or, for a content: URI, that URI string as it was read.
        return path;
    }

    /**
     * 校验安装包的包名与签名是否与当前应用一致
     */
    private boolean matchesInstalledPackage(String apkPath) {
        PackageManager pm = activity.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        // An archive that cannot be parsed, or that carries no signatures, fails the check.
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Both the package name and the whole signature arrays, compared element by element in
            // order, must equal those of the installed app.
            return activity.getPackageName().equals(archiveInfo.packageName)
                    && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If this app's own package info cannot be found, the downloaded file counts as not
            // matching.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 根据总字节数来格式化大小
     */
    private String formatSize(long byteNumber) {
        // 格式化字节大小
        int size = (int) (byteNumber / 1024);
        // Whole kilobytes are computed first. 500 bytes gives 500B, 1536 gives 1k, 1048576 gives
        // 1024k, and 5000000 gives 4882 KB, shown as 4.77M.
        String result = byteNumber + "B";
        if (size > 1024) {
            float temp = (float) size / 1024;
            // String.format uses the default locale, so the decimal separator follows the device
            // settings.
            result = String.format("%.2fM", temp);
        } else if (size > 0) {
            result = size + "k";
        }
        return result;
    }

    /**
     * 向服务器请求版本信息
     */
    public void requestVersion() {
        // 请求版本信息，向服务器传递 type 参数
        RequestParams params = new RequestParams();
        // 定义请求参数
        params.addBodyParameter("_c", "version");
        params.addBodyParameter("_a", "index");
        params.addBodyParameter("type", "adr");
        // This object is passed as both listeners of the request. onResult turns the raw reply
        // into a VersionInfo, and onEvent acts on the Response that carries it.
        ApiRequest request = new ApiRequest(1, RequestEncoder.BASE_URL, params, this, this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        HttpManager.getInstance().dispatch(request);
    }

    /**
     * 向服务器请求版本信息
     */
    public void requestVersionShowResult(boolean showNoUpdateResult) {
        // 请求版本信息，向服务器传递 type 参数
        RequestParams params = new RequestParams();
        // 定义请求参数
        params.addBodyParameter("_c", "version");
        params.addBodyParameter("_a", "index");
        params.addBodyParameter("type", "adr");
        ApiRequest request = new ApiRequest(1, RequestEncoder.BASE_URL, params, this, this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        // Marks the request so that onResult sets hasUpdate on the parsed VersionInfo.
        if (showNoUpdateResult) {
            request.statusCode = 1;
        }
        HttpManager.getInstance().dispatch(request);
    }

    @Override
    public void onResult(String result, ApiRequest r) {
        switch (r.requestId) {
            case 1:
                VersionInfo info = new VersionInfo();
                try {
                    // A parse failure is only logged. The partly filled info is still delivered,
                    // so onEvent still runs for it.
                    info.parseResponse(result);
                } catch (AppException e) {
                    e.printStackTrace();
                }
                /* 强制为显示信息 */
                if (r.statusCode == 1) {
                    // Sets hasUpdate so that onEvent tells the user the result even when the
                    // server reports no update.
                    info.hasUpdate = true;
                }
                r.deliverParsed(info);
                break;
        }
    }

    @Override
    public void onEvent(Response response) {
        switch (response.requestId) {
            case 1:
                VersionInfo versionInfo = (VersionInfo) response.data;
                if (versionInfo != null) {
                    // Any other code shows the server's message in a toast instead.
                    if (versionInfo.code == Response.CODE_SUCCESS) {
                        // Stays 0 if the own package is not found, so any server versionCode above
                        // 0 counts as newer.
                        int currentVersionCode = 0;
                        try {
                            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(
                                    activity.getPackageName(), 0);
                            currentVersionCode = packageInfo.versionCode;

                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // 设置设备相关参数
                        DeviceInfo.staticDid = versionInfo.link;
                        DeviceInfo.staticToken = versionInfo.version;
                        // Offers the dialog only if the server's versionCode is higher and either
                        // hasUpdate is set or force is "1". For example, installed 10, server 12
                        // and force "1" shows it even without hasUpdate.
                        if (currentVersionCode < versionInfo.versionCode && (versionInfo.hasUpdate || "1".equals(versionInfo.force))) {
                            // 页面已不可用时不弹出更新对话框
                            if (null == activity || activity.isFinishing()) {
                                return;
                            }
                            if (null != activity.getParent()) {
                                // Replaces the stored activity with its parent, so this dialog and
                                // later toasts and downloads use the parent. A later getInstance
                                // call with the child activity then builds a new instance.
                                activity = activity.getParent();
                            }
                            // The positive button only dismisses the dialog. The negative button
                            // starts the download through DownloadClickListener.
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                            alertDialog.setTitle("更新" + versionInfo.version);
                            alertDialog.setMessage(versionInfo.content)
                                    .setPositiveButton("取消", new DismissListener(this))
                                    .setNegativeButton("确定", new DownloadClickListener(this, versionInfo)).show();
                        } else {
                            // 已检查
                            if (versionInfo.hasUpdate) {
                                // Reached with hasUpdate set only when the server sets it or
                                // checkUpdateShowResult(true) forces it.
                                CustomToast.makeText(activity, "已是最新版本了", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        CustomToast.makeText(activity, response.message, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * 通常用于比较版本大小，返回大于0表示 v1 > v2
     */
    public static int compareVersions(String v1, String v2) {
        int result = 0;
        // A null version sorts before any non-null one, and two nulls are equal.
        if (v1 == null && v2 == null) {
            result = 0;
        } else if (v1 == null && v2 != null) {
            result = -1;
        } else if (v1 != null && v2 == null) {
            result = 1;
        } else {
            String pureVersion2 = v2;
            String pureVersion1 = v1;
            // Drops one leading v or V, then splits the rest on dots.
            if (v1.startsWith("v") || v1.startsWith("V")) {
                pureVersion1 = v1.substring(1);
            }
            if (v2.startsWith("v") || v2.startsWith("V")) {
                pureVersion2 = v2.substring(1);
            }
            String[] v1SubVersions = pureVersion1.split("\\.");
            String[] v2SubVersions = pureVersion2.split("\\.");
            int v1Length = v1SubVersions.length;
            int v2Length = v2SubVersions.length;

            int minLength = v1Length;
            if (v1Length < v2Length) {
                minLength = v1Length;
            } else {
                minLength = v2Length;
            }
            for (int i = 0; i < minLength; i++) {
                try {
                    // Numeric parts compare by value, so 1.10 is above 1.9. Only the sign matters:
                    // 3.0 against 1.0 returns 2. A non-numeric part falls back to string order.
                    result = Integer.valueOf(v1SubVersions[i]) - Integer.valueOf(v2SubVersions[i]);
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                    result = v1SubVersions[i].compareTo(v2SubVersions[i]);
                }
                if (result != 0) {
                    break;
                }
            }
            // When the shared parts are equal, the version with more parts is larger, so 1.2
            // against 1.2.0 gives -1.
            if (v1SubVersions.length != v2SubVersions.length && result == 0) {
                if (v1SubVersions.length < v2SubVersions.length) {
                    result = -1;
                } else {
                    result = 1;
                }
            }
        }
        return result;
    }


    /**
     * Inner class, so it reads this instance's downloadId and activity and clears its receiver
     * field.
     */
    class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // get complete download id

            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Missing extras give -1. Only the download this instance enqueued last is handled.
            if (downloadId == completeDownloadId) {
                // 获取文件路径，并触发安装
                String saveFilePath = queryDownloadPath(completeDownloadId);
                // A file whose package name or signatures differ from this app is deleted and is
                // not offered for install.
                if (null != saveFilePath && !matchesInstalledPackage(saveFilePath)) {
                    new File(saveFilePath).delete();
                    activity.unregisterReceiver(receiver);
                    receiver = null;
                } else if (null != saveFilePath) {
                    Uri uri = Uri.fromFile(new File(saveFilePath));
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    // Required because the installer is started from a broadcast callback that may
                    // outlive the activity's task context.
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    install.setDataAndType(uri, "application/vnd.android.package-archive");
                    activity.startActivity(install);
                    // The receiver is removed only after the matching download has been handled,
                    // so broadcasts for other downloads do not stop it.
                    activity.unregisterReceiver(receiver);
                    receiver = null;
                }
            }
        }
    }

}
