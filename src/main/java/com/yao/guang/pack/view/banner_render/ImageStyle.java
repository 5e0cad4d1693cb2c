package com.yao.guang.pack.view.banner_render;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 信息流广告图片的样式（BannerImageRender.setImageStyle）：单图按 16:9 限高，其余按图片比例
 */
@IntDef({ImageStyle.SINGLE_IMAGE, ImageStyle.VIDEO_DRAW})
@Retention(RetentionPolicy.SOURCE)
public @interface ImageStyle {
    int SINGLE_IMAGE = 1;
    int VIDEO_DRAW = 2;
}
