/*
 * Shows a non-cancelable dialog built from hh_step_dialog_draw_overlay_layout, with an open
 * action, a reject action and a close icon. Callers assign openCallback, rejectCallback or
 * closeCallback as Runnables. Each click runs the matching callback if it is set, then reports the
 * click through SensorsDataAutoTrackHelper. initViews wires the three listeners and fills the
 * title, the content and both action labels with decoded text.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import com.syvetor.basis.base.dialog.AnimationDialog2
import com.syvetor.step.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

public class DrawOverlayDialog(context: Context) : AnimationDialog2(context) {
    /**
     * Runs on a tv_reject click, and a null value means the click is only reported. None of the
     * handlers here dismisses the dialog, so a callback must close it when that is wanted.
     */
    var rejectCallback: Runnable? = null
    var closeCallback: Runnable? = null
    var openCallback: Runnable? = null

    @SensorsDataInstrumented
    private fun onCloseClicked(view: View) {
        if (closeCallback != null) {
            closeCallback!!.run()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onOpenClicked(view: View) {
        if (openCallback != null) {
            openCallback!!.run()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onRejectClicked(view: View) {
        if (rejectCallback != null) {
            rejectCallback!!.run()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun initViews() {
        // Back presses and outside touches won't dismiss the dialog, so the three controls are the
        // way out.
        setCancelable(false)
        findViewById<View>(R.id.tv_open).setOnClickListener { view -> onOpenClicked(view) }
        findViewById<View>(R.id.tv_reject).setOnClickListener { view -> onRejectClicked(view) }
        findViewById<View>(R.id.iv_close).setOnClickListener { view -> onCloseClicked(view) }
        val titleView: TextView? = findViewById(R.id.tv_title)
        if (titleView != null) {
            titleView.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        val contentView: TextView? = findViewById(R.id.tv_content)
        if (contentView != null) {
            contentView.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        val openAction: TextView? = findViewById(R.id.tv_open)
        if (openAction != null) {
            openAction.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        val rejectAction: TextView? = findViewById(R.id.tv_reject)
        if (rejectAction != null) {
            rejectAction.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.hh_step_dialog_draw_overlay_layout
    }
}
