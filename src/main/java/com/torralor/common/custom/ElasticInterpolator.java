package com.torralor.common.custom;

import android.view.animation.Interpolator;

/**
 * The sine term is scaled by a power of 2, so it is tiny near the start of "in" and the end of
 * "out".
 */
public class ElasticInterpolator implements Interpolator {
	private EasingType.Type type;
	private float period = 0;
	private float amplitude;

	public ElasticInterpolator(EasingType.Type pType, float pAmplitude,
			float pPeriod) {
		super();
		this.type = pType;
		this.amplitude = pAmplitude;
		this.period = pPeriod;
	}

	public float getInterpolation(float input) {

		if (this.type == EasingType.Type.IN) {
			return in(input, this.amplitude, this.period);
		} else if (this.type == EasingType.Type.OUT) {
			return out(input, this.amplitude, this.period);
		} else if (this.type == EasingType.Type.INOUT) {
			return inout(input, this.amplitude, this.period);
		} else {
			return 0.0f;
		}
	}

	/**
	 * Elastic ease in: accelerating from zero velocity.
	 * 
	 * @param t
	 *            Current time, from 0 to 1.
	 * @param a
	 *            Amplitude of the sinusoid. If you pass in a value that is
	 *            less than 1, the function defaults to an amplitude of one.
	 * @param p
	 *            Period length of the sinusoid. A smaller period results in a
	 *            higher frequency of oscillation.
	 * @return Calculated value.
	 */
	private float in(float t, float a, float p) {

		// The ends are returned exactly, because the sine term would not land on 0 or 1.
		if (t == 0)
			return 0;
		if (t >= 1)
			return 1;
		if (p == 0)
			p = 0.3f;
		float s;
		// asin(1/a) needs a >= 1. With a=1, asin(1)=pi/2 gives s=p/4, for example p=0.3 gives
		// s=0.075.
		if (a == 0 || a < 1) {
			a = 1;
			s = p / 4;
		} else {
			s = (float) (p / (2 * Math.PI) * Math.asin(1 / a));
		}
		// t becomes t-1 inside pow before sin reads it, so both factors see the shifted t. At t
		// near 0 the factor is 2^-10, about 0.001.
		return (float) -(a * Math.pow(2,
				10 * (t = t - 1)) * Math.sin((t - s) * (2 * Math.PI) / p));
	}

	/**
	 * Elastic ease out: decelerating to zero velocity.
	 * 
	 * @param t
	 *            Current time, from 0 to 1.
	 * @param a
	 *            Amplitude of the sinusoid. If you pass in a value that is
	 *            less than 1, the function defaults to an amplitude of one.
	 * @param p
	 *            Period length of the sinusoid. A smaller period results in a
	 *            higher frequency of oscillation.
	 * @return Calculated value.
	 */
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
		// At t=0.5 the factor is 2^-5, about 0.031, so the swing around 1 is already small.
		return (float) (a * Math.pow(2, -10 * t)
				* Math.sin((t - s) * (2 * Math.PI) / p) + 1);
	}

	/**
	 * Elastic ease in and out: accelerating from zero velocity, then
	 * decelerating.
	 * 
	 * @param t
	 *            Current time, from 0 to 1.
	 * @param a
	 *            Amplitude of the sinusoid. If you pass in a value that is
	 *            less than 1, the function defaults to an amplitude of one.
	 * @param p
	 *            Period length of the sinusoid. A smaller period results in a
	 *            higher frequency of oscillation.
	 * @return Calculated value.
	 */
	private float inout(float t, float a, float p) {

		if (t == 0)
			return 0;
		if (t >= 1)
			return 1;
		// This is 1.5 times the 0.3 used by the single-sided forms, because each half covers only
		// half the time.
		if (p == 0)
			p = 0.45000002f;
		float s;
		if (a == 0 || a < 1) {
			a = 1;
			s = p / 4;
		} else {
			s = (float) (p / (2 * Math.PI) * Math.asin(1 / a));
		}
		// The doubled t chooses the half. Each branch then shifts t by 1, so the exponent is 0
		// where the halves meet.
		if ((t = t * 2) < 1) {
			return (float) (-.5f * (a * Math.pow(2, 10 * (t = t - 1))
					* Math.sin((t - s) * (2 * Math.PI) / p)));
		} else {
			return (float) (a * Math.pow(2, -10 * (t = t - 1))
					* Math.sin((t - s) * (2 * Math.PI) / p) * .5 + 1);
		}
	}

}
