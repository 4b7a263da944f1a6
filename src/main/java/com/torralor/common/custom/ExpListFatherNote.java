/*
 * A serializable value that holds a parent name, a list of child rows stored as string maps, and a
 * child count.
 */
package com.torralor.common.custom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ExpListFatherNote implements Serializable {

	private static final long serialVersionUID = 1L;

	private int childListNum;

	private String fatherNoteName;

	private ArrayList<HashMap<String,String>> childList;

	public int getChildListNum() {
		return childListNum;
	}

	public void setChildListNum(int childListNum) {
		this.childListNum = childListNum;
	}

	public String getFatherNoteName() {
		return fatherNoteName;
	}

	public void setFatherNoteName(String fatherNoteName) {
		this.fatherNoteName = fatherNoteName;
	}

	public ArrayList<HashMap<String, String>> getChildList() {
		return childList;
	}

	public void setChildList(ArrayList<HashMap<String, String>> childList) {
		this.childList = childList;
		// The count is taken from the list here, so setChildList(null) throws. A later call to
		// setChildListNum can set a count that differs from the list.
		this.childListNum = childList.size();
	}

}
