/*
 * Presents a red-pocket unlock screen that starts loading an ad as soon as it is built. It opens
 * the reward page once the user has tapped the open button and the ad load has finished, whether
 * it succeeded or failed. The click listener and the two ad callbacks share the loaded, busy and
 * clicked flags under one lock, so whichever of tap or ad result comes second triggers
 * claimReward. Tapping close or completing the claim runs the optional callback set by the owner.
 * Background, button and loading-animation images come from UserGroupTestManager values, passed to
 * ImageLoader along with bundled drawable resources.
 */
package com.syvetor.step.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.step.R
import com.syvetor.step.utils.UserGroupTestManager
import com.syvetor.wallpager.activity.RedPocketReceivedActivity
import unnamed.AdListenerAdapter
import unnamed.AdLoader2
import unnamed.AdRequestBuilder2
import unnamed.AppOpenTracker
import unnamed.ImageLoader
import unnamed.NavigationHelper
import unnamed.PopEventTracker
import unnamed.StringDecoder

class StepUnlockRedPocketView @JvmOverloads constructor (context: Context, attrs: AttributeSet? = null) : FrameLayout(context,
    attrs
) {

    private var redPocketView: ImageView? = null
    private var openView: ImageView? = null
    private var closeView: ImageView? = null
    private var loadingView: LottieAnimationView? = null
    /**
     * Guards the three flags and pendingAction, which the click listener and the ad listener
     * callbacks both read and write.
     */
    private val lock = Any()
    private var loaded = false
    private var busy = false
    private var clicked = false
    var callback: Runnable? = null
    /**
     * Set by an ad callback that finishes before the user taps, so the later tap can run
     * claimReward.
     */
    private var pendingAction: Runnable? = null

    init {
        inflate(context, R.layout.step_unlock_screen_view, this)
        loadingView = findViewById(R.id.loading_lottie_view)
        redPocketView = findViewById(R.id.red_pocket_iv)
        openView = findViewById(R.id.open_iv)
        openView?.setOnClickListener(View.OnClickListener {
            AppOpenTracker.setOpenAppEntry(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            PopEventTracker.trackPopShow(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            synchronized(lock) {
                clicked = true
                // If an ad result already arrived, the tap claims at once through pendingAction.
                // Otherwise the button hides and the loading animation plays until an ad callback
                // sees clicked and claims.
                if (loaded || busy) {
                    if (pendingAction != null) {
                        pendingAction!!.run()
                    }
                } else {
                    openView?.visibility = GONE
                    loadLottieAnimation()
                    PopEventTracker.trackPopClose(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
            }
        })
        closeView = findViewById(R.id.close_iv)
        closeView?.setOnClickListener(View.OnClickListener {
            // 点击取消，结束流程
            callback?.run()
        })
        // Loops until stopLoading cancels it inside claimReward.
        loadingView?.repeatCount = LottieDrawable.INFINITE
        // 加载红包背景图
        val backgroundImage = UserGroupTestManager.getInstance()
            .branchValue
        // An empty value leaves the image the layout already defines.
        if (backgroundImage.isNotEmpty()) {
            ImageLoader.loadImage(
                context, redPocketView, backgroundImage, com.syvetor.step.R.drawable.step_unlock_screen_redpack)
        }
        // 加载红包按钮
        val btnImage = UserGroupTestManager.getInstance()
            .secondaryValue
        if (btnImage.isNotEmpty()) {
            ImageLoader.loadImage(
                context, openView, btnImage, com.syvetor.step.R.drawable.step_redpack_btn_icon)
        }
        loadAd()
    }

    // 关闭动图
    private fun stopLoading() {
        loadingView?.cancelAnimation()
    }

    private fun loadAd() {
        val request = AdRequestBuilder2()
        request.setPositionId(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        request.setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        request.setContext(context)
        val loader = AdLoader2(request)
        loader.setListener(object : AdListenerAdapter() {
            // An error is handled like a ready ad: busy is set and the reward is still claimed, so
            // a failed load does not stop the user from reaching the reward page.
            override fun onError(error: String) {
                super.onError(error)
                synchronized(lock) {
                    val pat = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val met = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    busy = true
                    if (clicked) {
                        claimReward()
                    } else {
                        pendingAction = Runnable { claimReward() }
                    }
                }
            }

            override fun onAdReady() {
                super.onAdReady()
                synchronized(lock) {
                    val pat = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val met = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    loaded = true
                    if (clicked) {
                        claimReward()
                    } else {
                        pendingAction = Runnable { claimReward() }
                    }
                }
            }
        })
        // Reset after the listener is attached and before loading starts; this runs from init, so
        // clicked is still false at this point.
        loaded = false
        busy = false
        val pat = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        loader.loadWithTimeout(ComponentManager.getInstance().provider.getTimeout())
    }

    private fun loadLottieAnimation() {
        val image = UserGroupTestManager.getInstance()
            .accountValue
        // With an empty value no animation is loaded into the loading view.
        if (image.isNotEmpty()) {
            loadingView?.let { ImageLoader.loadAnimationUrl(it, image) }
        }
    }

    /**
     * Always runs while holding lock, from either the click listener or an ad callback. It stops
     * the loading animation, opens the reward page with RedPocketReceivedActivity's parameters,
     * then runs callback so the owner can end the flow.
     */
    private fun claimReward() {
        stopLoading()
        // 打开红包弹窗
        NavigationHelper.openWithParams(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            RedPocketReceivedActivity.getParams())
        callback?.run()
    }

    companion object {
        private val tag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
