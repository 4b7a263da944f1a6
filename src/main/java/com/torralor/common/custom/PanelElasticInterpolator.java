/*
 * Maps an animation fraction to an eased value along an exponentially damped sine wave, choosing
 * the IN, OUT or INOUT form from the stored type and returning 0 for any other type. Each form
 * pins t = 0 to 0 and t ≥ 1 to 1, replaces a zero period with a default, and raises amplitudes
 * below 1 to 1.
 */
package com.torralor.common.custom;

import android.view.animation.Interpolator;

public class PanelElasticInterpolator implements Interpolator {
	private PanelEasingType.Type type;
	private float period = 0;
	private float amplitude;

	public PanelElasticInterpolator(PanelEasingType.Type pType,
			float pAmplitude, float pPeriod) {
		super();
		this.type = pType;
		this.amplitude = pAmplitude;
		this.period = pPeriod;
	}

	public float getInterpolation(float input) {

		if (this.type == PanelEasingType.Type.IN) {
			return in(input, this.amplitude, this.period);
		} else if (this.type == PanelEasingType.Type.OUT) {
			return out(input, this.amplitude, this.period);
		} else if (this.type == PanelEasingType.Type.INOUT) {
			return inout(input, this.amplitude, this.period);
		} else {
			return 0.0f;
		}
	}

	private float in(float t, float a, float p) {

		if (t == 0)
			return 0;
		if (t >= 1)
			return 1;
		if (p == 0)
			p = 0.3f;
		float s;
		// For amplitude 1 the phase shift s is a quarter period. Larger amplitudes use asin(1/a),
		// so the formula still gives exactly 1 at t = 1.
		if (a == 0 || a < 1) {
			a = 1;
			s = p / 4;
		} else {
			s = (float) (p / (2 * Math.PI) * Math.asin(1 / a));
		}
		return (float) -(a * Math.pow(2,
				10 * (t = t - 1)) * Math.sin((t - s) * (2 * Math.PI) / p));

	}

	private float out(float t, float a, float p) {

		if (t == 0)
			return 0;
		if (t >= 1)
			return 1;
		if (p == 0)
			p = 0.3f;
		float s;
		if (a == 0 || a < 1) {
			a = 1;
			s = p / 4;
		} else {
			s = (float) (p / (2 * Math.PI) * Math.asin(1 / a));
		}
		// Example with a = 1 and p = 0.3: s = 0.075, and t = 0.5 gives 2^−5 × sin(0.425 × 2π /
		// 0.3) + 1 = 0.03125 × 0.5 + 1 ≈ 1.0156, just past the target.
		return (float) (a * Math.pow(2, -10 * t)
				* Math.sin((t - s) * (2 * Math.PI) / p) + 1);

	}

	private float inout(float t, float a, float p) {

		if (t == 0)
			return 0;
		if (t >= 1)
			return 1;
		if (p == 0)
			p = 0.45000002f;
		float s;
		if (a == 0 || a < 1) {
			a = 1;
			s = p / 4;
		} else {
			s = (float) (p / (2 * Math.PI) * Math.asin(1 / a));
		}
		if ((t = t * 2) < 1) {
			return (float) (-.5f * (a * Math.pow(2, 10 * (t = t - 1))
					* Math.sin((t - s) * (2 * Math.PI) / p)));
		} else {
			return (float) (a * Math.pow(2, -10 * (t = t - 1))
					* Math.sin((t - s) * (2 * Math.PI) / p) * .5 + 1);
		}

	}

}
