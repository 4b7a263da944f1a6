package com.torralor.common.custom;

/**
 * Selects which formula an interpolator uses.
 */
public class EasingType {

	/**
	 * Selects the In, Out or InOut form of an easing equation.
	 **/
	public static enum Type {
		IN, OUT, INOUT
	}

	public EasingType() {
		super();

	}

}
