/*
 * Turns each download event into a Message for the UpdateDialog's handler, so the dialog's view is
 * updated from that handler and not from inside this listener; start, finish and failure are also
 * written to the dialog's log.
 */
package com.torvato.sdk.m.views;

import com.torvato.open.main.OpenDownloadUtils;

import java.io.File;

/**
 * Passes the download's events to the dialog's UpdateHandler: what 3 = started, 1 = progress as
 * "done_total_speed_percent", 0 = finished with the File, 2 = failed with a message.
 */
class UpdateDownloadListener implements OpenDownloadUtils.Listener {
    final UpdateDialog dialog;

    final String url;

    final String fileName;

    UpdateDownloadListener(UpdateDialog dialog, String url, String fileName) {
        this.dialog = dialog;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void onStart() {
        dialog.logMessage("开始下载：" + url);
        dialog.handler.obtainMessage(3).sendToTarget();
    }

    @Override
    public void onProgress(long done, long total, long speed, float percent) {
        // Packs the four values into one string; for example, done 512, total 2048, speed 128 and
        // percent 25.0 give "512_2048_128_25.0".
        dialog.handler.obtainMessage(1, done + "_" + total + "_" + speed + "_" + percent).sendToTarget();
    }

    @Override
    public void onFinish(File file) {
        dialog.logMessage("下载完成：" + fileName);
        dialog.handler.obtainMessage(0, file).sendToTarget();
    }

    @Override
    public void onFail(String msg) {
        dialog.logMessage("下载失败：" + fileName + " " + msg);
        dialog.handler.obtainMessage(2, msg).sendToTarget();
    }
}
