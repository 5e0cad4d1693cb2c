/*
 * Shows a determinate loading bar inflated from a layout and animates it with a decelerating curve
 * once inflation finishes. The bar's range is fixed at 1000 and the animation runs from 20 to 1000
 * over the inherited duration. release() cancels the animator so it stops updating the bar.
 */
package com.syvetor.step.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import com.syvetor.basis.widget.BaseGameLoadingProgressBar
import com.syvetor.step.R
import unnamed.StringDecoder

class StepAppStartProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseGameLoadingProgressBar(context, attrs, defStyleAttr) {

    private var rootView: View
    private var progressBar: ProgressBar? = null // Reference to the ProgressBar in the layout
    private var progressAnimator: Animator? = null

    init {
        // Inflated with attachToRoot true, so the layout's views become children of this view and
        // the findViewById call below can reach the bar.
        rootView = LayoutInflater.from(context).inflate(R.layout.step_app_start_progress_bar, this, true)
        progressBar = findViewById(R.id.progress_bar)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        startProgressAnimation()
    }

    /**
     * Does nothing if the layout has no progress_bar view; then no animator is created and
     * release() has nothing to cancel.
     */
    private fun startProgressAnimation() {
        val duration = duration
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + duration
        if (progressBar != null) {
            // With max at 1000, animated values map straight to progress, so the bar starts at 2%
            // because the animation begins at 20.
            progressBar!!.max = 1000
            val animator = ValueAnimator.ofInt(20, 1000) // Animate from 20 to max progress
            animator.setDuration(duration)
            animator.addUpdateListener { animation ->
                val progress = animation.getAnimatedValue() as Int
                // Skips the update when the integer value repeats, which happens as the
                // decelerating curve flattens near the end.
                if (progress != progressBar!!.getProgress()) {
                    progressBar!!.progress = progress
                    val tag = logTag
                    StringBuilder().append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        .append(animation.getAnimatedValue() as Int).toString()
                }
            }
            progressAnimator = animator
            animator.interpolator = DecelerateInterpolator()
            progressAnimator!!.start()
        }
    }

    override fun release() {
        super.release()
        // Cancel the running progress animation
        if (progressAnimator != null) {
            // Cancelling leaves the bar at the last value it reached rather than jumping to 1000.
            progressAnimator!!.cancel()
        }
    }
}
