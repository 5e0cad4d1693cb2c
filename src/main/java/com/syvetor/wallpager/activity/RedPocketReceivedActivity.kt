package com.syvetor.wallpager.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * The page of the received red pocket. The wallpaper's red pocket, the unlock-screen red pocket and the red pocket
 * shortcut open it through NavigationHelper.openWithParams with [getParams]; while it is open the app skips its
 * splash ad (StepMainBusinessService.shouldSkipSplashAd).
 */
class RedPocketReceivedActivity : AppCompatActivity() {

    companion object {
        /** The launch parameters that name this page to the app's router. */
        @JvmStatic
        fun getParams(): String = RedPocketReceivedActivity::class.java.name
    }
}
