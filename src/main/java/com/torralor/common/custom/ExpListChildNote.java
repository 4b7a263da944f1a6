/*
 * A serializable value that holds a single name, read and written through a getter and a setter.
 */
package com.torralor.common.custom;

import java.io.Serializable;

public class ExpListChildNote implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String childNoteName;

	public String getChildNoteName() {
		return childNoteName;
	}

	public void setChildNoteName(String childNoteName) {
		this.childNoteName = childNoteName;
	}
	
}
