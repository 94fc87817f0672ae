/*
 * Computes per-frame positions for two kinds of motion. Mode 0, started by startScroll, is a
 * fixed-duration scroll eased by a viscous-fluid curve or by a caller's interpolator. Mode 1,
 * started by fling, is a decelerating fling whose duration and distance follow a precomputed
 * spline. Either start call records the start time and end points; the caller then polls
 * computeScrollOffset each frame and reads getCurrX and getCurrY until it returns false. With
 * flywheel on, a new fling in the same direction adds the velocity still left from the current
 * one.
 */
package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.os.Build;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;

public final class FlingScroller {

	private boolean finished = true;
	private int currX;
	private int currY;
	private int startX;
	private int startY;
	private int finalX;
	private int finalY;
	private int minX;
	private int maxX;
	private int minY;
	private int maxY;
	private int duration;
	private long startTime;
	private float velocity;
	private float currVelocity;
	private int splineDistance;
	/**
	 * Read from ViewConfiguration once per instance and used with deceleration in every fling
	 * distance and duration; nothing here changes it.
	 */
	private float friction = ViewConfiguration.getScrollFriction();
	private TimeInterpolator interpolator = null;
	private float deltaX;
	private float deltaY;
	private float deceleration;
	/**
	 * 160 times the screen density, so fling deceleration scales with pixel density.
	 */
	private final float physicalCoeff;
	/**
	 * 0 after startScroll and 1 after fling; computeScrollOffset switches on it.
	 */
	private int mode;
	private static final float[] SPLINE_POSITION;
	private static final float[] SPLINE_VELOCITY;
	/**
	 * Still 1 when the static block calls viscousFluid(1), because this initializer runs first;
	 * the block then sets it to the reciprocal so the curve ends exactly at 1.
	 */
	private static float VISCOUS_NORMALIZE = 1.0F;
	private static float VISCOUS_FLUID_SCALE = 8.0F;
	private static float SPLINE_DECAY = (float) (Math.log(0.78) / Math.log(0.9));
	private float durationReciprocal;
	private float flingDeceleration;
	private boolean flywheel;

	public FlingScroller(Context ctx) {
		this(ctx, (byte) 0);
	}

	/**
	 * Enables flywheel when the app's target SDK is Honeycomb or later.
	 */
	private FlingScroller(Context ctx, byte par) {
		this(ctx, ctx.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.HONEYCOMB);
	}

	private FlingScroller(Context ctx, boolean flywheel) {
		physicalCoeff = 160.0F * ctx.getResources().getDisplayMetrics().density;
		// flingDeceleration uses the system scroll friction and only estimates leftover velocity
		// in fling; deceleration uses the fixed 0.84 and feeds splineDeceleration.
		flingDeceleration = scaleForDeceleration(ViewConfiguration.getScrollFriction());
		this.flywheel = flywheel;
		deceleration = scaleForDeceleration(0.84F);
	}

	private float scaleForDeceleration(float coefficient) {
		return 386.0878F * physicalCoeff * coefficient;
	}

	/**
	 * Zero speed gives negative infinity here, which fling turns into a duration and distance of
	 * 0.
	 */
	private double splineDeceleration(float speed) {
		return Math.log((0.35F * Math.abs(speed)) / (friction * deceleration));
	}

	/**
	 * After scaling by 8, values below 1 follow value - 1 + e^-value and larger ones approach 1
	 * exponentially. Input 0 gives 0, and input 1 gives about 0.9994 before normalizing.
	 */
	private static float viscousFluid(float input) {
		float value = input * VISCOUS_FLUID_SCALE;
		if (value < 1.0F) {
			value -= 1.0F - (float) Math.exp(-value);
		} else {
			value = 0.36787945F + (1.0F - (float) Math.exp(1.0F - value)) * 0.63212055F;
		}

		value *= VISCOUS_NORMALIZE;
		return value;
	}

	/**
	 * Leaves startTime and startX alone, so a mode 0 scroll keeps its elapsed progress and eases
	 * toward the new end; the fling branch reads finalX directly.
	 */
	public final void setFinalX(int newX) {
		finalX = newX;
		deltaX = finalX - startX;
		finished = false;
	}

	/**
	 * Horizontal only: Y starts and ends at 0. A duration of 0 makes the first computeScrollOffset
	 * jump to the end, since elapsed is not below it.
	 */
	public final void startScroll(int startX, int dx, int duration) {
		mode = 0;
		finished = false;
		this.duration = duration;
		startTime = AnimationUtils.currentAnimationTimeMillis();
		this.startX = startX;
		startY = 0;
		finalX = startX + dx;
		finalY = 0;
		deltaX = dx;
		deltaY = 0.0F;
		durationReciprocal = 1.0F / this.duration;
	}

	public final void fling(int startX, int startY, int velocityX, int velocityY) {
		if (flywheel && !finished) {
			// Continue an ongoing fling by adding its remaining velocity; the vertical part is taken as zero
			float oldVelocity;
			// In fling mode currVelocity holds the last speed from computeScrollOffset; otherwise
			// the speed is estimated as the start velocity minus elapsed deceleration.
			if (mode == 1) {
				oldVelocity = currVelocity;
			} else {
				oldVelocity = velocity - flingDeceleration * (int) (AnimationUtils.currentAnimationTimeMillis()
						- startTime) / 2000.0F;
			}
			float dx = finalX - this.startX;
			float dy = finalY - this.startY;
			float distance = (float) Math.hypot(dx, dy);
			float oldVelocityX = dx / distance * oldVelocity;
			float oldVelocityY = dy / distance * oldVelocity;
			float newVelocityX = velocityX;
			// Merges only when the X signs agree and the old motion had no vertical part;
			// otherwise the new velocities are used as given.
			if (Math.signum(newVelocityX) == Math.signum(oldVelocityX) && Math.signum(0.0F) == Math.signum(oldVelocityY)) {
				velocityX = (int) (newVelocityX + oldVelocityX);
				velocityY = (int) (oldVelocityY + 0.0F);
			}
		}

		mode = 1;
		finished = false;
		float speed = (float) Math.hypot(velocityX, velocityY);
		velocity = speed;
		// SPLINE_DECAY is about 2.36, so both exponents are positive multiples of
		// splineDeceleration: faster flings last longer and travel farther.
		duration = (int) (1000.0D * Math.exp(splineDeceleration(speed) / (SPLINE_DECAY - 1.0D)));
		startTime = AnimationUtils.currentAnimationTimeMillis();
		this.startX = startX;
		this.startY = startY;
		float coeffX = speed == 0.0F ? 1.0F : velocityX / speed;
		float coeffY = speed != 0.0F ? velocityY / speed : 1.0F;
		double splineDeceleration = splineDeceleration(speed);
		double decayMinusOne = SPLINE_DECAY - 1.0D;
		double totalDistance = friction * deceleration * Math.exp(SPLINE_DECAY / decayMinusOne * splineDeceleration);
		// speed comes from hypot and is never negative, so this is 0 or the positive distance.
		splineDistance = (int) (Math.signum(speed) * totalDistance);
		minX = Integer.MIN_VALUE;
		maxX = Integer.MAX_VALUE;
		// Both Y bounds are 0, so finalY and every fling currY are clamped to 0; the X bounds span
		// the whole int range.
		minY = 0;
		maxY = 0;
		finalX = startX + (int) Math.round(coeffX * totalDistance);
		finalX = Math.min(finalX, maxX);
		finalX = Math.max(finalX, minX);
		finalY = (int) Math.round(totalDistance * coeffY) + startY;
		finalY = Math.min(finalY, maxY);
		finalY = Math.max(finalY, minY);
	}

	public final void setInterpolator(TimeInterpolator newInterpolator) {
		interpolator = newInterpolator;
	}

	public final boolean isFinished() {
		return finished;
	}

	/**
	 * Stops the motion but leaves currX and currY where the last computeScrollOffset put them.
	 */
	public final void forceFinished() {
		finished = true;
	}

	public final int getCurrX() {
		return currX;
	}

	public final int getCurrY() {
		return currY;
	}

	public final int getFinalX() {
		return finalX;
	}

	/**
	 * Returns true on every call while moving, including the call that snaps to the end, and false
	 * only once finished.
	 */
	public final boolean computeScrollOffset() {
		if (finished) {
			return false;
		} else {
			int elapsed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
			if (elapsed < duration) {
				float progress;
				switch (mode) {
				case 0:
					progress = elapsed * durationReciprocal;
					if (interpolator == null) {
						progress = viscousFluid(progress);
					} else {
						progress = interpolator.getInterpolation(progress);
					}

					currX = startX + Math.round(deltaX * progress);
					currY = startY + Math.round(deltaY * progress);
					break;
				case 1:
					progress = (float) elapsed / duration;
					// The spline is sampled in 100 steps and interpolated linearly. For progress
					// 0.253: index 25, tInf 0.25, velocityCoef is (P[26]-P[25])/0.01, and
					// distanceCoef is P[25] plus 0.003 times that slope.
					int index = (int) (100.0F * progress);
					float distanceCoef = 1.0F;
					float velocityCoef = 0.0F;
					if (index < 100) {
						float tInf = index / 100.0F;
						int nextIndex = index + 1;
						float dInf = SPLINE_POSITION[index];
						velocityCoef = (SPLINE_POSITION[nextIndex] - dInf) / (nextIndex / 100.0F - tInf);
						distanceCoef = dInf + (progress - tInf) * velocityCoef;
					}

					// Slope times total distance per millisecond, turned into pixels per second;
					// fling reads it for flywheel.
					currVelocity = velocityCoef * splineDistance / duration * 1000.0F;
					currX = startX + Math.round((finalX - startX) * distanceCoef);
					currX = Math.min(currX, maxX);
					currX = Math.max(currX, minX);
					currY = startY + Math.round(distanceCoef * (finalY - startY));
					currY = Math.min(currY, maxY);
					currY = Math.max(currY, minY);
					// A fling can end before its duration once rounding lands on the end point.
					if (currX == finalX && currY == finalY) {
						finished = true;
					}
				}

				return true;
			} else {
				// Time is up: snap to the end; the true return lets the caller draw this last
				// frame.
				currX = finalX;
				currY = finalY;
				finished = true;
				return true;
			}
		}
	}

	/**
	 * Unlike forceFinished, this also moves the current position to the end.
	 */
	public final void abortAnimation() {
		currX = finalX;
		currY = finalY;
		finished = true;
	}

	static {
		SPLINE_POSITION = new float[101];
		SPLINE_VELOCITY = new float[101];
		// Not reset between samples: alpha only grows, so each bisection starts from the previous
		// root.
		float positionMin = 0.0F;
		float velocityMin = 0.0F;

		// Precompute the fling spline by bisection on its parameter
		for (int i = 0; i < 100; ++i) {
			float alpha = i / 100.0F;
			float positionMax = 1.0F;
			float x;
			float oneMinusX;
			float coef;
			float cube;
			while (true) {
				x = (positionMax - positionMin) / 2.0F + positionMin;
				oneMinusX = 1.0F - x;
				coef = 3.0F * x * oneMinusX;
				cube = x * x * x;
				// Both curves are cubic Béziers from 0 to 1. The time curve has inner controls
				// 0.175 and 0.35, and the position curve has 0.5 and 1. Bisection finds the
				// parameter where time equals alpha within 1e-5.
				float tx = (oneMinusX * 0.175F + x * 0.35000002F) * coef + cube;
				if (Math.abs(tx - alpha) < 1e-05) {
					break;
				}

				if (tx > alpha) {
					positionMax = x;
				} else {
					positionMin = x;
				}
			}

			SPLINE_POSITION[i] = coef * (oneMinusX * 0.5F + x) + cube;

			float velocityMax = 1.0F;
			while (true) {
				x = (velocityMax - velocityMin) / 2.0F + velocityMin;
				oneMinusX = 1.0F - x;
				coef = 3.0F * x * oneMinusX;
				cube = x * x * x;
				// Reverse lookup: finds where the position curve equals alpha, then stores the
				// time curve at that parameter.
				float dy = (oneMinusX * 0.5F + x) * coef + cube;
				if (Math.abs(dy - alpha) < 1e-05) {
					break;
				}

				if (dy > alpha) {
					velocityMax = x;
				} else {
					velocityMin = x;
				}
			}

			SPLINE_VELOCITY[i] = coef * (oneMinusX * 0.175F + x * 0.35000002F) + cube;
		}

		// Index 99 of the fling interpolation reads these end values.
		SPLINE_VELOCITY[100] = 1.0F;
		SPLINE_POSITION[100] = 1.0F;
		VISCOUS_NORMALIZE = 1.0F / viscousFluid(1.0F);
	}
}
