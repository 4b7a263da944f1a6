/*
 * Maps an animation fraction to an eased value along a back curve, chosen by the IN, OUT or INOUT
 * type. IN first dips below 0, OUT overshoots past 1, and INOUT does both. A type that matches
 * none of these, such as null, yields 0.
 */
package com.torralor.common.custom;

import android.view.animation.Interpolator;

public class PanelBackInterpolator implements Interpolator {
	private float overshoot = 0;
	private PanelEasingType.Type type;

	public PanelBackInterpolator(PanelEasingType.Type pType, float pOvershoot) {
		super();
		this.type = pType;
		this.overshoot = pOvershoot;
	}

	public float getInterpolation(float input) {

		if (this.type == PanelEasingType.Type.IN) {
			return in(input, this.overshoot);
		} else if (this.type == PanelEasingType.Type.OUT) {
			return out(input, this.overshoot);
		} else if (this.type == PanelEasingType.Type.INOUT) {
			return inout(input, this.overshoot);
		} else {
			return 0.0f;
		}
	}

	private float in(float t, float s) {

		if (s == 0) {
			s = 1.70158f;
		}
		// With the default s of 1.70158, t = 0.5 gives 0.25 × (1.35079 − 1.70158) ≈ −0.0877, while
		// t = 1 gives exactly 1.
		return t * t * ((s + 1) * t - s);
	}

	private float out(float t, float s) {

		if (s == 0) {
			s = 1.70158f;
		}
		return (t = t - 1) * t * ((s + 1) * t + s) + 1;
	}

	private float inout(float t, float s) {

		if (s == 0) {
			s = 1.70158f;
		}
		if ((t = t * 2) < 1) {
			return 0.5f * (t * t * (((s *= (1.525)) + 1) * t - s));
		} else {
			return 0.5f * ((t = t - 2) * t * (((s *= (1.525)) + 1) * t + s) + 2);

		}
	}

}
