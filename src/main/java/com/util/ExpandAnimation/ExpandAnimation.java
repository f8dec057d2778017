package com.util.ExpandAnimation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Slides a bar in a LinearLayout open or closed by animating its bottom margin: a GONE bar is made
 * visible and its margin goes from minus its height to 0; an open bar goes back to minus its
 * height and is set GONE at the end.
 */
public class ExpandAnimation extends Animation {

	private final View view;
	private final LinearLayout.LayoutParams params;
	private final int marginStart, marginEnd;
	private final boolean closing;

	public ExpandAnimation(View view, int duration) {
		setDuration(duration);
		this.view = view;
		params = (LinearLayout.LayoutParams) view.getLayoutParams();
		closing = view.getVisibility() == View.VISIBLE;
		if (closing) {
			marginStart = params.bottomMargin;
			marginEnd = -view.getHeight();
		} else {
			// A GONE bar has no laid-out height yet, so measure it at the parent's width
			int width = ((View) view.getParent()).getWidth();
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			marginStart = -view.getMeasuredHeight();
			marginEnd = 0;
			params.bottomMargin = marginStart;
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		params.bottomMargin = marginStart + (int) ((marginEnd - marginStart) * interpolatedTime);
		view.requestLayout();
		if (interpolatedTime >= 1 && closing) {
			view.setVisibility(View.GONE);
		}
	}
}
