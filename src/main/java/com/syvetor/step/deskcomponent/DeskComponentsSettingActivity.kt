/*
 * Shows desk widget previews in a horizontal pager with a row of dot indicators, and lets the user
 * pin the selected widget to the launcher. initView wires the click handlers, registers on the
 * EventBus and builds both adapters. Page changes update selectedPosition, which the dot binding,
 * the confirm button styling and the pin request all read. A confirm tap goes through
 * addDeskWidget: if pinning is unsupported it shows a guide overlay or a message; if permission is
 * missing it shows a dialog whose button opens settings and sets isGoToSettingPage for the next
 * onResume; otherwise it requests the pin. A DeskComponentAddedEvent restyles the button.
 */
package com.syvetor.step.deskcomponent

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.annotation.Route
import com.syvetor.basis.base.activity.BaseTransparentActivity
import com.syvetor.step.R
import com.syvetor.step.utils.ShortcutPermission
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ActivityNavigator
import unnamed.AppPrefsCache
import unnamed.AppSettingsLauncher
import unnamed.DeskComponentAddedEvent
import unnamed.DimenResolver
import unnamed.StringDecoder
import unnamed.TitleBarOptions
import unnamed.UrlBuilder
import unnamed.WidgetPinHelper

/**
 * Registered under this path so the router can open the screen by path.
 */
@Route(path = "/step/DeskComponentsSettingActivity")
class DeskComponentsSettingActivity : BaseTransparentActivity() {
    private val TAG: String = BaseAppWidgetProvider.logTag

    /**
     * Widget type codes, one per page; the index is the pager and dot position, and the value
     * becomes the viewType given to ViewPagerHolder. With one entry there is one page and one dot.
     */
    private val widgetArray = arrayOf(1)
    private var viewPagerAdapter: RecyclerView.Adapter<ViewPagerHolder>? = null
    private var dotRecyclerViewAdapter: RecyclerView.Adapter<DotHolder>? = null
    private var manualAddWeightGuideView: View? = null
    private var shortcutPermissionDialog: ShortcutPermissionDialog? = null
    /**
     * Set only after the permission dialog's button opens system settings; onResume reads it once
     * and clears it, so the permission recheck runs only on the return from settings.
     */
    private var isGoToSettingPage = false
    /**
     * Index into widgetArray of the page currently shown; written by onPageSelected and read by
     * refreshConfirmBtnState, addDeskWidget and DotHolder.onBind.
     */
    private var selectedPosition = 0

    override fun initView() {
        titleBar?.applyStyle()

        // Must stay balanced by the unregister in onDestroy; this registration is what delivers
        // DeskComponentAddedEvent to addDeskComponentSuccessEvent.
        EventBus.getDefault().register(this)

        howAddView?.setOnClickListener {
            UrlBuilder.openStartPage()

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        fixCatonView?.setOnClickListener {
            UrlBuilder.openDefaultPage()


            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        confirmTv?.setOnClickListener {
            addDeskWidget()

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        initViewPager()
        initDotRecycler()
    }

    override fun onResume() {
        super.onResume()

        // The flag is cleared first so any later resume takes the refresh branch; this branch only
        // reports the permission result and does not restyle the button.
        if (isGoToSettingPage) {
            isGoToSettingPage = false

            if (ShortcutPermission.isPrimaryPermission()) {
                hideShortcutPermissionGuideDialog()
                ActivityNavigator.showMessage(
                    this,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
            } else {
                ActivityNavigator.showMessage(
                    this,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
            }
        } else {
            // Any other resume re-queries the launcher, because widgets may have been added or
            // removed while the screen was hidden.
            refreshConfirmBtnState()
        }
    }

    private fun initViewPager() {
        viewPagerAdapter =
            object : RecyclerView.Adapter<ViewPagerHolder>() {
                override fun getItemCount(): Int {
                    return widgetArray.size
                }

                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ):
                    ViewPagerHolder {
                    val root = RelativeLayout(parent.context)
                    root.layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    root.background = ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.desk_components_screenshot_bg,
                        null
                    )
                    return ViewPagerHolder(root, viewType)
                }

                override fun onBindViewHolder(holder: ViewPagerHolder, position: Int) {
                    holder.onBind(position)
                }

                // Out-of-range positions fall back to the first type. Example: position 0 gives
                // widgetArray[0] = 1, so the holder adds the 4x1 preview.
                override fun getItemViewType(position: Int): Int {
                    return if (position < widgetArray.size) {
                        widgetArray[position]
                    } else {
                        widgetArray[0]
                    }
                }
            }
        viewPager?.let {
            it.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                    selectedPosition = position
                    // Every dot is rebound because both the old and the new selected dot change
                    // background, and the range covers all dots.
                    dotRecyclerViewAdapter?.notifyItemRangeChanged(0, widgetArray.size)

                    refreshConfirmBtnState()
                }
            })
            // Keeps every other page alive; maxOf stops the value reaching 0, which ViewPager2
            // rejects. One entry gives 0, raised to 1; three entries give 2.
            it.offscreenPageLimit = maxOf(widgetArray.size - 1, 1)
            it.adapter = viewPagerAdapter
        }
    }

    private fun initDotRecycler() {
        dotRecyclerViewAdapter =
            object : RecyclerView.Adapter<DotHolder>() {
                override fun getItemCount(): Int {
                    return widgetArray.size
                }

                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ):
                    DotHolder {

                    // Each dot is a wrapping FrameLayout holding a single 5dp child;
                    // DotHolder.onBind depends on that child being at index 0.
                    val root = FrameLayout(parent.context)
                    root.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                    val childView = View(parent.context)
                    val params = ViewGroup.MarginLayoutParams(
                        DimenResolver.getPixelSize(R.dimen.gz_dp_5),
                        DimenResolver.getPixelSize(R.dimen.gz_dp_5)
                    )
                    // 3dp on each side gives a 6dp gap between neighbouring dots.
                    params.setMargins(
                        DimenResolver.getPixelSize(R.dimen.gz_dp_3),
                        0,
                        DimenResolver.getPixelSize(R.dimen.gz_dp_3),
                        0
                    )
                    root.addView(childView, params)

                    return DotHolder(root)
                }

                override fun onBindViewHolder(holder: DotHolder, position: Int) {
                    holder.onBind(position)
                }
            }
        dotRecyclerView?.let {
            it.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = dotRecyclerViewAdapter
        }
    }


    /**
     * 以下刷新状态
     * 1、进入或者从详情页退回需要刷新
     * 2、添加成功的回调
     */
    private fun refreshConfirmBtnState() {
        // Reads selectedPosition, so it must run after that field is updated; the text set here is
        // what addDeskWidget compares against on the next tap.
        val currentWidgetType = widgetArray[selectedPosition]
        if (WidgetPinHelper.hasWidgetInstances(this, currentWidgetType)) {
            confirmTv?.let {
                it.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                it.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                it.setBackgroundResource(R.drawable.recharge_desk_components_setting_btn_added_bg)
            }
        } else {
            confirmTv?.let {
                it.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                it.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                it.setBackgroundResource(R.drawable.recharge_desk_components_setting_btn_unadded_bg)
            }
        }
    }

    private fun addDeskWidget() {

        // Ends the tap early when the button text equals the decoded string;
        // refreshConfirmBtnState is what sets that text.
        if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == confirmTv?.text) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return
        }

        // When the launcher cannot pin, the first tap shows the overlay guide and stores flag B in
        // AppPrefsCache; every later tap, even after a restart, shows a message instead.
        if (!WidgetPinHelper.isPinSupported()) {
            if (AppPrefsCache.isFlagB()) {
                ActivityNavigator.showMessage(
                    this,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
            } else {
                showManualAddWeightGuide()
                AppPrefsCache.setFlagB()
            }
            return
        }

        // Pinning is supported but permission is missing: only the guide dialog is shown, and no
        // pin request is made.
        if (!ShortcutPermission.isPrimaryPermission()) {
            BaseAppWidgetProvider.logTag
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            showShortcutPermissionGuideDialog()
            return
        }

        // Success is not reported here; the button restyles when a DeskComponentAddedEvent arrives
        // or on the next onResume.
        WidgetPinHelper.requestPinWidget(this, widgetArray[selectedPosition])
    }


    override fun onBackPressed() {
        // A non-null parent means the overlay is currently attached, so Back closes it before it
        // can close the screen.
        if (manualAddWeightGuideView?.parent != null) {
            hideManualAddWeightGuide()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode makes the button restyle run on the UI thread whatever thread posts the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addDeskComponentSuccessEvent(event: DeskComponentAddedEvent) {
        refreshConfirmBtnState()
    }

    private fun showShortcutPermissionGuideDialog() {
        // The dialog is created once and reused; its button opens the settings page and sets the
        // flag that the next onResume consumes.
        if (shortcutPermissionDialog == null) {
            shortcutPermissionDialog = ShortcutPermissionDialog(this)
            shortcutPermissionDialog!!.setOnBtnClickListener {
                AppSettingsLauncher.openByManufacturer(this)
                isGoToSettingPage = true
            }
        }
        shortcutPermissionDialog?.show()
    }

    private fun hideShortcutPermissionGuideDialog() {
        shortcutPermissionDialog?.dismiss()
    }

    private fun showManualAddWeightGuide() {
        // The overlay goes into the parent of activityMain so it covers the whole content; if that
        // parent is not a ViewGroup, nothing is shown.
        val parent = activityMain?.parent
        val outerContainer = if (parent is ViewGroup) {
            parent
        } else null
        outerContainer?.let {
            // Inflated once without attaching; hideManualAddWeightGuide detaches it, so the same
            // view can be added again later.
            if (manualAddWeightGuideView == null) {
                manualAddWeightGuideView = LayoutInflater.from(this)
                    .inflate(R.layout.recharge_manual_add_weight_guide_layout, it, false)

                manualAddWeightGuideView!!.let { guideView ->
                    guideView.findViewById<ViewGroup>(R.id.manual_add_weight_guide_root)
                        .setOnClickListener { v ->
                            hideManualAddWeightGuide()

                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        }

                    // This area closes the overlay and then replays the "how to add" click, which
                    // opens the same page that howAddView opens.
                    guideView.findViewById<View>(R.id.click_area_v)
                        .setOnClickListener { v ->
                            hideManualAddWeightGuide()

                            howAddView?.performClick()

                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        }
                }
            }
            manualAddWeightGuideView?.let { guideView -> it.addView(guideView) }
        }
    }

    /**
     * Uses the same parent lookup as showManualAddWeightGuide, so it removes the overlay from the
     * container it was added to.
     */
    private fun hideManualAddWeightGuide() {

        val parent = activityMain?.parent
        val outerContainer = if (parent is ViewGroup) {
            parent
        } else null
        outerContainer?.let {
            manualAddWeightGuideView?.let { guideView ->
                it.removeView(guideView)
            }
        }
    }

    override fun layoutResID(): Int {
        return R.layout.recharge_desk_components_setting_activity
    }

    override fun backgroundColor(): Int {
        return R.color.color_f0f4f9
    }

    override fun titleBarOptions(): TitleBarOptions? {
        return TitleBarOptions.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    /**
     * Content is built once in init from viewType, and onBind does nothing, so a holder's content
     * depends only on its type. Type 1 gets a centred 222x51dp 4x1 preview; other types show only
     * the root background.
     */
    inner class ViewPagerHolder(
        itemView: View,
        val viewType: Int
    ) : RecyclerView.ViewHolder(itemView) {

        init {
            val imageView = ImageView(itemView.context)
            if (viewType == 1) {
                val params = RelativeLayout.LayoutParams(
                    DimenResolver.getPixelSize(R.dimen.gz_dp_222),
                    DimenResolver.getPixelSize(R.dimen.gz_dp_51)
                )
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
                imageView.setImageResource(R.drawable.desk_widget_4x1_preview)
                (itemView as ViewGroup).addView(imageView, params)
            }
        }

        fun onBind(position: Int) {}
    }

    /**
     * Inner, so onBind can compare against the activity's selectedPosition; both drawables are
     * loaded once per holder and reused on every bind.
     */
    inner class DotHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val selectedDrawable =
            ResourcesCompat.getDrawable(
                itemView.resources,
                R.drawable.recharge_dot_selected_bg,
                null)
        private val unSelectedDrawable =
            ResourcesCompat.getDrawable(
                itemView.resources,
                R.drawable.recharge_dot_unselected_bg,
                null)

        fun onBind(position: Int) {
            val childView = (itemView as ViewGroup).getChildAt(0)
            childView?.let { view ->
                if (position == selectedPosition) {
                    selectedDrawable?.let { drawable -> view.background = drawable }
                } else {
                    unSelectedDrawable?.let { drawable -> view.background = drawable }
                }
            }
        }
    }


    /**
     * Looked up on first access and nullable; they must not be read before the layout from
     * layoutResID is in place.
     */
    private val viewPager: ViewPager2? by lazy { findViewById(R.id.view_pager) }
    private val dotRecyclerView: RecyclerView? by lazy { findViewById(R.id.dot_recycler_view) }
    private val confirmTv: TextView? by lazy { findViewById(R.id.confirm_tv) }
    private val howAddView: View? by lazy { findViewById(R.id.how_add) }
    private val fixCatonView: View? by lazy { findViewById(R.id.fix_caton) }
}
