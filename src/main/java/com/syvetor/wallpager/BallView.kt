/*
 * Draws a floating battery ball: an outer ring, an inner circle with a wave whose height follows
 * the battery level, a progress arc for the accumulated charging time with an orbiting red-pocket
 * icon, and a cycle of text or animation "phases" inside the circle. Battery updates arrive
 * through a BatteryMonitor listener, which picks the charging or discharging phase list and
 * refills the text arrays. A one-second Rx interval reads the recharge record to update charged
 * units and the reward counter. Every onDraw measures the time since the previous frame and feeds
 * it to the TimedAnimator and RepeatAnimator instances, so all motion advances only while frames
 * are drawn. Calling release unregisters the listener and disposes the interval.
 */
package com.syvetor.wallpager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.syvetor.step.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import unnamed.AppHelper
import unnamed.BatteryMonitor
import unnamed.BigDecimalUtils
import unnamed.Bubble
import unnamed.DebugConfig
import unnamed.DebugLog
import unnamed.DimenResolver
import unnamed.LogFileWriter2
import unnamed.MainThreadExecutor
import unnamed.RecordFormatter
import unnamed.RechargeStatusCache
import unnamed.RepeatAnimator
import unnamed.StringDecoder
import unnamed.TimedAnimator

/**
 * screenWidth and screenHeight are not used for layout measurement; they only bound the ball
 * origin accepted by setBallX and setBallY.
 */
class BallView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0,
	val screenWidth: Int,
	val screenHeight: Int
) : View(context, attrs, defStyleAttr) {

	/**
	 * Charged units gained since the last reward label. Once it reaches maxSeconds, drawRing
	 * starts the "+N" label and sets it back to 0.
	 */
	private var rewardProgress = 0
	private var secondTrailY = 0f
	/**
	 * ballX and ballY are the top-left of the ball area; centerX and centerY are always derived
	 * from them by the setters.
	 */
	private var ballY = 0
	private var topImageTop = 0f
	private var batteryState: BatteryMonitor.BatteryState? = null
	private var topTextIsDefault = false
	private var secondTrailDistance = 0
	private var ballX = 0
	private var valueTextLeft = 0f
	private var rewardLabelWidth = 0f
	/**
	 * chargedUnits value from the previous change seen in onTick, used to compute how many units
	 * were gained since then.
	 */
	private var lastUnits = 0
	/**
	 * Index into phases of the phase shown now, while currentIndex holds the index of the phase
	 * that comes next.
	 */
	private var phaseIndex = 0
	private var chargeElapsed = 0L
	private var bottomTextIsDefault = false
	private var bottomImageLeft = 0f
	private var redPocketBitmap: Bitmap? = null
	private var waveBottom = 0
	private var progressAngle = 0f
	private var rewardFraction = 0f
	/**
	 * Stays 0 until the first frame has been drawn, so the first frameDelta is 0 instead of the
	 * whole epoch time.
	 */
	private var lastDrawTime = 0L
	private var topBitmap: Bitmap? = null
	private var secondTrailX = 0f
	private var firstTrailX = 0f
	private var waveShift = 0
	private var rewardTop = 0f
	private var bottomBitmap: Bitmap? = null
	private var rewardBottom = 0f
	/**
	 * Frame time summed while a phase is held; isPhaseTimeUp compares it with phaseDuration.
	 */
	private var wavePhaseTimer = 0L
	private var ringRedBitmap: Bitmap? = null
	private var waveSrcRight = 0
	private var ringGreenBitmap: Bitmap? = null
	private var currentIndex = 0
	private var chargeStartTime = 0L
	private var waveBitmapWidth = 0
	private var frameDelta = 0L
	private var ringYellowBitmap: Bitmap? = null
	private var rewardLeft = 0f
	private var highlightTop = 0
	/**
	 * Last chargingTime read from the recharge record; drawRing converts it to the arc sweep.
	 */
	private var chargedMillis = 0L
	private var bubbleFraction = 0f
	private var waveTop = 0
	private var waveGreenBitmap: Bitmap? = null
	private var bottomImageTop = 0f
	private var waveRedBitmap: Bitmap? = null
	private var firstTrailY = 0f
	private var valueTextRight = 0f
	private var timerDisposable: Disposable? = null
	private var loadDisposable: Disposable? = null
	private var mainTextY = 0f
	/**
	 * Whole charging periods, that is chargingTime / periodMs, capped at maxUnits in onTick.
	 */
	private var chargedUnits = 0L
	private var topImageLeft = 0f
	private var rewardOffsetY = 0f
	private var highLightBitmap: Bitmap? = null
	private var rewardPhaseFraction = 0f
	private var waveYellowBitmap: Bitmap? = null
	private var firstTrailDistance = 0
	private var waveSrcTop = 0
	private var angleRad = 0.0
	/**
	 * Set once chargedUnits reaches maxUnits. While it is set, onDraw shows lottieA instead of the
	 * wave and phases, and also draws the top and bottom images.
	 */
	private var wavePlaying = false
	private var rewardRight = 0f
	private var hintTextY = 0f
	private var firstValueWidth = 0f
	private var highlightLeft = 0
	private var isCharging = false
	private var secondValueWidth = 0f
	private var unitWidth = 0f
	private var centerX = 0
	private var centerY = 0

	/**
	 * Phase types in display order while charging: 3 FIRST_VALUE, 2 SECOND_VALUE, 1 TOP_TEXTS, 6
	 * RED_POCKET. The discharging list holds 5 FIRST_VALUE_LOW and 4 BOTTOM_TEXTS.
	 */
	private val chargingPhases: MutableList<Int> = mutableListOf(3, 2, 1, 6)
	private val dischargingPhases: MutableList<Int> = mutableListOf(5, 4)
	/**
	 * Swapped between the two lists by onBatteryChanged. The phase getters clamp their indices
	 * because the new list may be shorter than the old one.
	 */
	private var phases: MutableList<Int> = dischargingPhases
	/**
	 * Each phase is held for 5000 ms of summed frame time before it moves on.
	 */
	private val phaseDuration = 5000L
	/**
	 * True while the current phase is held; false while the transition to the next phase plays in
	 * drawPhases.
	 */
	private var isShowingPhase = true
	private val ballAreaHeight = DimenResolver.getPixelSize(R.dimen.gz_dp_62)
	private val largeSize = DimenResolver.getPixelSize(R.dimen.gz_dp_82)
	private val topImageWidth = DimenResolver.getPixelSize(R.dimen.gz_dp_37)
	private val topImageHeight = DimenResolver.getPixelSize(R.dimen.gz_dp_16)
	private val bottomImgWidth = DimenResolver.getPixelSize(R.dimen.gz_dp_48)
	private val bottomImgHeight = DimenResolver.getPixelSize(R.dimen.gz_dp_18)
	private val topImageRect = RectF()
	private val bottomImageRect = RectF()
	private val lottieSize = DimenResolver.getPixelSize(R.dimen.gz_dp_52)
	/**
	 * The outer circle radius is half the Lottie size, so a Lottie drawable with bounds lottieSize
	 * exactly covers the outer circle.
	 */
	private val radius = lottieSize / 2
	private val topMargin = DimenResolver.getPixelSize(R.dimen.gz_dp_22)
	private val diameter = DimenResolver.getPixelSize(R.dimen.gz_dp_44)
	private val halfDiameter = diameter / 2
	private val bubbleSize = DimenResolver.getPixelSize(R.dimen.gz_dp_2)
	private val outerColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
	private val innerColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
	private val arcColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
	private val strokeWidth = DimenResolver.getPixelSize(R.dimen.gz_dp_1).toFloat()
	private val arcInset = DimenResolver.getPixelSize(R.dimen.gz_dp_2).toFloat()
	/**
	 * The progress arc sits arcInset inside the outer circle edge.
	 */
	private val arcRadius = radius - arcInset
	private val textSmall = DimenResolver.getPixelSize(R.dimen.gz_sp_8).toFloat()
	private val textMid = DimenResolver.getPixelSize(R.dimen.gz_sp_9).toFloat()
	private val textLarge = DimenResolver.getPixelSize(R.dimen.gz_sp_11).toFloat()
	private val textBig = DimenResolver.getPixelSize(R.dimen.gz_sp_17).toFloat()
	/**
	 * Fixed tilts for the two trail icons in drawOrbitBall; the first trail uses 15 degrees and
	 * the second uses 35 degrees.
	 */
	private val angleDegX = 15
	private val angleRadX = 15 * Math.PI / 180
	private val angleDegY = 35
	private val angleRadY = 35 * Math.PI / 180
	private val shadowOffsetX = DimenResolver.getPixelSize(R.dimen.gz_dp_8)
	private val shadowOffsetY = DimenResolver.getPixelSize(R.dimen.gz_dp_5)
	private val highlightHeight = DimenResolver.getPixelSize(R.dimen.gz_dp_20)
	private val highlightWidth = DimenResolver.getPixelSize(R.dimen.gz_dp_26)
	private val redPocketSize = DimenResolver.getPixelSize(R.dimen.gz_dp_9)
	private val ringSize = DimenResolver.getPixelSize(R.dimen.gz_dp_6)
	private val orbitMaxDistance = DimenResolver.getPixelSize(R.dimen.gz_dp_15)
	private val valueTextGap = DimenResolver.getPixelSize(R.dimen.gz_dp_1).toFloat()
	private val lowerValueY = DimenResolver.getPixelSize(R.dimen.gz_dp_2).toFloat()
	private val rewardIconSize = DimenResolver.getPixelSize(R.dimen.gz_dp_12)
	private val rewardRise = DimenResolver.getPixelSize(R.dimen.gz_dp_18)
	private val hintTextMargin = DimenResolver.getPixelSize(R.dimen.gz_dp_6).toFloat()
	private var hintText = ""
	private val waveHeight = DimenResolver.getPixelSize(R.dimen.gz_dp_57)
	private var waveMargin = DimenResolver.getPixelSize(R.dimen.gz_dp_4)
	/**
	 * Battery percent thresholds: at least 60 picks the green bitmaps, 20 to 59 picks yellow, and
	 * below 20 picks red.
	 */
	private val highLevel = 60
	private val midLevel = 20
	private val topShakeDistance = DimenResolver.getPixelSize(R.dimen.gz_dp_2)
	private val highlightRect = Rect()
	/**
	 * Centered on the origin because drawBubbles runs after the canvas has been translated to the
	 * ball center.
	 */
	private val ringRect = Rect(-halfDiameter, -halfDiameter, -halfDiameter + diameter, -halfDiameter + diameter)
	private val waveSrcRect = Rect()
	/**
	 * Computed once from waveSrcTop's initial 0, so the wave source window is always waveHeight
	 * tall from the bitmap top.
	 */
	private var waveSrcBottom = waveSrcTop + waveHeight
	private val waveDstRect = Rect()
	private var waveDstLeft = -halfDiameter
	private var waveDstRight = waveDstLeft + diameter
	/**
	 * orbitBallRect and smallRect are centered on the origin so that canvas rotations in
	 * drawOrbitBall turn the icons about their own centers.
	 */
	private val orbitBallRect = Rect(-redPocketSize / 2, -redPocketSize / 2, redPocketSize / 2, redPocketSize / 2)
	private val labelRect = RectF()
	private val smallRect = Rect(-ringSize / 2, -ringSize / 2, ringSize / 2, ringSize / 2)
	/**
	 * A flag value of 1 is Paint.ANTI_ALIAS_FLAG, so every paint here is anti-aliased.
	 */
	private var ringPaint = Paint(1)
	private var ringFillPaint = Paint(1)
	private var arcPaint = Paint(1)
	private var bitmapPaint = Paint(1)
	private var labelPaint = Paint(1)
	private val mainTextPaint = Paint(1)
	private val leftPaint = Paint(1)
	private val rightPaint = Paint(1)
	private val smallTextPaint = Paint(1)
	private val fadePaint = Paint(1)
	private val unitPaint = Paint(1)
	private val tipPaint = Paint(1)
	private val bubblePaint = Paint(1)

	// Mask bitmap for the wave area; kept lazily and currently not drawn
	private val circleBitmap: Bitmap by lazy {
		val bitmap = Bitmap.createBitmap(DimenResolver.getPixelSize(R.dimen.gz_dp_184) * 2, waveHeight * 2, Bitmap.Config.ARGB_8888)
		val canvas = Canvas(bitmap)
		val paint = Paint()
		paint.isAntiAlias = true
		paint.color = Color.BLUE
		canvas.drawOval(RectF(0f, waveMargin.toFloat(), diameter.toFloat(), diameter.toFloat() + waveMargin), paint)
		bitmap
	}
	/**
	 * Its animated value is how far the wave rises, in pixels, up to diameter + waveMargin;
	 * getWaveOffset scales it by the battery level.
	 */
	private val waveA = TimedAnimator()
	/**
	 * Horizontal scroll of the wave source window. Its end value stays 0 until loadResources knows
	 * the bitmap width.
	 */
	private val waveOffsetAnim = TimedAnimator()
	/**
	 * A 1000 ms cross-fade, used when a transition enters or leaves the red-pocket phase.
	 */
	private val animA = TimedAnimator(1000L)
	/**
	 * glowAnim fades the top image in over 500 ms. When it finishes, glowFade drives the 800 ms
	 * shake in drawTopImage.
	 */
	private val glowAnim = TimedAnimator(500L)
	private val glowFade = RepeatAnimator(800L)
	private val bubbleAnim = RepeatAnimator(3500L)
	private var clipPath = Path()
	/**
	 * The full arc needs periodMs * maxUnits = 2000 * 88 = 176000 ms of charging.
	 */
	private var periodMs = 2000L
	private var maxUnits = 88
	private var totalMs = periodMs * maxUnits
	/**
	 * Reward threshold; topLabel reads "+5" with the default value.
	 */
	private var maxSeconds = 5
	private var topLabel = "+$maxSeconds"
	/**
	 * lottieA plays while wavePlaying is set; lottieB is the red-pocket phase animation driven by
	 * lottieAnimB.
	 */
	private val lottieA = LottieDrawable()
	private val lottieB = LottieDrawable()
	private val lottieAnimA = TimedAnimator()
	private val lottieAnimB = TimedAnimator()
	private val lottieDuration = 1200L
	private var subLabel = StringDecoder.decode(byteArrayOf(), byteArrayOf())
	private var lowerLabel = StringDecoder.decode(byteArrayOf(), byteArrayOf())
	/**
	 * Two-part texts filled by RecordFormatter on each battery change: index 0 is the main line
	 * and index 1 the line below it.
	 */
	private val topTexts = arrayOf("", "")
	private val bottomTexts = arrayOf("", "")
	private var lowerLabelWidth = 0f
	private var firstLabelWidth = 0f
	private val bubbles = mutableListOf<Bubble>()
	/**
	 * Kept as a field so that release can remove the same instance it added.
	 */
	private val listener = BatteryMonitor.BatteryStateListener { state -> onBatteryChanged(state) }

	/**
	 * Kotlin runs initializers in textual order, so this block sees only the properties declared
	 * above it.
	 */
	init {
		StringDecoder.decode(byteArrayOf(), byteArrayOf())
		StringDecoder.decode(byteArrayOf(), byteArrayOf())
		arcPaint.color = arcColor
		arcPaint.style = Paint.Style.STROKE
		arcPaint.strokeWidth = strokeWidth
		arcPaint.strokeCap = Paint.Cap.ROUND
		labelPaint.textSize = DimenResolver.getPixelSize(R.dimen.gz_dp_11).toFloat()
		labelPaint.color = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
		labelPaint.textAlign = Paint.Align.LEFT
		labelPaint.style = Paint.Style.FILL_AND_STROKE
		val shadowColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
		mainTextPaint.color = Color.WHITE
		mainTextPaint.style = Paint.Style.FILL_AND_STROKE
		mainTextPaint.textSize = textBig
		mainTextPaint.textAlign = Paint.Align.CENTER
		mainTextPaint.setShadowLayer(2.0f, 0.0f, 5.0f, shadowColor)
		leftPaint.color = Color.WHITE
		leftPaint.style = Paint.Style.FILL_AND_STROKE
		leftPaint.textSize = textBig
		leftPaint.textAlign = Paint.Align.LEFT
		leftPaint.setShadowLayer(2.0f, 0.0f, 5.0f, shadowColor)
		rightPaint.color = Color.WHITE
		rightPaint.style = Paint.Style.FILL_AND_STROKE
		rightPaint.textSize = textBig
		rightPaint.textAlign = Paint.Align.RIGHT
		rightPaint.setShadowLayer(2.0f, 0.0f, 5.0f, shadowColor)
		lowerLabelWidth = rightPaint.measureText(subLabel)
		fadePaint.color = Color.WHITE
		fadePaint.style = Paint.Style.FILL_AND_STROKE
		fadePaint.textSize = textLarge
		fadePaint.textAlign = Paint.Align.CENTER
		fadePaint.setShadowLayer(2.0f, 0.0f, 5.0f, shadowColor)
		smallTextPaint.color = Color.WHITE
		smallTextPaint.style = Paint.Style.FILL_AND_STROKE
		smallTextPaint.textSize = textLarge
		smallTextPaint.textAlign = Paint.Align.CENTER
		smallTextPaint.setShadowLayer(2.0f, 0.0f, 5.0f, shadowColor)
		unitPaint.color = Color.WHITE
		unitPaint.style = Paint.Style.FILL_AND_STROKE
		unitPaint.textSize = textMid
		unitPaint.textAlign = Paint.Align.LEFT
		unitPaint.setShadowLayer(2.0f, 0.0f, 5.0f, shadowColor)
		unitWidth = unitPaint.measureText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
		tipPaint.color = Color.WHITE
		tipPaint.style = Paint.Style.FILL_AND_STROKE
		tipPaint.textSize = textSmall
		tipPaint.textAlign = Paint.Align.CENTER
		tipPaint.setShadowLayer(2.0f, 0.0f, 5.0f, shadowColor)
		bubblePaint.color = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
		bubblePaint.style = Paint.Style.FILL
		ringPaint.color = outerColor
		ringFillPaint.color = innerColor
		// Starts the ball at the right edge and a little above mid-height. The setters ignore
		// values outside the screen, leaving the origin at 0.
		setBallX(screenWidth - ballAreaHeight)
		setBallY(screenHeight / 2 - largeSize)
		centerX = ballX + ballAreaHeight / 2
		centerY = ballY + topMargin + radius
		// The wave rises over 2200 ms to diameter + waveMargin; the scroll decelerates over the
		// same time.
		waveA.setDuration(2200L)
		waveA.setEndValue(diameter + waveMargin)
		waveOffsetAnim.setDuration(2200L)
		waveOffsetAnim.setEndValue(0)
		waveOffsetAnim.interpolator = DecelerateInterpolator()
	}


	/**
	 * Drives the trail distance for the first trail in drawOrbitBall. The second animator has the
	 * same settings plus a 0.5 fraction offset and drives the second trail.
	 */
	private val orbitAnim = TimedAnimator(800L, orbitMaxDistance, 0)
	private val secondOrbitAnim = TimedAnimator(800L, orbitMaxDistance, 0).apply { setFractionOffset(0.5f) }
	private val rewardAnim = TimedAnimator(1000L, 0)
	private val slideOutAnim = RepeatAnimator(1200L, diameter)
	private val slideInAnim = RepeatAnimator(1200L, diameter)

	/**
	 * Runs after the orbit and slide animators above have been created, so the bubbles and the
	 * timer start with all animators in place.
	 */
	init {
		// Five bubbles with staggered start fractions. The random factors give a start of 0.7 to
		// 1.0 and a rise of 0.6 to 1.0 times halfDiameter; the rise is negated because y grows
		// downward.
		bubbles.add(Bubble(0.1f, halfDiameter * 0.4f, halfDiameter * 0.1f, 1600L, randomStartFactor() * halfDiameter, -randomRiseFactor() * halfDiameter))
		bubbles.add(Bubble(0.25f, 0.0f, halfDiameter * 0.1f, 1600L, randomStartFactor() * halfDiameter, -randomRiseFactor() * halfDiameter))
		bubbles.add(Bubble(0.45f, halfDiameter * -0.4f, halfDiameter * 0.1f, 1600L, randomStartFactor() * halfDiameter, -randomRiseFactor() * halfDiameter))
		bubbles.add(Bubble(0.75f, 0.0f, halfDiameter * 0.1f, 1600L, randomStartFactor() * halfDiameter, -randomRiseFactor() * halfDiameter))
		bubbles.add(Bubble(0.9f, 0.0f, halfDiameter * 0.1f, 1600L, randomStartFactor() * halfDiameter, -randomRiseFactor() * halfDiameter))
		// Bitmaps and Lottie compositions are loaded in a posted task, so early frames may find
		// them null; every draw method checks for null before use.
		MainThreadExecutor.execute { loadResources() }
		StringDecoder.decode(byteArrayOf(), byteArrayOf())
		StringDecoder.decode(byteArrayOf(), byteArrayOf())
		// A circle of the inner radius at the origin, used to clip the wave and text after onDraw
		// translates to the center.
		clipPath.addCircle(0.0f, 0.0f, halfDiameter.toFloat(), Path.Direction.CCW)
		BatteryMonitor.getInstance().addListener(listener)
		startTimer()
	}

	/**
	 * Decodes all bitmaps and loads both Lottie compositions synchronously from assets.
	 */
	private fun loadResources() {
		val bitmap = BitmapFactory.decodeResource(resources, R.drawable.ballview_wave_green)
		waveGreenBitmap = bitmap
		val width = bitmap?.width ?: 0
		waveBitmapWidth = width
		// Limits the scroll so the diameter-wide source window stays inside the bitmap. For
		// example, a width of 300 with a diameter of 132 allows up to 168 px of shift, and a
		// narrower bitmap gives 0.
		waveOffsetAnim.setEndValue((width - diameter).coerceAtLeast(0))
		waveYellowBitmap = BitmapFactory.decodeResource(resources, R.drawable.ballview_wave_yellow)
		waveRedBitmap = BitmapFactory.decodeResource(resources, R.drawable.ballview_wave_red)
		redPocketBitmap = BitmapFactory.decodeResource(resources, R.drawable.ballview_red_pocket)
		ringGreenBitmap = BitmapFactory.decodeResource(resources, R.drawable.ballview_ring_green)
		ringYellowBitmap = BitmapFactory.decodeResource(resources, R.drawable.ballview_ring_yellow)
		ringRedBitmap = BitmapFactory.decodeResource(resources, R.drawable.ballview_ring_red)
		highLightBitmap = BitmapFactory.decodeResource(resources, R.drawable.ballview_hight_light)
		topBitmap = BitmapFactory.decodeResource(resources, R.drawable.ballview_top_img)
		bottomBitmap = BitmapFactory.decodeResource(resources, R.drawable.ballview_bottom_img)
		lottieA.enableMergePathsForKitKatAndAbove(true)
		lottieA.setComposition(LottieCompositionFactory.fromAssetSync(context, StringDecoder.decode(byteArrayOf(), byteArrayOf())).getValue())
		lottieA.setRepeatCount(0)
		lottieA.setBounds(0, 0, lottieSize, lottieSize)
		// Each animator's duration matches its composition, so a fraction from 0 to 1 plays the
		// whole animation once.
		lottieAnimA.setDuration(lottieA.composition.duration.toLong())
		lottieB.enableMergePathsForKitKatAndAbove(true)
		val result = LottieCompositionFactory.fromAssetSync(context, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
		lottieB.setComposition(result.getValue())
		lottieB.setRepeatCount(0)
		lottieB.setBounds(0, 0, lottieSize, lottieSize)
		lottieAnimB.setDuration(lottieB.composition.duration.toLong())
	}

	/**
	 * Disposes any earlier subscription first, so only one interval ticks. observeOn makes onTick
	 * run on an io scheduler thread, so the fields it writes are later read by onDraw on another
	 * thread.
	 */
	private fun startTimer() {
		timerDisposable?.dispose()
		timerDisposable = Observable.interval(1L, TimeUnit.SECONDS)
			.observeOn(Schedulers.io())
			.subscribe { onTick() }
	}

	private fun stopTimer() {
		loadDisposable?.dispose()
	}

	private fun cancelTimer() {
		timerDisposable?.dispose()
	}

	/**
	 * Setting currentIndex to 0 and advancing makes phase 0 current (phaseIndex = 0) and moves
	 * currentIndex to the next phase that can be shown.
	 */
	private fun resetProgress() {
		currentIndex = 0
		advanceState()
	}

	private fun resetWaveTime() {
		wavePhaseTimer = 0L
	}

	/**
	 * Returns the slide and red-pocket animators to their start, so a mode switch does not resume
	 * a transition halfway.
	 */
	private fun resetAnimators() {
		slideOutAnim.reset()
		slideInAnim.reset()
		lottieAnimB.reset()
		lottieAnimB.running = false
	}

	/**
	 * Only the change from inactive to active restarts the top-image glow and marks lottieAnimB
	 * running; repeated true calls change nothing. Deactivating only clears the flag.
	 */
	private fun setWaveActive(active: Boolean) {
		if (active) {
			if (!wavePlaying) {
				wavePlaying = true
				glowAnim.running = true
				lottieAnimB.running = true
			}
		} else if (wavePlaying) {
			wavePlaying = false
		}
	}

	fun getBallX(): Int = ballX
	fun getBallY(): Int = ballY
	fun getBallAreaHeight(): Int = ballAreaHeight
	fun getLargeSize(): Int = largeSize

	/**
	 * Out-of-range values are ignored rather than clamped. The valid range is 0 to screenWidth -
	 * ballAreaHeight.
	 */
	fun setBallX(ballX: Int) {
		if (ballX >= 0) {
			if (ballX <= screenWidth - ballAreaHeight) {
				this.ballX = ballX
				this.centerX = ballX + ballAreaHeight / 2
			}
		}
	}

	/**
	 * Same rule as setBallX, with the range 0 to screenHeight - largeSize.
	 */
	fun setBallY(ballY: Int) {
		if (ballY >= 0 && ballY <= screenHeight - largeSize) {
			this.ballY = ballY
			this.centerY = ballY + topMargin + radius
		}
	}

	fun release() {
		BatteryMonitor.getInstance().removeListener(listener)
		cancelTimer()
		stopTimer()
	}

	/**
	 * Both getters clamp their index into the list, because the phase list can be swapped to the
	 * two-entry discharging list while an index still holds, for example, 3; that index reads
	 * entry 1.
	 */
	private fun getCurrentPhase(): Int = phases[phaseIndex.coerceAtMost(phases.size - 1).coerceAtLeast(0)]
	private fun getNextPhase(): Int = phases[currentIndex.coerceAtMost(phases.size - 1).coerceAtLeast(0)]

	/**
	 * True only when the next phase has the same type as the current one, which happens when
	 * advanceState found no other phase to move to.
	 */
	private fun isAtTarget(): Boolean = getCurrentPhase() == getNextPhase()

	private fun isRedPhase(): Boolean = getCurrentPhase() == TYPE_RED_POCKET
	private fun isNextRed(): Boolean = getNextPhase() == TYPE_RED_POCKET

	/**
	 * Returns how many pixels the wave stands above the circle bottom. A full battery gives the
	 * end value. On battery power it gives a fixed share: level 50 of scale 100 with an end value
	 * of 140 gives 70. While charging, the same share is applied to the animated value, so the
	 * wave climbs to the level again on each run.
	 */
	private fun getWaveOffset(deltaTime: Long): Int {
		val state = batteryState
		if (state != null) {
			if (state.isFull()) {
				return waveA.getEndValue()
			}
			if (!state.isPowerConnected) {
				return (state.level.toFloat() / state.scale * waveA.getEndValue()).toInt()
			}
			return (state.level.toFloat() / state.scale * waveA.getIntValue(deltaTime)).toInt()
		}
		return waveA.getIntValue(deltaTime)
	}

	/**
	 * On battery power the wave does not scroll sideways.
	 */
	private fun getWaveShift(deltaTime: Long): Int {
		val state = batteryState
		if (state != null && !state.isPowerConnected) {
			return 0
		}
		return waveOffsetAnim.getIntValue(deltaTime)
	}

	/**
	 * The percent uses integer division: level 45 with scale 100 gives 45, which picks yellow.
	 * Charging, or no state yet, always picks green.
	 */
	private fun getRingBitmap(): Bitmap? {
		val state = batteryState
		if (state != null) {
			if (state.isPowerConnected) {
				return ringGreenBitmap
			}
			val percent = state.level * 100 / state.scale
			if (percent >= highLevel) {
				return ringGreenBitmap
			}
			if (percent >= midLevel) {
				return ringYellowBitmap
			}
			return ringRedBitmap
		}
		return ringGreenBitmap
	}

	/**
	 * Same color rule as getRingBitmap, applied to the wave bitmaps.
	 */
	private fun getWaveBitmap(): Bitmap? {
		val state = batteryState
		if (state != null) {
			if (state.isPowerConnected) {
				return waveGreenBitmap
			}
			val percent = state.level * 100 / state.scale
			if (percent >= highLevel) {
				return waveGreenBitmap
			}
			if (percent >= midLevel) {
				return waveYellowBitmap
			}
			return waveRedBitmap
		}
		return waveGreenBitmap
	}

	/**
	 * Both parts must be non-empty and neither may equal the decoded string. Otherwise
	 * advanceState skips the BOTTOM_TEXTS phase.
	 */
	private fun hasBottomText(): Boolean {
		return bottomTexts[0].isNotEmpty() && bottomTexts[1].isNotEmpty() && bottomTexts[0] != StringDecoder.decode(byteArrayOf(), byteArrayOf()) && bottomTexts[1] != StringDecoder.decode(byteArrayOf(), byteArrayOf())
	}

	private fun hasTopTextCheck(): Boolean {
		return topTexts[0].isNotEmpty() && topTexts[1].isNotEmpty() && topTexts[0] != StringDecoder.decode(byteArrayOf(), byteArrayOf()) && topTexts[1] != StringDecoder.decode(byteArrayOf(), byteArrayOf())
	}

	/**
	 * Wraps around: with four phases, index 3 goes back to 0.
	 */
	private fun advanceIndex() {
		if (currentIndex >= phases.size - 1) {
			currentIndex = 0
		} else {
			currentIndex++
		}
	}

	// Moves to the next phase that has something to show; returns false if it is the current one again
	private fun advanceState(): Boolean {
		// The old next phase becomes the current one before the search for a new next phase
		// starts.
		phaseIndex = currentIndex
		val phaseSize = phases.size
		// Makes size + 1 attempts, so every entry is tried once and the loop still ends even when
		// no entry qualifies. For example, charging with currentIndex 1 and no top texts: index 2
		// (TOP_TEXTS) is skipped and index 3 (RED_POCKET) is accepted.
		for (attempt in 0..phaseSize) {
			advanceIndex()
			val nextPhase = getNextPhase()
			// The debug branch only decodes strings and does not change any state.
			if (DebugConfig.isDebug()) {
				when (nextPhase) {
					TYPE_TOP_TEXTS -> {
						StringDecoder.decode(byteArrayOf(), byteArrayOf())
						StringDecoder.decode(byteArrayOf(), byteArrayOf())
					}
					TYPE_SECOND_VALUE -> {
						StringDecoder.decode(byteArrayOf(), byteArrayOf())
						StringDecoder.decode(byteArrayOf(), byteArrayOf())
					}
					TYPE_FIRST_VALUE -> {
						StringDecoder.decode(byteArrayOf(), byteArrayOf())
						StringDecoder.decode(byteArrayOf(), byteArrayOf())
					}
					TYPE_BOTTOM_TEXTS -> {
						StringDecoder.decode(byteArrayOf(), byteArrayOf())
						StringDecoder.decode(byteArrayOf(), byteArrayOf())
					}
					TYPE_FIRST_VALUE_LOW -> {
						StringDecoder.decode(byteArrayOf(), byteArrayOf())
						StringDecoder.decode(byteArrayOf(), byteArrayOf())
					}
					TYPE_RED_POCKET -> {
						StringDecoder.decode(byteArrayOf(), byteArrayOf())
						StringDecoder.decode(byteArrayOf(), byteArrayOf())
					}
					else -> {
					}
				}
			}
			// Text phases are accepted only when their texts are present. Otherwise the loop moves
			// past them.
			if (nextPhase == TYPE_TOP_TEXTS && hasTopTextCheck()) {
				StringDecoder.decode(byteArrayOf(), byteArrayOf())
				StringDecoder.decode(byteArrayOf(), byteArrayOf())
				return true
			}
			if (nextPhase == TYPE_BOTTOM_TEXTS && hasBottomText()) {
				StringDecoder.decode(byteArrayOf(), byteArrayOf())
				StringDecoder.decode(byteArrayOf(), byteArrayOf())
				return true
			}
			// Coming back around to the current phase means there is nothing else to show; the
			// false result tells drawPhases to keep holding.
			if (nextPhase == getCurrentPhase()) {
				StringDecoder.decode(byteArrayOf(), byteArrayOf())
				StringDecoder.decode(byteArrayOf(), byteArrayOf())
				return false
			}
			// Value and red-pocket phases are always accepted.
			if (nextPhase == TYPE_SECOND_VALUE || nextPhase == TYPE_FIRST_VALUE || nextPhase == TYPE_FIRST_VALUE_LOW || nextPhase == TYPE_RED_POCKET) {
				StringDecoder.decode(byteArrayOf(), byteArrayOf())
				StringDecoder.decode(byteArrayOf(), byteArrayOf())
				return true
			}
		}
		// Reached only when every attempt was rejected. It logs both phase types and still reports
		// a transition.
		LogFileWriter2.writeLog(
			StringDecoder.decode(byteArrayOf(), byteArrayOf()),
			StringDecoder.decode(byteArrayOf(), byteArrayOf()) + getCurrentPhase() + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + getNextPhase()
		)
		return true
	}

	/**
	 * Adds the frame time, and on reaching 5000 ms resets to 0 and reports true. Any time past the
	 * limit is dropped: 4990 + 16 gives true and a timer of 0.
	 */
	private fun isPhaseTimeUp(deltaTime: Long): Boolean {
		wavePhaseTimer += deltaTime
		if (wavePhaseTimer < phaseDuration) {
			return false
		}
		wavePhaseTimer = 0L
		return true
	}

	/**
	 * Acts only when the recorded chargingTime has changed since the last tick.
	 */
	private fun onTick() {
		val record = RechargeStatusCache.load(AppHelper.getApp())
		if (record != null) {
			if (chargedMillis != record.chargingTime) {
				// For example, 17500 ms / 2000 gives 8 units; anything above 88 is capped at 88.
				val units = (record.chargingTime / periodMs).coerceAtMost(maxUnits.toLong())
				chargedUnits = units
				// A smaller chargingTime than before means the record restarted, so the unit count
				// is stored as the pocket hint text.
				if (chargedMillis > record.chargingTime) {
					hintText = units.toString()
				}
				chargedMillis = record.chargingTime
				chargeStartTime = record.lastChargingTime
				val last = lastUnits
				// Skipped while lastUnits is 0, so the first units seen do not count as a gain.
				// For example, with last 8, now 10 and a counter of 3, the counter becomes 5. A
				// drop in units resets it to 0, and the counter stops growing once it reaches
				// maxSeconds.
				if (last != 0) {
					val counter = rewardProgress
					if (counter < maxSeconds) {
						if (chargedUnits >= last) {
							rewardProgress = counter + (chargedUnits.toInt() - last)
						} else {
							rewardProgress = 0
						}
					}
				}
				// The wave animation runs exactly while the capped unit count has reached
				// maxUnits.
				if (chargedUnits.toInt() >= maxUnits) {
					setWaveActive(true)
				} else {
					setWaveActive(false)
				}
				lastUnits = chargedUnits.toInt()
			}
		}
	}

	/**
	 * Also runs with a null state: the text arrays and labels are then refilled from null and
	 * batteryState is cleared.
	 */
	private fun onBatteryChanged(state: BatteryMonitor.BatteryState?) {
		DebugLog.d(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + state)
		StringDecoder.decode(byteArrayOf(), byteArrayOf())
		StringDecoder.decode(byteArrayOf(), byteArrayOf()) + state
		if (state != null) {
			// The passed state is modified so that only the field for the current mode stays set.
			val charging = state.isPowerConnected
			if (charging) {
				state.batteryRemainingMinutes = null
			} else {
				state.chargingTime = null
			}
			// The phase cycle is rebuilt only for the first state or on a switch between charging
			// and battery power, so repeated level updates do not restart the cycle.
			if (batteryState == null || isCharging != charging) {
				isCharging = charging
				if (charging) {
					phases = chargingPhases
					resetProgress()
					resetWaveTime()
					isShowingPhase = true
					resetAnimators()
					// Only when charging starts do the wave rise and scroll restart from their
					// beginning.
					waveOffsetAnim.reset()
					waveA.reset()
				} else {
					phases = dischargingPhases
					resetProgress()
					resetWaveTime()
					isShowingPhase = true
					resetAnimators()
				}
			}
			// For this status value, the units are taken directly from the stored record without
			// the maxUnits cap, and the wave starts once they reach maxUnits.
			if (state.status == 4) {
				chargedUnits = RechargeStatusCache.load(AppHelper.getApp()).chargingTime / periodMs
				if (chargedUnits.toInt() >= maxUnits) {
					setWaveActive(true)
				}
			}
		}
		RecordFormatter.fillPaceParts(state, topTexts)
		RecordFormatter.fillTimeParts(state, bottomTexts)
		lowerLabel = RecordFormatter.formatTitle(state)
		// Both widths are measured with rightPaint. leftPaint has the same text size, so the
		// widths also fit the SECOND_VALUE layout, which draws with leftPaint.
		firstLabelWidth = rightPaint.measureText(lowerLabel)
		subLabel = RecordFormatter.formatSubtitle(state)
		lowerLabelWidth = rightPaint.measureText(subLabel)
		// Stored last, so the getters read the new state only after the labels for it are ready.
		batteryState = state
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		// Uses wall-clock time between frames; the first frame gets 0.
		frameDelta = if (lastDrawTime != 0L) System.currentTimeMillis() - lastDrawTime else 0L
		// The outer disc is drawn first, then the inner disc of radius halfDiameter on top of it.
		canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), radius.toFloat(), ringPaint)
		canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), halfDiameter.toFloat(), ringFillPaint)
		if (wavePlaying) {
			// lottieA's bounds start at 0,0 with size lottieSize, so translating to the outer
			// circle's top-left covers the whole ball.
			lottieA.progress = lottieAnimA.getFraction(frameDelta)
			canvas.save()
			canvas.translate((centerX - radius).toFloat(), (centerY - radius).toFloat())
			lottieA.draw(canvas)
			canvas.restore()
		} else {
			val state = batteryState
			if (state != null) {
				canvas.save()
				// Everything until restore is drawn with the ball center as the origin and clipped
				// to the inner circle.
				canvas.translate(centerX.toFloat(), centerY.toFloat())
				canvas.clipPath(clipPath)
				if (isCharging) {
					if (state.isFull()) {
						drawBubbles(canvas, frameDelta)
						canvas.drawText(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0.0f, -halfDiameter / 8.0f, smallTextPaint)
						canvas.drawText(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0.0f, halfDiameter / 2.5f, smallTextPaint)
					} else {
						drawPhases(canvas, frameDelta)
					}
				} else if (state.level.toFloat() / state.scale >= 0.2f) {
					drawPhases(canvas, frameDelta)
				} else {
					drawBubbles(canvas, frameDelta)
					bottomTextIsDefault = bottomTexts[0] == StringDecoder.decode(byteArrayOf(), byteArrayOf())
					if (bottomTextIsDefault) {
						hintTextY = -halfDiameter / 5.0f
						mainTextY = halfDiameter / 2.2f
					} else {
						hintTextY = -halfDiameter / 2.5f
						mainTextY = halfDiameter / 2.5f
					}
					canvas.drawText(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0.0f, hintTextY, tipPaint)
					if (bottomTexts[0].isNotEmpty()) {
						if (bottomTextIsDefault) {
							canvas.drawText(bottomTexts[0], 0.0f, mainTextY, smallTextPaint)
						} else {
							canvas.drawText(bottomTexts[0], 0.0f, mainTextY, mainTextPaint)
						}
					}
					if (bottomTexts[1].isNotEmpty()) {
						canvas.drawText(bottomTexts[1], 0.0f, halfDiameter * 0.8f, tipPaint)
					}
				}
				canvas.restore()
			}
		}
		val highlight = highLightBitmap
		if (highlight != null) {
			// The highlight sits shadowOffsetX and shadowOffsetY in from the top-left corner of
			// the outer circle's bounding box.
			val left = centerX - radius + shadowOffsetX
			highlightLeft = left
			val top = centerY - radius + shadowOffsetY
			highlightTop = top
			highlightRect.set(left, top, highlightWidth + left, highlightHeight + top)
			canvas.drawBitmap(highlight, null, highlightRect, null)
		}
		// The arc and orbit are drawn after the highlight and outside the clip, so they are never
		// clipped.
		drawRing(canvas, centerX, centerY, frameDelta)
		if (wavePlaying) {
			drawTopImage(canvas, centerX, centerY, frameDelta)
			drawBottomImage(canvas, centerX, centerY, frameDelta)
		}
		// Taken after drawing, so the next delta also counts the time this frame took to draw.
		lastDrawTime = System.currentTimeMillis()
	}

	/**
	 * Runs with the origin at the ball center, and every call moves the state machine on by
	 * deltaTime.
	 */
	private fun drawPhases(canvas: Canvas, deltaTime: Long) {
		val currentRed = isRedPhase()
		val showing = isShowingPhase
		// Holding phase: the current phase is drawn at full opacity until 5000 ms of frame time
		// pass.
		if (showing) {
			if (currentRed) {
				drawRedPocket(getCurrentPhase(), canvas, 1.0f)
				canvas.translate(radius.toFloat(), radius.toFloat())
			} else {
				drawBubbles(canvas, deltaTime)
				drawStateText(getCurrentPhase(), canvas, 0.0f, halfDiameter)
			}
			// When time is up, a pending next phase starts its transition. If none is pending,
			// advanceState looks for one, and if it finds nothing the hold simply restarts.
			if (isPhaseTimeUp(deltaTime)) {
				if (isAtTarget()) {
					if (advanceState()) {
						isShowingPhase = false
					} else {
						isShowingPhase = true
						resetWaveTime()
					}
				} else {
					isShowingPhase = false
				}
			}
		} else {
			val nextRed = isNextRed()
			// Leaving the red pocket: the wave and the next text fade in over animA. When it
			// finishes, the next phase becomes current.
			if (currentRed && !nextRed) {
				if (animA.isFinished(deltaTime)) {
					drawBubbles(canvas, deltaTime)
					drawStateText(getNextPhase(), canvas, 0.0f, halfDiameter)
					animA.reset()
					advanceState()
					isShowingPhase = true
				} else {
					val alpha = (animA.getFraction(deltaTime) * 255).toInt()
					bitmapPaint.alpha = alpha
					drawBubbles(canvas, deltaTime, bitmapPaint)
					drawStateText(getNextPhase(), canvas, 0.0f, halfDiameter, alpha)
				}
			} else if (!currentRed && nextRed) {
				val redAnim = lottieAnimB
				if (!redAnim.running) {
					if (animA.isFinished(deltaTime)) {
						animA.reset()
						lottieAnimB.running = true
					} else {
						val fraction = animA.getFraction(deltaTime)
						val alpha = ((1 - fraction) * 255).toInt()
						bitmapPaint.alpha = alpha
						drawBubbles(canvas, deltaTime, bitmapPaint)
						drawStateText(getCurrentPhase(), canvas, 0.0f, halfDiameter, alpha)
					}
				} else if (redAnim.isFinished(deltaTime)) {
					drawRedPocket(getNextPhase(), canvas, 1.0f)
					advanceState()
					lottieAnimB.reset()
					lottieAnimB.running = false
					isShowingPhase = true
				} else {
					// The hint is captured at the first frame of playback, so the number on the
					// pocket stays the same for the whole animation.
					if (lottieAnimB.getCurrentFraction() == 0.0f) {
						hintText = chargedUnits.toString()
					}
					val nextPhase = getNextPhase()
					val fraction = lottieAnimB.getFraction(deltaTime)
					drawRedPocket(nextPhase, canvas, fraction)
				}
			} else if (!currentRed && !nextRed) {
				drawBubbles(canvas, deltaTime)
				if (slideInAnim.isFinished(deltaTime)) {
					drawStateText(getNextPhase(), canvas, 0.0f, halfDiameter)
					advanceState()
					slideOutAnim.reset()
					slideInAnim.reset()
					isShowingPhase = true
				} else {
					drawStateText(getCurrentPhase(), canvas, -slideOutAnim.getFloatValue(deltaTime), halfDiameter)
					drawStateText(getNextPhase(), canvas, halfDiameter * 2 - slideInAnim.getFloatValue(deltaTime), halfDiameter)
				}
			}
		}
	}

	// Draws the ring, the wave fill and, while charging, the rising bubbles
	private fun drawBubbles(canvas: Canvas, deltaTime: Long, paint: Paint? = null) {
		val ring = getRingBitmap()
		if (ring != null) {
			canvas.drawBitmap(ring, null, ringRect, paint)
		}
		val wave = getWaveBitmap()
		if (wave != null) {
			// The source window is diameter wide and moves right by shift, which makes the wave
			// appear to flow.
			val shift = getWaveShift(deltaTime)
			waveShift = shift
			val right = diameter + shift
			waveSrcRight = right
			waveSrcRect.set(shift, waveSrcTop, right, waveSrcBottom)
			// An offset of 0 puts the wave top on the circle's bottom edge. For example, with
			// halfDiameter 66 and an offset of 40, the top is at 26, measured down from the
			// center.
			val top = halfDiameter - getWaveOffset(deltaTime)
			waveTop = top
			val bottom = waveHeight + top
			waveBottom = bottom
			waveDstRect.set(waveDstLeft, top, waveDstRight, bottom)
			canvas.drawBitmap(wave, waveSrcRect, waveDstRect, paint)
			if (isCharging) {
				bubbleFraction = bubbleAnim.getProgress(deltaTime)
				for (bubble in bubbles) {
					bubble.update(deltaTime)
					// Bubbles are drawn only while they are below the wave surface plus
					// waveMargin, because y grows downward.
					if (bubble.getY() > waveTop + waveMargin) {
						val progress = bubble.progress
						var alpha = 255
						// Alpha rises and falls linearly with progress: 0.25 gives 127, 0.5 gives
						// 255 and 0.75 gives 127.
						if (progress < 0.5) {
							alpha = (255 * progress / 0.5f).toInt()
						} else if (progress > 0.5) {
							alpha = (255 * (1 - (progress - 0.5f) / 0.5f)).toInt()
						}
						bubblePaint.alpha = alpha
						canvas.drawOval(bubble.getX(), bubble.getY(), bubble.getX() + bubbleSize, bubbleSize + bubble.getY(), bubblePaint)
					}
				}
			}
		}
	}

	private fun drawTopImage(canvas: Canvas, cx: Int, cy: Int, deltaTime: Long) {
		val bitmap = topBitmap
		if (bitmap != null) {
			// Once the 500 ms fade-in ends, the glow stops and the shake starts.
			if (glowAnim.running && glowAnim.isFinished(deltaTime)) {
				glowAnim.running = false
				glowAnim.reset()
				glowFade.running = true
			}
			var shakeOffset = 0.0f
			if (glowAnim.running) {
				bitmapPaint.alpha = (glowAnim.getFraction(deltaTime) * 255).toInt()
			} else if (glowFade.running) {
				bitmapPaint.alpha = 255
				val fraction = glowFade.getProgress(deltaTime)
				// The shake has four quarters: 0 to -d, -d back to 0, 0 to +d, and +d back to 0.
				// For example, a fraction of 0.6 gives 0.4 times topShakeDistance.
				if (fraction <= 0.25f) {
					shakeOffset = -fraction / 0.25f * topShakeDistance
				} else if (fraction <= 0.5f) {
					shakeOffset = -(1 - (fraction - 0.25f) / 0.25f) * topShakeDistance
				} else if (!(fraction <= 0.75f)) {
					shakeOffset = (1 - (fraction - 0.75f) / 0.25f) * topShakeDistance
				} else {
					shakeOffset = (fraction - 0.5f) / 0.25f * topShakeDistance
				}
			}
			// The top image is centered on the top edge of the outer circle.
			val left = cx - topImageWidth / 2.0f
			topImageLeft = left
			val top = cy - radius - topImageHeight / 2.0f + shakeOffset
			topImageTop = top
			topImageRect.set(left, top, topImageWidth + left, topImageHeight + top)
			canvas.drawBitmap(bitmap, null, topImageRect, bitmapPaint)
		}
	}

	private fun drawBottomImage(canvas: Canvas, cx: Int, cy: Int, deltaTime: Long) {
		val bitmap = bottomBitmap
		if (bitmap != null) {
			val width = bottomImgWidth
			val left = cx - width / 2.0f
			bottomImageLeft = left
			// The bottom image is centered on the bottom edge of the outer circle and drawn
			// without alpha.
			val top = cy + radius - bottomImgHeight / 2.0f
			bottomImageTop = top
			bottomImageRect.set(left, top, width + left, bottomImgHeight + top)
			canvas.drawBitmap(bitmap, null, bottomImageRect, null)
		}
	}

	// Draws the red pocket at the tip of the progress arc together with two fading trails
	private fun drawOrbitBall(
		angleDeg: Float,
		cx: Int,
		offset: Float,
		cy: Int,
		canvas: Canvas,
		deltaTime: Long
	) {
		val ballBitmap = redPocketBitmap
		if (ballBitmap != null) {
			var targetX = 0.0f
			val targetY: Float
			// The angle runs clockwise from 12 o'clock, and each quadrant pairs sin and cos so
			// that the point stays on the circle. For example, 30 degrees gives x = cx + 0.5 *
			// offset and y = cy - 0.866 * offset.
			if (angleDeg < 90.0f) {
				angleRad = angleDeg * Math.PI / 180
				targetX = (cx + BigDecimalUtils.multiplyDouble(Math.sin(angleRad), offset.toDouble())).toFloat()
				targetY = (cy - BigDecimalUtils.multiplyDouble(Math.cos(angleRad), offset.toDouble())).toFloat()
			} else if (angleDeg == 90.0f) {
				targetX = cx + offset
				targetY = cy.toFloat()
			} else if (angleDeg < 180.0f) {
				angleRad = (angleDeg - 90) * Math.PI / 180
				targetX = (cx + BigDecimalUtils.multiplyDouble(Math.cos(angleRad), offset.toDouble())).toFloat()
				targetY = (cy + BigDecimalUtils.multiplyDouble(Math.sin(angleRad), offset.toDouble())).toFloat()
			} else if (angleDeg == 180.0f) {
				targetX = cx.toFloat()
				targetY = cy + offset
			} else if (angleDeg < 270.0f) {
				angleRad = (angleDeg - 180) * Math.PI / 180
				targetX = (cx - BigDecimalUtils.multiplyDouble(Math.sin(angleRad), offset.toDouble())).toFloat()
				targetY = (cy + BigDecimalUtils.multiplyDouble(Math.cos(angleRad), offset.toDouble())).toFloat()
			} else if (angleDeg == 270.0f) {
				targetX = cx - offset
				targetY = cy.toFloat()
			} else if (angleDeg <= 360.0f) {
				angleRad = (angleDeg - 270) * Math.PI / 180
				targetX = (cx - BigDecimalUtils.multiplyDouble(Math.cos(angleRad), offset.toDouble())).toFloat()
				targetY = (cy - BigDecimalUtils.multiplyDouble(Math.sin(angleRad), offset.toDouble())).toFloat()
			} else {
				targetY = 0.0f
			}
			canvas.save()
			canvas.translate(targetX, targetY)
			// The icon is turned by 90 + angle degrees, and the trails below are placed in this
			// rotated frame.
			canvas.rotate(90 + angleDeg)
			canvas.drawBitmap(ballBitmap, null, orbitBallRect, null)
			firstTrailDistance = orbitAnim.getIntValue(deltaTime)
			firstTrailX = BigDecimalUtils.multiplyDouble(Math.sin(angleRadX), firstTrailDistance.toDouble()).toFloat()
			firstTrailY = BigDecimalUtils.multiplyDouble(Math.cos(angleRadX), firstTrailDistance.toDouble()).toFloat()
			// The trail alpha starts at 153 of 255 and falls to 0 as the animator fraction reaches
			// 1.
			bitmapPaint.alpha = ((1.0f - orbitAnim.getCurrentFraction()) * 153.0).toInt()
			canvas.translate(firstTrailX, firstTrailY)
			canvas.rotate(-angleDegX.toFloat())
			canvas.drawBitmap(ballBitmap, null, smallRect, bitmapPaint)
			// Undoes the first trail's rotation and move, so the second trail is placed from the
			// icon center.
			canvas.rotate(angleDegX.toFloat())
			canvas.translate(-firstTrailX, -firstTrailY)
			secondTrailDistance = secondOrbitAnim.getIntValue(deltaTime)
			secondTrailX = -BigDecimalUtils.multiplyDouble(Math.sin(angleRadY), secondTrailDistance.toDouble()).toFloat()
			secondTrailY = BigDecimalUtils.multiplyDouble(Math.cos(angleRadY), secondTrailDistance.toDouble()).toFloat()
			bitmapPaint.alpha = ((1.0f - secondOrbitAnim.getCurrentFraction()) * 153.0).toInt()
			canvas.translate(secondTrailX, secondTrailY)
			canvas.rotate(angleDegY.toFloat())
			canvas.drawBitmap(ballBitmap, null, smallRect, bitmapPaint)
			canvas.restore()
		}
	}

	private fun drawRing(canvas: Canvas, cx: Int, cy: Int, deltaTime: Long) {
		val state = batteryState
		val charging = state != null && state.isPowerConnected
		var elapsed = 0L
		// Live elapsed time is added only while charging and only once a start time is known.
		if (charging && chargeStartTime > 0L) {
			elapsed = System.currentTimeMillis() - chargeStartTime
		}
		chargeElapsed = elapsed
		// The sweep grows clockwise from 12 o'clock and is capped at a full circle. For example,
		// 88000 ms stored plus 0 ms elapsed, out of 176000 ms, gives 180 degrees.
		progressAngle = ((360 * (chargedMillis + elapsed)).toFloat() / totalMs).coerceAtMost(360.0f)
		val angle = progressAngle
		canvas.drawArc(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius, -90.0f, angle, false, arcPaint)
		val currentState = batteryState
		if (currentState != null && currentState.isPowerConnected && !wavePlaying) {
			drawOrbitBall(progressAngle, cx, arcRadius, cy, canvas, deltaTime)
			val threshold = maxSeconds
			// Each time the counter reaches the threshold with more than maxSeconds units charged,
			// the label restarts once and the counter is set back to 0. Later frames keep drawing
			// the label while rewardAnim runs.
			if (rewardProgress >= threshold && chargedUnits.toInt() > threshold) {
				rewardAnim.reset()
				rewardAnim.running = true
				drawLabel(canvas, cx, cy, deltaTime)
				rewardProgress = 0
			} else if (rewardAnim.running) {
				drawLabel(canvas, cx, cy, deltaTime)
			}
		}
	}

	// Floating "+N" reward label that rises and fades above the ball
	private fun drawLabel(canvas: Canvas, cx: Int, cy: Int, deltaTime: Long) {
		val bitmap = redPocketBitmap
		if (bitmap != null) {
			// The finishing frame draws nothing and marks the animator stopped, so drawRing stops
			// calling this method.
			if (rewardAnim.isFinished(deltaTime)) {
				rewardAnim.reset()
				rewardAnim.running = false
				return
			}
			rewardFraction = rewardAnim.getFraction(deltaTime)
			rewardLabelWidth = redPocketSize + labelPaint.measureText(topLabel)
			val fraction = rewardFraction
			// For the first 80% of the run, the label rises to rewardRise and fades in; for
			// example, 0.4 gives half the rise and alpha 127. For the last 20%, it rises 10 px
			// more and fades out; for example, 0.9 gives rewardRise + 5 and alpha 127.
			if (fraction < 0.8f) {
				val phase = fraction / 0.8f
				rewardPhaseFraction = phase
				rewardOffsetY = -phase * rewardRise
				bitmapPaint.alpha = (phase * 255f).toInt()
				labelPaint.alpha = (rewardPhaseFraction * 255f).toInt()
			} else {
				val phase = (fraction - 0.8f) / 0.2f
				rewardPhaseFraction = phase
				rewardOffsetY = -rewardRise - 10 * phase
				bitmapPaint.alpha = ((1f - phase) * 255f).toInt()
				labelPaint.alpha = ((1f - rewardPhaseFraction) * 255f).toInt()
			}
			// The icon and text are centered together as one block above the outer circle's top
			// edge.
			val left = cx - rewardLabelWidth / 2.0f
			rewardLeft = left
			val top = cy - radius + rewardOffsetY
			rewardTop = top
			val right = rewardIconSize + left
			rewardRight = right
			val bottom = rewardIconSize + top
			rewardBottom = bottom
			labelRect.set(left, top, right, bottom)
			canvas.drawBitmap(bitmap, null, labelRect, bitmapPaint)
			// The text starts at the icon's right edge, with its baseline slightly above the icon
			// bottom.
			canvas.drawText(topLabel, rewardRight, rewardBottom - rewardIconSize / 12.0f, labelPaint)
		}
	}

	/**
	 * A given alpha is applied to the paints for this type only and then reset to 255, so that
	 * later draws are opaque again.
	 */
	private fun drawStateText(type: Int, canvas: Canvas, offsetX: Float, height: Int, alpha: Int? = null) {
		when (type) {
			TYPE_TOP_TEXTS -> {
				if (alpha != null) {
					tipPaint.alpha = alpha
					smallTextPaint.alpha = alpha
					mainTextPaint.alpha = alpha
				}
				// When the first text equals the decoded string, it is drawn with the smaller
				// paint and the two lines move closer to the center.
				topTextIsDefault = topTexts[0] == StringDecoder.decode(byteArrayOf(), byteArrayOf())
				if (topTextIsDefault) {
					hintTextY = -halfDiameter / 5.0f
					mainTextY = halfDiameter / 2.2f
				} else {
					hintTextY = -halfDiameter / 2.5f
					mainTextY = halfDiameter / 2.5f
				}
				canvas.drawText(StringDecoder.decode(byteArrayOf(), byteArrayOf()), offsetX, hintTextY, tipPaint)
				if (topTexts[0].isNotEmpty()) {
					if (topTextIsDefault) {
						canvas.drawText(topTexts[0], offsetX, mainTextY, smallTextPaint)
					} else {
						canvas.drawText(topTexts[0], offsetX, mainTextY, mainTextPaint)
					}
				}
				if (topTexts[1].isNotEmpty()) {
					canvas.drawText(topTexts[1], offsetX, height * 0.8f, tipPaint)
				}
				if (alpha != null) {
					tipPaint.alpha = 255
					smallTextPaint.alpha = 255
					mainTextPaint.alpha = 255
				}
			}
			TYPE_SECOND_VALUE -> {
				if (alpha != null) {
					tipPaint.alpha = alpha
					unitPaint.alpha = alpha
					leftPaint.alpha = alpha
				}
				// Centers the value and its unit together: the left edge is minus half their
				// combined width, plus the slide offset.
				val left = -(lowerLabelWidth + unitWidth) / 2.0f + offsetX
				valueTextLeft = left
				canvas.drawText(subLabel, left, valueTextGap, leftPaint)
				val unit = StringDecoder.decode(byteArrayOf(), byteArrayOf())
				val unitX = valueTextLeft + lowerLabelWidth
				canvas.drawText(unit, unitX + valueTextGap, valueTextGap, unitPaint)
				canvas.drawText(StringDecoder.decode(byteArrayOf(), byteArrayOf()), offsetX, height / 2.0f, tipPaint)
				if (alpha != null) {
					tipPaint.alpha = 255
					unitPaint.alpha = 255
					leftPaint.alpha = 255
				}
			}
			TYPE_FIRST_VALUE -> {
				if (alpha != null) {
					tipPaint.alpha = alpha
					unitPaint.alpha = alpha
					rightPaint.alpha = alpha
				}
				// The value is right-aligned at a quarter of height to the right of center, and
				// its unit is drawn raised beside it.
				val right = height / 4.0f + offsetX
				valueTextRight = right
				canvas.drawText(lowerLabel, right, 0.0f, rightPaint)
				canvas.drawText(StringDecoder.decode(byteArrayOf(), byteArrayOf()), valueTextRight + firstLabelWidth / 16.0f, -height / 4.2f, unitPaint)
				canvas.drawText(StringDecoder.decode(byteArrayOf(), byteArrayOf()), offsetX, height / 2.0f, tipPaint)
				if (alpha != null) {
					tipPaint.alpha = 255
					unitPaint.alpha = 255
					rightPaint.alpha = 255
				}
			}
			TYPE_BOTTOM_TEXTS -> {
				if (alpha != null) {
					tipPaint.alpha = alpha
					smallTextPaint.alpha = alpha
					mainTextPaint.alpha = alpha
				}
				bottomTextIsDefault = bottomTexts[0] == StringDecoder.decode(byteArrayOf(), byteArrayOf())
				if (bottomTextIsDefault) {
					hintTextY = -height / 5.0f
					mainTextY = height / 2.2f
				} else {
					hintTextY = -height / 2.5f
					mainTextY = height / 2.5f
				}
				canvas.drawText(StringDecoder.decode(byteArrayOf(), byteArrayOf()), offsetX, hintTextY, tipPaint)
				if (bottomTexts[0].isNotEmpty()) {
					if (bottomTextIsDefault) {
						canvas.drawText(bottomTexts[0], offsetX, mainTextY, smallTextPaint)
					} else {
						canvas.drawText(bottomTexts[0], offsetX, mainTextY, mainTextPaint)
					}
				}
				if (bottomTexts[1].isNotEmpty()) {
					canvas.drawText(bottomTexts[1], offsetX, height * 0.8f, tipPaint)
				}
				if (alpha != null) {
					tipPaint.alpha = 255
					smallTextPaint.alpha = 255
					mainTextPaint.alpha = 255
				}
			}
			TYPE_FIRST_VALUE_LOW -> {
				if (alpha != null) {
					tipPaint.alpha = alpha
					unitPaint.alpha = alpha
					rightPaint.alpha = alpha
				}
				// Same layout as FIRST_VALUE, but lowered by lowerValueY, with the unit at -height
				// / 6 and the tip text further down.
				val right = height / 4.0f + offsetX
				valueTextRight = right
				canvas.drawText(lowerLabel, right, lowerValueY, rightPaint)
				canvas.drawText(StringDecoder.decode(byteArrayOf(), byteArrayOf()), valueTextRight + firstLabelWidth / 16.0f, -height / 6.0f, unitPaint)
				canvas.drawText(StringDecoder.decode(byteArrayOf(), byteArrayOf()), offsetX, height / 1.7f, tipPaint)
				if (alpha != null) {
					tipPaint.alpha = 255
					unitPaint.alpha = 255
					rightPaint.alpha = 255
				}
			}
		}
	}

	private fun drawRedPocket(type: Int, canvas: Canvas, progress: Float) {
		if (type == TYPE_RED_POCKET) {
			// The progress is set only when it changes.
			if (lottieB.progress != progress) {
				lottieB.progress = progress
			}
			// Shifts by minus radius, so that the lottieSize bounds are centered on the ball
			// center, and then shifts back.
			canvas.translate(-radius.toFloat(), -radius.toFloat())
			lottieB.draw(canvas)
			canvas.translate(radius.toFloat(), radius.toFloat())
			// The hint fades in while progress goes from 0.17 to 0.25; for example, 0.21 gives
			// alpha 127. After that it stays opaque.
			if (progress >= 0.17f) {
				if (progress <= 0.25f) {
					fadePaint.alpha = (255 * (progress - 0.17f) / 0.08f).toInt()
				} else {
					fadePaint.alpha = 255
				}
				canvas.drawText(hintText, 0.0f, radius - hintTextMargin, fadePaint)
			}
		}
	}

	companion object {
		/**
		 * The phase lists store these type values; drawStateText and drawRedPocket switch on them.
		 */
		const val TYPE_TOP_TEXTS = 1
		const val TYPE_SECOND_VALUE = 2
		const val TYPE_FIRST_VALUE = 3
		const val TYPE_BOTTOM_TEXTS = 4
		const val TYPE_FIRST_VALUE_LOW = 5
		const val TYPE_RED_POCKET = 6

		/**
		 * Returns 0.6 to 1.0 in steps of a tenth; the start factor below returns 0.7 to 1.0.
		 */
		private fun randomRiseFactor(): Float = (6..10).random(Random) / 10.0f

		private fun randomStartFactor(): Float = (7..10).random(Random) / 10.0f
	}
}
