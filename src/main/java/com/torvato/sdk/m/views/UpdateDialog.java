/*
 * A dialog that offers an app update and runs its download. onCreate finds its views by resource
 * name and wires the start and hide buttons, and a forced update cannot be cancelled.
 * checkNetworkAndDownload starts at once on Wi-Fi, asks first on a mobile network and only shows a
 * toast with no network; startDownload passes the URL to OpenDownloadUtils with a listener.
 * Download events reach UpdateHandler, which writes this dialog's size, speed and progress views
 * and re-posts the notification that showNotification builds.
 */
package com.torvato.sdk.m.views;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.torvato.open.main.OpenDownloadUtils;
import com.torvato.sdk.confuse.dialog.TipsDialog;
import com.torvato.sdk.confuse.store.UserStore;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.framework.utils.ViewUtil;
import com.torvato.sdk.msdk.controller.UpdateNotifier;
import com.torvato.sdk.m.views.common.LoadingLineWithText;

public class UpdateDialog extends Dialog {
  private TextView noticeText;
  
  TextView sizeText;
  
  TextView speedText;
  
  LoadingLineWithText progressLine;
  
  Button startButton;
  
  private Button hideButton;
  
  private View loadingView;
  
  private String notice;
  
  boolean downloading = false;
  
  /**
   * Type name from the last checkNetworkAndDownload call; UpdateHandler puts it in the
   * notification status text.
   */
  String networkType = "";
  
  String updateUrl;
  
  /**
   * Created with the dialog, so its messages run on the thread that built the dialog; the message
   * codes are handled in UpdateHandler.
   */
  Handler handler = new UpdateHandler(this);
  
  Context context;
  
  /**
   * Last progress percent, written by UpdateHandler and reused by pauseDownload to keep the bar in
   * place.
   */
  int progress;
  
  /**
   * True makes the dialog non-cancelable and is passed to UpdateNotifier when the download
   * completes.
   */
  boolean forced;
  
  /**
   * Static, so every dialog and UpdateHandler share one id; showNotification may replace the
   * default 1000 with an id derived from the game ids.
   */
  public static int NOTIFY_ID = 1000;
  
  /**
   * Null until showNotification runs; pauseDownload and UpdateHandler skip notification updates
   * while it is null.
   */
  NotificationManager notificationManager;
  
  Notification notification;
  
  RemoteViews remoteViews;
  
  public UpdateDialog(Context context, boolean forced, String notice, String updateUrl) {
    super(context);
    this.context = context;
    this.forced = forced;
    this.updateUrl = updateUrl;
    this.notice = notice;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getContext().setTheme(CommonUtil.getResourcesID("torvato_dialog_theme_main", "style", this.context));
    // Every resource is looked up by name at runtime, so renaming a layout or id resource breaks
    // this at runtime, not at compile time.
    int layoutId = CommonUtil.getResourcesID("torvato_update_dialog_content", "layout", this.context);
    setContentView(layoutId);
    int noticeId = CommonUtil.getResourcesID("update_notice", "id", this.context);
    this.noticeText = findViewById(noticeId);
    int sizeId = CommonUtil.getResourcesID("update_size", "id", this.context);
    this.sizeText = findViewById(sizeId);
    int speedId = CommonUtil.getResourcesID("update_speed", "id", this.context);
    this.speedText = findViewById(speedId);
    int startButtonID = CommonUtil.getResourcesID("update_start", "id", this.context);
    this.startButton = findViewById(startButtonID);
    int hideButtonID = CommonUtil.getResourcesID("update_hide", "id", this.context);
    this.hideButton = findViewById(hideButtonID);
    int progressLineID = CommonUtil.getResourcesID("update_progress", "id", this.context);
    this.progressLine = findViewById(progressLineID);
    int loadingViewID = CommonUtil.getResourcesID("update_loadingview", "id", this.context);
    this.loadingView = findViewById(loadingViewID);
    // An empty or null notice keeps the layout's own text.
    if (!TextUtils.isEmpty(this.notice))
      this.noticeText.setText(this.notice); 
    this.startButton.setOnClickListener(new UpdateStartClickListener(this));
    this.hideButton.setOnClickListener(new UpdateHideClickListener(this));
    setCanceledOnTouchOutside(false);
    // Outside touches are blocked for every update; a forced one also blocks cancelling with the
    // back key.
    if (this.forced)
      setCancelable(false); 
  }
  
  /**
   * Returns "" without a lookup when there is no context.
   */
  final String getLocalString(String stringName) {
    if (this.context != null)
      return CommonUtil.getStringByName(stringName, this.context); 
    return "";
  }
  
  final void logMessage(String message) {
    Log.i("gamesdk_UpdateDialog->", message);
  }
  
  /**
   * NO_NETWORK and UNKNOWN only show a toast. WIFI downloads at once, and any other type first
   * shows a non-cancelable prompt whose continue listener gets this dialog, the prompt and the
   * URL.
   */
  public void checkNetworkAndDownload(String downloadUrl) {
    this.networkType = CommonUtil.getNetWorkTypeName(this.context);
    if ("NO_NETWORK".equals(this.networkType) || "UNKNOWN"
      .equals(this.networkType)) {
      ViewUtil.showToast(this.context, "当前无网络");
    } else {
      if ("WIFI".equals(this.networkType)) {
        startDownload(downloadUrl);
        return;
      } 
      TipsDialog tipsDialog = new TipsDialog(this.context);
      tipsDialog.setTitleText("下载提示")
        .setMessageText("您当前出于移动网络，继续下载游戏吗?")
        .setConfirmButton("继续", new MobileDownloadContinueListener(this, tipsDialog, downloadUrl))
        .setCancelButton("取消", new MobileDownloadCancelListener(this, tipsDialog));
      tipsDialog.setDialogCancelable(false);
      tipsDialog.showDialog();
    } 
  }
  
  /**
   * If a notification is showing, it is first set to a paused status with the bar at the last
   * known progress, then the download for this URL is paused.
   */
  public void pauseDownload(String downloadUrl) {
    logMessage("暂停下载");
    if (this.notificationManager != null) {
      int updateStatusId = CommonUtil.getResourcesID("update_text", "id", this.context);
      int updateProgressId = CommonUtil.getResourcesID("update_progress", "id", this.context);
      this.remoteViews.setTextViewText(updateStatusId, "已暂停");
      this.remoteViews.setProgressBar(updateProgressId, 100, this.progress, false);
      this.notification.contentView = this.remoteViews;
      this.notificationManager.notify(NOTIFY_ID, this.notification);
    } 
    OpenDownloadUtils.getInstance().pause(downloadUrl);
  }
  
  /**
   * The loading view and the stop label are set before the storage check, so they stay set even
   * when no storage path is found and only a failure message is logged.
   */
  public void startDownload(String downloadUrl) {
    this.loadingView.setVisibility(View.VISIBLE);
    this.downloading = true;
    this.startButton.setText(getLocalString("torvato_update_stop"));
    logMessage("准备下载：" + downloadUrl);
    String storagePath = UpdateNotifier.getStoragePath(this.context);
    if (!TextUtils.isEmpty(storagePath)) {
      String fileName = UpdateNotifier.getFileName(downloadUrl);
      // localFilePath is only logged; the download call itself gets the file name and the URL.
      String localFilePath = storagePath + fileName;
      logMessage("存储位置：" + localFilePath);
      OpenDownloadUtils.getInstance().download(fileName, downloadUrl, new UpdateDownloadListener(this, downloadUrl, fileName));
    } else {
      UpdateNotifier.logMessage(this.context, getLocalString("torvato_update_fail"));
    } 
  }
  
  /**
   * Opens the launcher home screen from the dialog's context.
   */
  final void goHome() {
    Intent i = new Intent(Intent.ACTION_MAIN);
    // A new task is needed to start an activity from a non-activity context.
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.addCategory(Intent.CATEGORY_HOME);
    this.context.startActivity(i);
  }
  
  /**
   * Builds an ongoing download notification with a custom RemoteViews layout that shows the app
   * icon and name, and a tap that opens the app's launch activity, then posts it under NOTIFY_ID.
   * The notification and its RemoteViews stay in fields so later progress and pause updates can
   * change and re-post the same one.
   */
  void showNotification() {
    String notifyKey;
    this.notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    this.notification = new Notification();
    this.notification.icon = android.R.drawable.stat_sys_download;
    // An ongoing notification can't be swiped away during the download.
    this.notification.flags = Notification.FLAG_ONGOING_EVENT;
    this.notification.tickerText = "游戏更新";
    this.notification.when = System.currentTimeMillis();
    this.notification.defaults = Notification.DEFAULT_LIGHTS;
    int updateNotificationId = CommonUtil.getResourcesID("torvato_update_notification", "layout", this.context);
    int updateIconID = CommonUtil.getResourcesID("update_icon", "id", this.context);
    int updateNameID = CommonUtil.getResourcesID("update_name", "id", this.context);
    this.remoteViews = new RemoteViews(this.context.getPackageName(), updateNotificationId);
    // An icon that is not a BitmapDrawable (an adaptive or vector icon) is drawn onto a bitmap of
    // its own size.
    Drawable iconDrawable = CommonUtil.getAppIcon(this.context);
    Bitmap iconBitmap;
    if (iconDrawable instanceof BitmapDrawable) {
      iconBitmap = ((BitmapDrawable)iconDrawable).getBitmap();
    } else {
      iconBitmap = Bitmap.createBitmap(iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
      iconDrawable.setBounds(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
      iconDrawable.draw(new Canvas(iconBitmap));
    } 
    this.remoteViews.setImageViewBitmap(updateIconID, iconBitmap);
    this.remoteViews.setTextViewText(updateNameID, CommonUtil.getAppName(this.context));
    this.notification.contentView = this.remoteViews;
    Intent notificationIntent = this.context.getPackageManager().getLaunchIntentForPackage(this.context.getPackageName());
    // A re-posted intent replaces the extras of the existing one.
    this.notification.contentIntent = PendingIntent.getActivity(this.context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    String gameId = UserStore.getGameId(this.context);
    String gamePid = UserStore.getGamePid(this.context);
    String gameMid = UserStore.getGameMid(this.context);
    notifyKey = gameId + gamePid + gameMid;
    logMessage("通知栏任务ID：" + notifyKey);
    // The notification id is built from the digits of the game ids, without zeros, at most 8 digits
    notifyKey = notifyKey.replaceAll("[^0-9]", "");
    // Example: ids "12", "30", "a5" give "1230a5", then "12305", then "1235". Every non-digit and
    // zero is removed; an empty result (ids missing or all zeros) keeps the last NOTIFY_ID.
    notifyKey = notifyKey.replaceAll("0", "");
    // Eight digits, at most 99999999, stay below Integer.MAX_VALUE, so parseInt cannot overflow
    // here.
    if (notifyKey.length() > 8)
      notifyKey = notifyKey.substring(0, 8); 
    if (notifyKey.length() > 0)
      NOTIFY_ID = Integer.parseInt(notifyKey);
    logMessage("启动通知栏进度框:" + NOTIFY_ID);
    this.notificationManager.notify(NOTIFY_ID, this.notification);
  }
  
  /**
   * Divides by the largest 1024-based unit the size reaches and truncates, with no space before
   * the unit: 1572864 bytes gives "1MB", not 1.5, and 1023 gives "1023B".
   */
  public String formatSize(long size) {
    if (size >= 1073741824L)
      return (int)(size / 1073741824L) + "GB"; 
    if (size >= 1048576L)
      return (int)(size / 1048576L) + "MB"; 
    if (size >= 1024L)
      return (int)(size / 1024L) + "KB"; 
    return (int)size + "B";
  }
}
