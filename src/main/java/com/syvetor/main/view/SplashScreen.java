package com.syvetor.main.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.main.IMainBusinessService;
import com.syvetor.main.MainActivity;

/** The launch screen: runs the main business service's start-up steps, then opens MainActivity. */
public class SplashScreen extends AppCompatActivity {
    @Nullable
    private IMainBusinessService mainService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainService = ComponentManager.getInstance().getMainService();
        if (mainService == null) {
            openMain();
            return;
        }
        mainService.onLaunchActivityCreate(this);
        if (mainService.isNoNeedSplashScreen()) {
            openMain();
        } else {
            mainService.checkStartupPermissions(this, this::openMain);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mainService != null) {
            mainService.onSplashActivityResult(requestCode, resultCode, data);
        }
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
