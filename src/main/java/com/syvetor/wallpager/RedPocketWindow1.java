package com.syvetor.wallpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.syvetor.step.R;

import unnamed.DimenResolver;
import unnamed.ResultCallback3;
import unnamed.ThreadHelper;

/**
 * The red pocket the live wallpaper draws at the screen's right edge, below its middle: its picture loads off the
 * main thread (the callback learns whether it loaded); while active it is drawn and answers taps on it.
 */
public class RedPocketWindow1 {

    private final Context context;
    private final RectF bounds = new RectF();
    private volatile Bitmap bitmap;
    private volatile boolean active;
    private ResultCallback3<Boolean> resultCallback;

    public RedPocketWindow1(Context context, int screenWidth, int screenHeight) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        int size = DimenResolver.getPixelSize(R.dimen.gz_dp_82);
        float left = screenWidth - size;
        float top = screenHeight / 2f + size;
        bounds.set(left, top, left + size, top + size);
        ThreadHelper.runOnWorkerPool(this::loadBitmap);
    }

    private void loadBitmap() {
        Bitmap loaded = null;
        try {
            loaded = BitmapFactory.decodeResource(context.getResources(), R.drawable.ballview_red_pocket);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bitmap = loaded;
        ResultCallback3<Boolean> callback = resultCallback;
        if (callback != null) {
            callback.onResult(loaded != null);
        }
    }

    public void setResultCallback(ResultCallback3<Boolean> resultCallback) {
        this.resultCallback = resultCallback;
        if (bitmap != null && resultCallback != null) {
            resultCallback.onResult(true);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean containsPoint(float x, float y) {
        return active && bitmap != null && bounds.contains(x, y);
    }

    public void draw(Canvas canvas) {
        Bitmap current = bitmap;
        if (active && current != null && canvas != null) {
            canvas.drawBitmap(current, null, bounds, null);
        }
    }
}
