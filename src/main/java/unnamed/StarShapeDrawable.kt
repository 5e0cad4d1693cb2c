/*
 * Draws a stroked five-pointed star outline whose ten vertices alternate between the effect's
 * outer radius and a computed inner radius, spaced 36 degrees apart and running clockwise from the
 * top. Sines and cosines of those angles are computed once at construction. reset derives the
 * inner radius from the current effect radius, so it must run after setEffect and before draw,
 * otherwise draw uses the initial -1. The centre comes from the duration and repeat-count values
 * and the rotation in degrees from scale; the frame, frame count and layer fields are only stored
 * and returned.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path

/**
 * Star Shape Drawable
 */
class StarShapeDrawable : Renderable {

    private var renderEffect: RenderEffect? = null
    private var layerListener: RenderLayer? = null
    private var currentFrame: Int = 0
    private var scale: Float = 0f
    private var repeatCount: Int = 0
    private var duration: Int = 0
    private var frameCount: Int = 0
    private val starPath: Path = Path()
    private val pathMatrix: Matrix = Matrix()
    private val sin36: Float
    private val cos36: Float
    private val sin72: Float
    private val cos72: Float
    private val sin108: Float
    private val cos108: Float
    private val sin144: Float
    private val cos144: Float
    private val sin180: Float
    private val cos180: Float
    private val sin216: Float
    private val cos216: Float
    private val sin252: Float
    private val cos252: Float
    private val sin288: Float
    private val cos288: Float
    private val sin324: Float
    private val cos324: Float
    /**
     * A negative value flips the inner vertices to the opposite side of the centre.
     */
    private var innerRadius: Float = -1f

    init {
        // The radian angles are multiples of pi/5, i.e. 36, 72, up to 324 degrees.
        sin36 = Math.sin(0.6283185307179586).toFloat()
        cos36 = Math.cos(0.6283185307179586).toFloat()
        sin72 = Math.sin(1.2566370614359172).toFloat()
        cos72 = Math.cos(1.2566370614359172).toFloat()
        sin108 = Math.sin(1.8849555921538759).toFloat()
        cos108 = Math.cos(1.8849555921538759).toFloat()
        sin144 = Math.sin(2.5132741228718345).toFloat()
        cos144 = Math.cos(2.5132741228718345).toFloat()
        sin180 = Math.sin(3.141592653589793).toFloat()
        cos180 = Math.cos(3.141592653589793).toFloat()
        sin216 = Math.sin(3.7699111843077517).toFloat()
        cos216 = Math.cos(3.7699111843077517).toFloat()
        sin252 = Math.sin(4.39822971502571).toFloat()
        cos252 = Math.cos(4.39822971502571).toFloat()
        sin288 = Math.sin(5.026548245743669).toFloat()
        cos288 = Math.cos(5.026548245743669).toFloat()
        sin324 = Math.sin(5.654866776461628).toFloat()
        cos324 = Math.cos(5.654866776461628).toFloat()
    }

    override fun draw(canvas: Canvas, paint: Paint) {
        // Throws NullPointerException if no effect has been set.
        val effect = getEffect()!!
        paint.color = effect.getColor()
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = effect.getStrokeWidth()

        val outerRadius = effect.getRadius()
        val centerX = duration.toFloat()
        val centerY = repeatCount.toFloat()

        // The shared matrix and path are reset on each call so earlier rotation and geometry do
        // not accumulate.
        pathMatrix.reset()
        pathMatrix.postRotate(scale, centerX, centerY)

        starPath.reset()
        // A vertex at angle a lies at (cx + r sin a, cy - r cos a); with y growing downward, a = 0
        // points straight up and angles run clockwise.
        starPath.moveTo(centerX, centerY - outerRadius)
        starPath.lineTo(centerX + innerRadius * sin36, centerY - innerRadius * cos36)
        starPath.lineTo(centerX + outerRadius * sin72, centerY - outerRadius * cos72)
        starPath.lineTo(centerX + innerRadius * sin108, centerY - innerRadius * cos108)
        starPath.lineTo(centerX + outerRadius * sin144, centerY - outerRadius * cos144)
        // The 180 degree inner vertex is written directly, since sin 180 is 0 and cos 180 is -1.
        starPath.lineTo(centerX, centerY + innerRadius)
        starPath.lineTo(centerX + outerRadius * sin216, centerY - outerRadius * cos216)
        starPath.lineTo(centerX + innerRadius * sin252, centerY - innerRadius * cos252)
        starPath.lineTo(centerX + outerRadius * sin288, centerY - outerRadius * cos288)
        starPath.lineTo(centerX + innerRadius * sin324, centerY - innerRadius * cos324)
        starPath.close()

        // Rotation is applied after the whole outline is built, turning the star about its centre.
        starPath.transform(pathMatrix)
        canvas.drawPath(starPath, paint)
    }

    override fun getFrameCount(): Int {
        return frameCount
    }

    override fun setEffect(effect: RenderEffect?) {
        renderEffect = effect
    }

    override fun getEffect(): RenderEffect? {
        return renderEffect
    }

    override fun setDuration(duration: Int) {
        this.duration = duration
    }

    override fun getDuration(): Int {
        return duration
    }

    override fun setCurrentFrame(frame: Int) {
        currentFrame = frame
    }

    override fun getCurrentFrame(): Int {
        return currentFrame
    }

    override fun setRepeatCount(count: Int) {
        repeatCount = count
    }

    override fun getRepeatCount(): Int {
        return repeatCount
    }

    override fun getScale(): Float {
        return scale
    }

    override fun setScale(scale: Float) {
        this.scale = scale
    }

    override fun setLayer(listener: RenderLayer?) {
        layerListener = listener
    }

    override fun getLayer(): RenderLayer? {
        return layerListener
    }

    override fun reset() {
        val effect = getEffect()!!
        // The expression reduces to radius * cos72 / cos36, so a radius of 100 gives about 38.2.
        val radius = effect.getRadius()
        // Inner radius of a regular five-pointed star with the given outer radius
        innerRadius = radius * cos36 - radius * sin36 * sin36 / cos36
    }

    override fun setFrameCount(count: Int) {
        frameCount = count
    }
}
