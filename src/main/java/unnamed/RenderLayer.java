package unnamed;

/**
 * 绘制图形（Renderable）所在的图层：图形记下它所属的图层（setLayer/getLayer）
 */
public interface RenderLayer {
}
