package com.torralor.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.torralor.cms.R;

/**
 * The bottom menu panel. Its child R.id.panelContent holds the menu grid and shows only while the
 * panel is open; it slides in with the interpolator when asked to animate.
 */
public class PanelLayout extends LinearLayout {
	private static final int ANIMATION_DURATION = 300;

	public interface OnPanelListener {
		void onPanelClosed(PanelLayout panel);

		void onPanelOpened(PanelLayout panel);
	}

	private OnPanelListener panelListener;
	private Interpolator interpolator;
	private View content;
	private boolean open;

	public PanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = findViewById(R.id.panelContent);
		content.setVisibility(View.GONE);
	}

	public void setOnPanelListener(OnPanelListener onPanelListener) {
		panelListener = onPanelListener;
	}

	public void setInterpolator(Interpolator i) {
		interpolator = i;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open, boolean animate) {
		this.open = open;
		content.setVisibility(open ? View.VISIBLE : View.GONE);
		if (animate && open) {
			// slides in from below its own height; a closed panel is gone at once
			Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
			slide.setDuration(ANIMATION_DURATION);
			if (interpolator != null) {
				slide.setInterpolator(interpolator);
			}
			content.startAnimation(slide);
		}
		if (panelListener != null) {
			if (open) {
				panelListener.onPanelOpened(this);
			} else {
				panelListener.onPanelClosed(this);
			}
		}
	}
}
