/*
 * Turns download events into updates of one UpdateDialog, on the Looper of the thread that created
 * it. It reads and writes the dialog's package-private fields and views directly, so it must stay
 * in the same package. Progress updates refresh both the dialog and, once showNotification has
 * run, the notification; completion hands the file to UpdateNotifier and closes the dialog.
 */
package com.torvato.sdk.m.views;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.msdk.controller.UpdateNotifier;
import com.torvato.sdk.m.model.MConfigManager;

import java.io.File;

class UpdateHandler extends Handler {
  final UpdateDialog dialog;
  
  UpdateHandler(UpdateDialog dialog) {
    this.dialog = dialog;
  }
  
  // what: 0 = download finished, 1 = progress update, 2 = download failed, 3 = download started
  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 0:
        File file = (File) msg.obj;
        // A missing or empty file counts as a failure; only a non-empty file is passed on and
        // closes the dialog.
        if (file != null && file.length() > 0L) {
          UpdateNotifier.logMessage(dialog.context, dialog.getLocalString("torvato_update_complete") + file.getAbsoluteFile().toString());
          UpdateNotifier.onDownloadComplete(dialog.forced, dialog.context, file);
          dialog.dismiss();
        } else {
          UpdateNotifier.logMessage(dialog.context, dialog.getLocalString("torvato_update_fail"));
        } 
        break;
      case 1:
        String message = (String) msg.obj;
        if (!TextUtils.isEmpty(message)) {
          // The text holds four underscore-separated numbers: downloaded bytes, total bytes, bytes
          // per second and percent. For "524288_1048576_2048_50.0" the dialog shows 512KB/1MB,
          // 2KB/s and progress 50; any other count of parts is ignored.
          String[] messageArray = message.split("_");
          if (messageArray != null && messageArray.length == 4) {
            String downloadSize = dialog.formatSize(Long.parseLong(messageArray[0]));
            String sumSize = dialog.formatSize(Long.parseLong(messageArray[1]));
            String downloadSpeed = dialog.formatSize(Long.parseLong(messageArray[2])) + "/s";
            // The percent is truncated, so 99.9 counts as 99 and does not yet give the completed
            // status.
            dialog.progress = (int) Float.parseFloat(messageArray[3]);
            dialog.sizeText.setText(downloadSize + "/" + sumSize);
            dialog.speedText.setText(downloadSpeed);
            dialog.progressLine.setValue(dialog.progress);
            if (dialog.notificationManager != null) {
              int updateStatusId = CommonUtil.getResourcesID("update_text", "id", dialog.context);
              int updateProgressId = CommonUtil.getResourcesID("update_progress", "id", dialog.context);
              String statusText = null;
              if (dialog.progress == 100) {
                statusText = "已完成";
              } else if ("0B/s".endsWith(downloadSpeed)) {
                statusText = "已暂停";
              } else {
                statusText = dialog.networkType + "   " + downloadSize + "/" + sumSize + "   " + downloadSpeed;
              } 
              dialog.remoteViews.setTextViewText(updateStatusId, statusText);
              dialog.remoteViews.setProgressBar(updateProgressId, 100, dialog.progress, false);
              dialog.notification.contentView = dialog.remoteViews;
              dialog.notificationManager.notify(UpdateDialog.NOTIFY_ID, dialog.notification);
            } 
          } 
        } 
        break;
      case 2:
        String downStatus = (String) msg.obj;
        UpdateNotifier.logMessage(dialog.context, dialog.getLocalString("torvato_update_fail") + ":" + downStatus);
        if (dialog.notificationManager != null)
          dialog.notificationManager.cancel(UpdateDialog.NOTIFY_ID); 
        break;
      case 3:
        dialog.showNotification();
        // The id is read after showNotification may have changed NOTIFY_ID, so the stored id
        // matches the posted notification.
        MConfigManager.setUpdateStartState(dialog.context, UpdateDialog.NOTIFY_ID + "", true);
        break;
    } 
  }
}
