package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {

    private View viewOfHeight(int height) {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.layout(0, 0, 100, height);
        return view;
    }

    @Test
    public void heightIsAnimatedToTheTargetAndTheListenerHearsTheEnd() {
        View view = viewOfHeight(40);
        final boolean[] ended = {false};

        AnimationHelper.animateHeight(view, 200, 300, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ended[0] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        assertEquals(200, view.getLayoutParams().height);
        assertTrue(ended[0]);
    }

    @Test
    public void heightChangeShrinksTheView() {
        View view = viewOfHeight(120);

        ViewAnimHelper.animateHeightChange(view, 30, 200, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(30, view.getLayoutParams().height);
    }

    @Test
    public void shakeStartsARepeatingAnimationOnTheView() {
        View view = viewOfHeight(10);

        AnimationHelper.shakeView(view);

        Animation shake = view.getAnimation();
        assertEquals(3, shake.getRepeatCount());
        assertEquals(Animation.REVERSE, shake.getRepeatMode());
    }
}
