package unnamed

import android.graphics.Canvas
import android.graphics.Paint

interface Renderable {
    fun reset() {}

    fun draw(canvas: Canvas, paint: Paint);

    fun getScale(): Float;

    var layer: RenderLayer?

    var frameCount: Int;

    var duration: Int;

    fun setOpacity(opacity: Float);

    var effect: RenderEffect?

    var repeatCount: Int

    var currentFrame: Int
}
