package unnamed

import android.graphics.Canvas
import android.graphics.Paint

interface Renderable {
    fun reset() {}

    fun draw(canvas: Canvas, paint: Paint);

    fun getScale(): Float;

    fun getLayer(): RenderLayer?

    fun setLayer(listener: RenderLayer?)

    fun getFrameCount(): Int

    fun setFrameCount(count: Int)

    fun getDuration(): Int

    fun setDuration(duration: Int)

    fun setScale(scale: Float);

    fun getEffect(): RenderEffect?

    fun setEffect(effect: RenderEffect?)

    fun getRepeatCount(): Int

    fun setRepeatCount(count: Int)

    fun getCurrentFrame(): Int

    fun setCurrentFrame(frame: Int)
}
