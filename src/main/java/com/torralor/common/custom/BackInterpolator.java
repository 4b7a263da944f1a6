package com.torralor.common.custom;

import android.view.animation.Interpolator;

/**
 * Back easing overshoots past the end points before settling. With the default overshoot 1.70158,
 * "in" dips to about -0.1 near t=0.42.
 */
public class BackInterpolator implements Interpolator {
	private float overshoot = 0;
	private EasingType.Type type;

	public BackInterpolator(EasingType.Type pType, float pOvershoot) {
		super();
		this.type = pType;
		this.overshoot = pOvershoot;
	}

	public float getInterpolation(float input) {

		// A null type matches no branch, so every input yields 0.
		if (this.type == EasingType.Type.IN) {
			return in(input, this.overshoot);
		} else if (this.type == EasingType.Type.OUT) {
			return out(input, this.overshoot);
		} else if (this.type == EasingType.Type.INOUT) {
			return inout(input, this.overshoot);
		} else {
			return 0.0f;
		}
	}

	/**
	 * Back ease in: accelerating from zero velocity.
	 * 
	 * @param t
	 *            Current time, from 0 to 1.
	 * @param s
	 *            Overshoot amount: higher s means greater overshoot. When
	 *            s=0, the default value 1.70158 is used.
	 * @return Calculated value.
	 */
	private float in(float t, float s) {

		// Zero means the default, so an overshoot of exactly 0 cannot be requested.
		if (s == 0) {
			s = 1.70158f;
		}
		// t=0 gives 0 and t=1 gives (s+1)-s = 1, so the ends are exact.
		return t * t * ((s + 1) * t - s);
	}

	/**
	 * Back ease out: decelerating to zero velocity.
	 * 
	 * @param t
	 *            Current time, from 0 to 1.
	 * @param s
	 *            Overshoot amount: higher s means greater overshoot. When
	 *            s=0, the default value 1.70158 is used.
	 * @return Calculated value.
	 */
	private float out(float t, float s) {

		if (s == 0) {
			s = 1.70158f;
		}
		// The shift to t-1 mirrors "in". The peak is about 1.1 with the default s.
		return (t = t - 1) * t * ((s + 1) * t + s) + 1;
	}

	/**
	 * Back ease in and out: accelerating from zero velocity, then
	 * decelerating.
	 * 
	 * @param t
	 *            Current time, from 0 to 1.
	 * @param s
	 *            Overshoot amount: higher s means greater overshoot. When
	 *            s=0, the default value 1.70158 is used.
	 * @return Calculated value.
	 */
	private float inout(float t, float s) {

		if (s == 0) {
			s = 1.70158f;
		}
		// Doubling t splits the curve into two halves that meet at t=0.5 with value 0.5.
		if ((t = t * 2) < 1) {
			// s is scaled by 1.525 before both of its uses in this expression, because Java
			// evaluates left to right.
			return 0.5f * (t * t * (((s *= (1.525)) + 1) * t - s));
		} else {
			return 0.5f * ((t = t - 2) * t * (((s *= (1.525)) + 1) * t + s) + 2);

		}
	}

}
