/*
 * Inflates the panel once in the constructor and wires it there. The two choice buttons share the
 * caller's listener, which must tell them apart and close the popup itself if wanted, while cancel
 * and a release outside pop_layout dismiss it here. The window spans the full width, takes focus
 * and shades the screen behind with a translucent dark background.
 */
package com.util.Bitmap;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fenvomex.smartscale.R;

/**
 * Bottom panel "take photo / choose from album / cancel"; itemsOnClick receives the clicks of the
 * first two buttons.
 */
public class SelectPicPopupWindow extends PopupWindow {

	private View mMenuView;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.select_pic_popup, null);
		mMenuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// Dismiss when the touch is released outside pop_layout
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				View pop = mMenuView.findViewById(R.id.pop_layout);
				int x = (int) event.getX();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP
						&& (y < pop.getTop() || y > pop.getBottom() || x < pop.getLeft() || x > pop.getRight())) {
					dismiss();
				}
				// Returning true claims the gesture from its down event, so the later ACTION_UP
				// reaches this listener.
				return true;
			}
		});
	}
}
