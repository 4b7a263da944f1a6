/*
 * Stand-in for the analytics and update SDK's update listener, which no package registry serves.
 */
package com.mobclick.android;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus);
}
