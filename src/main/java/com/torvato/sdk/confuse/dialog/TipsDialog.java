/*
 * A Dialog whose theme, layout and four views are looked up by resource name through CommonUtil
 * when it is built, then filled in through chained setters. Each button's listener is wrapped in
 * TipsButtonClickListener, which reads autoHide at click time, so setAutoHide works whether it is
 * called before or after the buttons are set. Only setCancelButton makes the cancel button
 * visible; otherwise the layout decides whether it shows.
 */
package com.torvato.sdk.confuse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvato.sdk.framework.utils.CommonUtil;

/**
 * A tips dialog with a title, a message, a confirm button and an optional cancel button; the
 * cancel button shows only once it is set.
 */
public class TipsDialog extends Dialog {
    private TextView titleText;

    private TextView messageText;

    private Button confirmButton;

    private Button cancelButton;

    /** When true a button press closes the dialog before its listener runs. */
    boolean autoHide = false;

    public TipsDialog(Context context) {
        // Resources are found by name, so the app must contain a style, a layout and view ids with
        // exactly these names.
        super(context, CommonUtil.getResourcesID("torvato_dialog_theme_main", "style", context));
        setContentView(CommonUtil.getResourcesID("torvato_tips_dialog", "layout", context));
        titleText = findViewById(CommonUtil.getResourcesID("tips_title", "id", context));
        messageText = findViewById(CommonUtil.getResourcesID("tips_message", "id", context));
        confirmButton = findViewById(CommonUtil.getResourcesID("tips_confirm", "id", context));
        cancelButton = findViewById(CommonUtil.getResourcesID("tips_cancel", "id", context));
    }

    /**
     * Returns this so calls can be chained, as in new
     * TipsDialog(c).setTitleText(t).setMessageText(m).
     */
    public TipsDialog setTitleText(String title) {
        titleText.setText(title);
        return this;
    }

    public TipsDialog setMessageText(String message) {
        messageText.setText(message);
        return this;
    }

    public TipsDialog setConfirmButton(String text, View.OnClickListener listener) {
        confirmButton.setText(text);
        // Setting it again replaces the earlier listener, because a View holds only one click
        // listener.
        confirmButton.setOnClickListener(new TipsButtonClickListener(this, listener));
        return this;
    }

    public TipsDialog setCancelButton(String text, View.OnClickListener listener) {
        cancelButton.setText(text);
        cancelButton.setOnClickListener(new TipsButtonClickListener(this, listener));
        // Showing the cancel button is tied to giving it a listener, so it never appears without
        // one.
        cancelButton.setVisibility(View.VISIBLE);
        return this;
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    /**
     * Controls cancelling by the back key; the buttons close the dialog with dismiss and are not
     * affected.
     */
    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    /**
     * Called when the dialog is cancelled, for example by the back key, but not when a button
     * dismisses it.
     */
    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
    }

    public void showDialog() {
        show();
    }
}
