package com.torvato.sdk.s.app.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.torvato.sdk.framework.utils.CommonUtil;

/**
 * A small dialog at the top of the screen naming the account that logged in; it closes itself
 * about two seconds after it is shown.
 */
public class AccountLoginDialog extends Dialog {
    private static final long SHOW_TIME_MS = 2000;

    private final TextView accountName;

    public AccountLoginDialog(Context context) {
        super(context, CommonUtil.getResourcesID("torvato_dialog_theme_main", "style", context));
        setContentView(CommonUtil.getResourcesID("torvato_account_login_dialog", "layout", context));
        accountName = findViewById(CommonUtil.getResourcesID("account_name", "id", context));
        // Places the window at the top of the screen instead of the default centre.
        getWindow().setGravity(Gravity.TOP);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The timer starts on every onStart, so a dialog that is shown again stays up for another
        // two seconds.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, SHOW_TIME_MS);
    }

    public void setAccount(String account) {
        // The account name follows the welcome string directly, with no separator added.
        accountName.setText(CommonUtil.getStringByName("torvato_account_login_welcome", getContext()) + account);
    }
}
