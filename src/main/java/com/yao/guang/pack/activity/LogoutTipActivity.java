package com.yao.guang.pack.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import unnamed.LogoutManager;
import unnamed.SessionGuard;

/**
 * The account-cancel tip: shown while the user's account is being cancelled, it holds the app behind it.
 */
public class LogoutTipActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, LogoutTipActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Sends the account cancel of the user leaving through the tip.
     */
    public static void logoutOperating(Activity activity) {
        LogoutManager.getInstance(activity).requestConfig(null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new TextView(this));
        SessionGuard.getInstance().setLogoutShown(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SessionGuard.getInstance().setLogoutShown(false);
        SessionGuard.getInstance().releaseActivity(true);
    }
}
