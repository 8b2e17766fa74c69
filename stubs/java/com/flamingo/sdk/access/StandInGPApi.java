// Stand-in for the channel SDK's api implementation (init, login, pay, player info, exit).
package com.flamingo.sdk.access;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Every answer is posted on the main looper. Tests steer it through the static switches:
 * {@link #paid}, {@link #lastPayment}, {@link #lastPlayerInfo} and {@link #reset()}.
 */
public class StandInGPApi implements IGPApi {

    /** When true, buy answers code 0 (paid); otherwise code 4 (the player closed the pay page). */
    public static boolean paid = false;
    /** The last payment buy got. */
    public static GPSDKGamePayment lastPayment;
    /** The last player info createPlayerInfo or uploadPlayerInfo got. */
    public static GPSDKPlayerInfo lastPlayerInfo;

    private static StandInGPApi sShared;
    private static int sPlayerCounter = 0;

    private Activity mActivity;
    private IGPSDKInnerEventObserver mInnerObserver;
    private boolean mLogOpen;
    private boolean mInitialized;
    private String mUin;
    private String mAccountName;
    private String mToken;

    public static synchronized StandInGPApi shared() {
        if (sShared == null) {
            sShared = new StandInGPApi();
        }
        return sShared;
    }

    /** Forgets the shared instance and the test switches. */
    public static synchronized void reset() {
        sShared = null;
        paid = false;
        lastPayment = null;
        lastPlayerInfo = null;
    }

    public static void setPaid(boolean value) {
        paid = value;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void log(String msg) {
        if (mLogOpen) {
            System.out.println("StandInGPApi-" + msg);
        }
    }

    @Override
    public void setLogOpen(boolean open) {
        mLogOpen = open;
    }

    @Override
    public void onCreate(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        mInnerObserver = observer;
    }

    @Override
    public void initSdk(Context context, String appId, String appKey, final IGPSDKInitObsv obsv) {
        final int code = (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) ? 2 : 0;
        mInitialized = code == 0;
        log("initSdk -> " + code);
        post(new Runnable() {
            @Override
            public void run() {
                if (obsv != null) {
                    obsv.onInitFinish(new GPSDKInitResult(code));
                }
            }
        });
    }

    @Override
    public void login(Context context, final IGPUserObsv obsv) {
        final int code;
        if (!mInitialized) {
            code = 1;
        } else {
            if (mUin == null) {
                int n;
                synchronized (StandInGPApi.class) {
                    n = ++sPlayerCounter;
                }
                mUin = String.valueOf(100000 + n);
                mAccountName = "player" + n;
            }
            mToken = UUID.randomUUID().toString().replace("-", "");
            code = 0;
        }
        log("login -> " + code);
        post(new Runnable() {
            @Override
            public void run() {
                if (obsv != null) {
                    obsv.onFinish(new GPUserResult(code));
                }
            }
        });
    }

    @Override
    public String getLoginUin() {
        return mUin;
    }

    @Override
    public String getLoginToken() {
        return mToken;
    }

    @Override
    public String getAccountName() {
        return mAccountName;
    }

    @Override
    public void logout() {
        mUin = null;
        mAccountName = null;
        mToken = null;
        log("logout");
        if (mInnerObserver != null) {
            mInnerObserver.onSdkLogout();
        }
    }

    @Override
    public void buy(GPSDKGamePayment payment, final IGPPayObsv obsv) {
        lastPayment = payment;
        final int code = paid ? 0 : 4;
        log("buy -> " + code);
        post(new Runnable() {
            @Override
            public void run() {
                if (obsv != null) {
                    obsv.onPayFinish(new GPPayResult(code));
                }
            }
        });
    }

    @Override
    public void createPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv obsv) {
        keepPlayerInfo(playerInfo, obsv);
    }

    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv obsv) {
        keepPlayerInfo(playerInfo, obsv);
    }

    private void keepPlayerInfo(GPSDKPlayerInfo playerInfo, final IGPUploadPlayerInfoObsv obsv) {
        lastPlayerInfo = playerInfo;
        post(new Runnable() {
            @Override
            public void run() {
                if (obsv != null) {
                    obsv.onUploadFinish(new GPUploadPlayerInfoResult(0));
                }
            }
        });
    }

    /**
     * Asks the player on the Activity given to onCreate (at once on the main thread, else posted):
     * quit answers 1, cancel answers 7. Without a usable Activity it answers 6.
     */
    @Override
    public void exit(final IGPExitObsv obsv) {
        final Activity activity = mActivity;
        Runnable ask = new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    answerExit(obsv, 6);
                    return;
                }
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle("Quit game")
                        .setMessage("Do you want to quit the game?")
                        .setCancelable(false)
                        .setPositiveButton("Quit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                d.dismiss();
                                answerExit(obsv, 1);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                d.dismiss();
                                answerExit(obsv, 7);
                            }
                        })
                        .create();
                dialog.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ask.run();
        } else {
            post(ask);
        }
    }

    private static void answerExit(IGPExitObsv obsv, int code) {
        if (obsv != null) {
            obsv.onExitFinish(new GPExitResult(code));
        }
    }
}
