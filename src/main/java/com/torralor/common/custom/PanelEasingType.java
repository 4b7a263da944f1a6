/*
 * Holds the Type enum that selects the In, Out or InOut easing form.
 */
package com.torralor.common.custom;

public class PanelEasingType {

	public static enum Type {
		IN, OUT, INOUT
	}

	public PanelEasingType() {
		super();

	}

}
