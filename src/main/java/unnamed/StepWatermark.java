/*
 * Draws one line of centred text near the bottom of the screen, built from today's step count,
 * onto a supplied Canvas. Step data arrives asynchronously from StepCounterService: on
 * construction and again on every onDraw call, the callback is posted to the main thread, where it
 * overwrites todaySteps. A draw therefore shows the value from an earlier callback, and before the
 * first callback it uses 0.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.step.R;
import com.syvetor.step.step.StepCounterService;
import com.syvetor.step.step.StepServiceData;

public class StepWatermark {

    private final Paint paint;

    private final int screenWidth;
    private final int textMarginBottom;
    private final int screenHeight;

    private Context context;
    private long todaySteps;

    public StepWatermark(Context context) {
        this.context = context;

        this.screenWidth = ScreenUtils.getScreenWidth();
        // Distance from the bottom edge of the screen to the text baseline, resolved once from a
        // dimension resource.
        this.textMarginBottom = DimenResolver.getPixelSize(R.dimen.gz_dp_145);
        this.screenHeight = ScreenUtils.getScreenHeight();

        this.paint = new Paint();
        this.paint.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.paint.setTextSize(DimenResolver.getPixelSize(R.dimen.gz_dp_14));
        this.paint.setFakeBoldText(true);
        this.paint.setAntiAlias(true);

        // Registers for the initial value; the result is applied later on the main thread, not
        // during the constructor.
        StepCounterService.Companion.getInstance().getStepServiceData(this::dispatchStepUpdate);
    }

    private void dispatchStepUpdate(StepServiceData data) {
        // Posting to the main thread keeps the todaySteps writes on the same thread as onDraw.
        MainThreadExecutor.execute(() -> updateTodaySteps(data));
    }

    private void updateTodaySteps(StepServiceData data) {
        this.todaySteps = data.getTodayStep();
    }

    private void updateTodayStepsOnUi(StepServiceData data) {
        this.todaySteps = data.getTodayStep();
    }

    private void onStepChanged(StepServiceData data) {
        MainThreadExecutor.execute(() -> updateTodayStepsOnUi(data));
    }

    public void onDraw(Canvas canvas) {
        // Requesting new data on every draw lets the next frame pick up the latest count; the
        // current frame still uses the old value.
        StepCounterService.Companion.getInstance().getStepServiceData(this::onStepChanged);

        try {
            // The text is the decoded prefix, then the result of multiplyRounded for todaySteps
            // with 0.05 and 2, formatted by formatDouble, then the decoded suffix.
            String textToDraw = StringDecoder.decode(new byte[]{}, new byte[]{}) + BigDecimalUtils.formatDouble(BigDecimalUtils.multiplyRounded(
                    todaySteps, 0.05, 2)) + StringDecoder.decode(new byte[]{},
                    new byte[]{});

            float textWidth = this.paint.measureText(textToDraw);
            // X centres the measured text; for example, a 1080-pixel screen and 200-pixel text
            // give x = 440. Y is a baseline, so the text sits just above screenHeight minus the
            // margin.
            canvas.drawText(textToDraw, (screenWidth - textWidth) / 2F, screenHeight - textMarginBottom, this.paint);
        } catch (Exception e) {
            // Any exception while building or drawing the text is swallowed, so nothing is drawn
            // for that frame.
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

}
