package com.syvetor.basis.componentprovider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The wallpaper module's service, routed at "/wallpaper/service/main": sets the app's wallpaper from an activity. */
public interface IWallpaperService extends IProvider {

    void setWallpaper(Activity activity);
}
