package com.yao.guang.pack.view.banner_render;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 视频广告放进容器的方式（BannerImageRender.setVideoMode）：0 容器随视频比例，1 视频随容器宽度
 */
@IntDef({VideoMode.FIT_CONTAINER, VideoMode.FIT_MEDIA})
@Retention(RetentionPolicy.SOURCE)
public @interface VideoMode {
    int FIT_CONTAINER = 0;
    int FIT_MEDIA = 1;
}
