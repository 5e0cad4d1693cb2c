/*
 * Shows a dialog that cannot be dismissed by tapping outside it, offering open, reject and close
 * actions. Each action calls an optional Runnable that the caller sets, then reports the clicked
 * view to the Sensors Data click tracker. The title, body and both button labels are set from
 * decoded strings when the base dialog calls initViews. The layout comes from getLayoutId. Each
 * callback is read when its view is clicked, so it can be assigned or replaced after the dialog
 * has been built.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import com.syvetor.basis.base.dialog.AnimationDialog2
import com.syvetor.step.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class DrawOverlayAgainDialog(context: Context) : AnimationDialog2(context) {
    /**
     * The close, open and reject callbacks can each be null; a null callback turns its click into
     * a tracking-only event.
     */
    var closeCallback: Runnable? = null
    var openCallback: Runnable? = null
    var rejectCallback: Runnable? = null

    /**
     * Wires the click handlers first and sets the texts afterwards; the handlers do not depend on
     * the texts.
     */
    override fun initViews() {
        //点击空白处是否能关闭dialog
        setCancelable(false)
        // The callback runs before tracking, so if the callback throws, that click is not tracked.
        findViewById<View>(R.id.tv_open).setOnClickListener { v ->
            if (null != openCallback) {
                openCallback!!.run()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        findViewById<View>(R.id.tv_reject).setOnClickListener { v ->
            if (null != rejectCallback) {
                rejectCallback!!.run()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        findViewById<View>(R.id.iv_close).setOnClickListener { v ->
            if (null != closeCallback) {
                closeCallback!!.run()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // Each text view is null-checked, so a layout without one of these ids leaves that label
        // unset.
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        if (tvTitle != null) {
            tvTitle.text =
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
        }
        val tvContent = findViewById<TextView>(R.id.tv_content)
        if (tvContent != null) {
            tvContent.text =
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
        }
        val tvOpen = findViewById<TextView>(R.id.tv_open)
        if (tvOpen != null) {
            tvOpen.text =
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
        }
        val tvReject = findViewById<TextView>(R.id.tv_reject)
        if (tvReject != null) {
            tvReject.text = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.hh_step_dialog_draw_overlay_again_layout
    }
}
