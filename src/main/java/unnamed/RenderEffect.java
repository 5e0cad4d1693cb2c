package unnamed;

/**
 * 一个绘制图形（Renderable，如 StarShapeDrawable）的外观：颜色、线宽和外半径
 */
public class RenderEffect {

    private int color;
    private float strokeWidth;
    private float radius;

    public RenderEffect(int color, float strokeWidth, float radius) {
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.radius = radius;
    }

    public int getColor() {
        return color;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getRadius() {
        return radius;
    }
}
