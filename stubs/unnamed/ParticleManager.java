// A stand-in for the bullfrog Particle library's ParticleManager (its package is lost): emits particles from an
// anchor view over the container, flying outwards while the animation's animator runs.
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.bullfrog.particle.animation.ParticleAnimation;
import com.bullfrog.particle.particle.configuration.Shape;

import java.util.Random;

public class ParticleManager {

    private final Context context;
    private final ViewGroup container;
    private final Random random = new Random();
    private View anchor;
    private int particleNum;
    private long duration = -1;
    private Shape shape = Shape.CIRCLE;
    private int minSpeed = 1;
    private int maxSpeed = 1;
    private ParticleAnimation animation;
    private ParticleView particleView;
    private ValueAnimator animator;

    public ParticleManager(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public ParticleManager emitFrom(View view, int num) {
        this.anchor = view;
        this.particleNum = num;
        return this;
    }

    public ParticleManager setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public ParticleManager setAnchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public ParticleManager setShape(Shape shape) {
        this.shape = shape;
        return this;
    }

    public ParticleManager setSpeedRange(int min, int max) {
        this.minSpeed = min;
        this.maxSpeed = max;
        return this;
    }

    public ParticleManager setAnimation(ParticleAnimation animation) {
        this.animation = animation;
        return this;
    }

    public void start() {
        cancel();
        hide();
        Object config = animation != null ? animation.createConfig() : null;
        particleView = new ParticleView(context, config instanceof ParticleConfig ? (ParticleConfig) config : new ParticleConfig());
        container.addView(particleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        animator = animation != null ? animation.createAnimator() : ValueAnimator.ofInt(0, 1);
        if (duration >= 0) {
            animator.setDuration(duration);
        }
        final ParticleView view = particleView;
        animator.addUpdateListener(a -> view.setFraction(a.getAnimatedFraction()));
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void hide() {
        if (particleView != null) {
            container.removeView(particleView);
            particleView = null;
        }
    }

    /** Draws the particles: each leaves the anchor's area in a random direction at a speed within the range. */
    private class ParticleView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final ParticleConfig config;
        private final float[] startX;
        private final float[] startY;
        private final float[] velocityX;
        private final float[] velocityY;
        private float fraction;

        ParticleView(Context context, ParticleConfig config) {
            super(context);
            this.config = config;
            paint.setColor(config.color);
            int n = Math.max(particleNum, 0);
            startX = new float[n];
            startY = new float[n];
            velocityX = new float[n];
            velocityY = new float[n];
            float left = anchor != null ? anchor.getLeft() : 0;
            float top = anchor != null ? anchor.getTop() : 0;
            int width = anchor != null ? anchor.getWidth() : 0;
            int height = anchor != null ? anchor.getHeight() : 0;
            for (int i = 0; i < n; i++) {
                startX[i] = left + random.nextFloat() * width;
                startY[i] = top + random.nextFloat() * height;
                double angle = random.nextDouble() * 2 * Math.PI;
                float speed = minSpeed + random.nextFloat() * (maxSpeed - minSpeed);
                velocityX[i] = (float) Math.cos(angle) * speed;
                velocityY[i] = (float) Math.sin(angle) * speed;
            }
        }

        void setFraction(float fraction) {
            this.fraction = fraction;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // distance in px: speed (px per frame at 60 fps) times the frames elapsed in the run
            float frames = fraction * (duration >= 0 ? duration : 1000) / 16f;
            if (config.fadeOut) {
                paint.setAlpha((int) (255 * (1 - fraction)));
            }
            for (int i = 0; i < startX.length; i++) {
                float x = startX[i] + velocityX[i] * frames;
                float y = startY[i] + velocityY[i] * frames;
                if (shape == Shape.CIRCLE) {
                    canvas.drawCircle(x, y, 4, paint);
                } else {
                    canvas.drawRect(x - 4, y - 4, x + 4, y + 4, paint);
                }
            }
        }
    }
}
