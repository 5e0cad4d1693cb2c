/*
 * Wraps one AdController for a reward-video placement and relays the controller's events to the
 * callback on the AdRequestBuilder, while keeping shared singletons in step: AdDedupService,
 * AdStackManager and AdTimeProtectionManager. Load and show requests run through
 * AdDedupService.runAdTask and can be cut short by the cache provider or AdInterceptManager, which
 * then report onAdLoaded on the UI thread without reaching the controller. The event listener
 * keeps a loader snapshot and the rewarded flag, so onAdReady must run before onAdClosed can take
 * that loader off the stack. getAdInfo supplies the source type that handleShow and removekTicker
 * use to decide whether to count.
 */
package unnamed

import android.app.Activity
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType
import com.yao.guang.adcore.global.AdSourceType

class RewardVideoAd(builder: AdRequestBuilder) : AdComponent(builder) {
    /**
     * The one controller that every public method delegates to; it is assigned only at the end of
     * init, after the listener is built.
     */
    private val adLoader: AdController
    /**
     * True from onAdReady until the next onAdClosed, meaning the loader was passed to
     * AdStackManager.tryShow and still has to be removed from it.
     */
    private var rewarded: Boolean = false

    init {
        val placement = AdPlacement(builder.placementId)

        // The view state takes its container and view factory from the builder only when they are
        // non-null; otherwise it keeps its own defaults.
        val adViewState = AdViewState()
        builder.container?.let { adViewState.setContainer(it) }

        // Each view request builds its view with AdViewCreator from the given context, container
        // view and factory; the index and ad arguments are not used.
        builder.viewFactory?.let { factory ->
            adViewState.setCallback { index, context, containerView, ad ->
                AdViewCreator(context, containerView, factory).create()
            }
        }

        // Set reward flag; failures are ignored
        try {
            val isRewarded = builder.isRewarded
            adViewState.setRewarded(isRewarded)
        } catch (throwable: Throwable) {
        }

        val loaderWithEvents = AdController(
            builder.engine,
            placement,
            adViewState,
            object : AdEventListener {
                // Snapshot built in onAdReady; it stays null until then, so onAdClosed has nothing
                // to remove before the first ready event.
                var loader: IAdLoader? = null
                override fun onAdLoaded(adData: String?) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val msg2 = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + builder.placementId +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // Pending delayed work for this placement is cancelled before the caller hears
                    // about the load.
                    AdDedupService.getInstance().cancelDelayedTasks(builder.placementId)
                    builder.callback?.onAdLoaded(adData)
                }

                override fun onAdReady() {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val msg2 = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + builder.placementId +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // The loader is built from getAdInfo at ready time, so it holds the
                    // controller's state at that moment, and it is tagged with the builder's name
                    // before it goes on the stack.
                    loader = IAdLoader.fromAdInfo(this@RewardVideoAd.getAdInfo())
                    loader?.typeTag = builder.name
                    AdStackManager.getInstance().tryShow(loader)
                    // Order here: mark the loader as on the stack, count a reward-video ready
                    // through removekTicker, tell the caller, then report load success to the
                    // time-protection manager.
                    rewarded = true
                    removekTicker()
                    builder.callback?.onAdReady()
                    AdTimeProtectionManager.getInstance().onAdLoadSuccess(builder.placementId)
                }

                override fun onAdClicked() {
                    builder.callback?.onAdClicked()
                }

                override fun onAdClosed() {
                    // The loader is removed only once per ready; resetting the flag keeps a second
                    // close from removing it again. handleShow then counts the close, and only for
                    // reward-video sources.
                    if (rewarded) {
                        loader?.let {
                            AdStackManager.getInstance().removeIAdLoader(it)
                        }
                        rewarded = false
                    }
                    handleShow()
                    builder.callback?.onAdClosed()
                }


                override fun onAdError(error: ReportInfo?) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + builder.placementId +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                        (if (error == null) "" else StringDecoder.decode(byteArrayOf(), byteArrayOf()) + error)
                    // With no callback the error is dropped; otherwise the label becomes the
                    // failure code and the count its message, and a null error gives null for
                    // both.
                    val callback = builder.callback
                    if (callback != null) {
                        val adFailure = AdFailure()
                        adFailure.setCode(error?.label)
                        adFailure.setMessage(error?.count)
                        callback.onAdError(adFailure)
                    }
                }

                override fun onAdFailed(error: ReportInfo?) {
                }

                override fun onAdStarted() {
                    builder.callback?.onAdStarted()
                }

                override fun onSkippedVideo() {
                    builder.callback?.onSkippedVideo()
                }

                override fun onAdFinished() {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val msg2 = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + builder.placementId +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // As in onAdLoaded, delayed tasks for the placement are cancelled before
                    // forwarding.
                    AdDedupService.getInstance().cancelDelayedTasks(builder.placementId)
                    builder.callback?.onAdFinished()
                }

                // Opening is only counted through handleShow; it is not forwarded to the caller's
                // callback.
                override fun onAdOpened() {
                    handleShow()
                }

                override fun onAdResumed() {
                    builder.callback?.onAdResumed()
                }

                override fun onAdPaused() {
                    builder.callback?.onAdPaused()
                }


                override fun onAdRendered(renderInfo: RenderInfo?) {
                    builder.callback?.onAdRendered()
                }
            })

        adLoader = loaderWithEvents
    }

    /**
     * Builds a new AdInfo2 on each call; loader fields stay at their defaults when there is no
     * loader, and data fields stay at their defaults when there is no ad data.
     */
    override fun getAdInfo(): AdInfo2 {
        val info = AdInfo2()
        val ad = adLoader.getIAdLoader()
        if (ad != null) {
            val cfg = ad.getLoaderConfig()
            info.loaderName = cfg?.name
            info.loaderPriority = ad.getPriority()
            info.loaderState = ad.getState()
            info.sourceId = ad.getSourceInfo()?.id
            info.sourceName = ad.getSourceInfo()?.name
            info.sourceUrl = ad.getSourceInfo()?.url
            info.loaderTag = ad.getTag()
        }
        val data = adLoader.getAdData()
        if (data != null) {
            info.adTitle = data.title
            val type = data.sourceType
            if (type != null) {
                // The mapping is one to one; when data or its source type is null, sourceType
                // stays unset, and handleShow and removekTicker then skip counting.
                info.sourceType = when (type) {
                    AdSourceType.SPLASH -> AInfoAdSourceType.SPLASH
                    AdSourceType.OTHER -> AInfoAdSourceType.OTHER
                    AdSourceType.INTERACTION -> AInfoAdSourceType.INTERACTION
                    AdSourceType.FULL_VIDEO -> AInfoAdSourceType.FULL_VIDEO
                    AdSourceType.ERROR -> AInfoAdSourceType.ERROR
                    AdSourceType.FEED -> AInfoAdSourceType.FEED
                    AdSourceType.REWARD_VIDEO -> AInfoAdSourceType.REWARD_VIDEO
                    AdSourceType.BANNER -> AInfoAdSourceType.BANNER
                    AdSourceType.NOTIFICATION -> AInfoAdSourceType.NOTIFICATION
                }
            }
        }
        return info
    }

    override fun onPause() {
        adLoader.pause()
    }

    /**
     * Reports false while the controller has no loader yet.
     */
    override fun isAdAvailable(): Boolean {
        val loader = adLoader.getIAdLoader()
        return loader?.isReady() ?: false
    }

    /**
     * Inside runAdTask for the placement, shouldBlock is checked first and shouldIntercept second;
     * if either returns true, onAdLoaded is posted to the UI thread and no load happens. Only when
     * both return false does adLoader.load() run.
     */
    override fun loadRewardAd() {
        AdDedupService.getInstance().runAdTask(config.placementId) { ->
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val msg2 = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + config.placementId
            val provider = ComponentManager.Companion.getInstance().getAdCacheProvider()
            val cacheOk = provider.shouldBlock(config.placementId)
            if (cacheOk) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + config.placementId
                ThreadUtils.runInUiThread(Runnable { ->
                    config.callback?.onAdLoaded(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                })
            } else {
                val canShow = AdInterceptManager.getInstance().shouldIntercept(config.placementId)
                if (canShow) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + config.placementId
                    ThreadUtils.runInUiThread(Runnable { ->
                        config.callback?.onAdLoaded(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    })
                } else {
                    adLoader.load()
                }
            }
        }
    }

    /**
     * The same gate as loadRewardAd, but when neither check stops it the request ends in
     * adLoader.fetch().
     */
    override fun showRewardAd() {
        AdDedupService.getInstance().runAdTask(config.placementId) { ->
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val msg2 = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + config.placementId
            val provider = ComponentManager.Companion.getInstance().getAdCacheProvider()
            val cacheOk = provider.shouldBlock(config.placementId)
            if (cacheOk) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + config.placementId
                ThreadUtils.runInUiThread(Runnable { ->
                    config.callback?.onAdLoaded(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                })
            } else {
                val canShow = AdInterceptManager.getInstance().shouldIntercept(config.placementId)
                if (canShow) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + config.placementId
                    ThreadUtils.runInUiThread(Runnable { ->
                        config.callback?.onAdLoaded(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    })
                } else {
                    adLoader.fetch()
                }
            }
        }
    }

    /**
     * Counts through handleShow, then loads with a new AdViewState built from the builder passed
     * here rather than the constructor's builder, so the container, view factory and reward flag
     * can differ on each call.
     */
    override fun loadAdWithParams(activity: Activity?, builder: AdRequestBuilder) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val msg2 = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + config.placementId +
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        handleShow()
        adLoader.loadWithState(activity, AdViewState().also { adViewState ->
            builder.container?.let { adViewState.setContainer(it) }

            builder.viewFactory?.let { factory ->
                adViewState.setCallback { index, context, containerView, ad ->
                    val creator = AdViewCreator(context, containerView, factory)
                    val view = creator.create()
                    view
                }
            }

            // Set reward flag; failures are ignored
            try {
                val isRewarded = builder.isRewarded
                adViewState.setRewarded(isRewarded)
            } catch (throwable: Throwable) {
            }
        })
    }

    /**
     * Counts through handleShow, then calls adLoader.show with the given activity.
     */
    override fun destroyAd(activity: Activity?) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val msg2 = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + config.placementId +
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        handleShow()
        adLoader.show(activity)
    }

    /**
     * Lifecycle hooks below map one to one onto controller calls: onStart recycles, onDestroyAd
     * refreshes and onStop sends the HTTP report.
     */
    override fun onStart() {
        adLoader.recycle()
    }

    override fun onDestroyAd() {
        adLoader.refresh()
    }

    /**
     * Counts through handleShow before preloading with the activity.
     */
    override fun onResume(activity: Activity?) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val msg2 = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + config.placementId +
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        handleShow()
        adLoader.preload(activity)
    }

    override fun onStop() {
        adLoader.doHttpReport()
    }

    /**
     * Calls incrementCount(true) only when the current source type is REWARD_VIDEO; for example, a
     * FEED source or a missing source type counts nothing. getAdInfo is rebuilt here, so the check
     * uses the controller's current data.
     */
    private fun removekTicker() {
        val type = getAdInfo().sourceType
        if (type != null && type == AInfoAdSourceType.REWARD_VIDEO) {
            AdDedupService.getInstance().incrementCount(true)
        }
    }

    /**
     * The counterpart of removekTicker, calling incrementCount(false) under the same REWARD_VIDEO
     * check; it runs on close, open, loadAdWithParams, destroyAd and onResume.
     */
    private fun handleShow() {
        val type = getAdInfo().sourceType
        if (type != null && type == AInfoAdSourceType.REWARD_VIDEO) {
            AdDedupService.getInstance().incrementCount(false)
        }
    }
}
