/*
 * Shows the birthday selection popup anchored below a given view, and inflates it and sizes it to
 * the screen only when the caller passes no existing popup.
 */
package com.fenvomex.smartscale.relative;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.fenvomex.smartscale.R;

public class PopupWindowAction {
    public static void showBirthdayWindow(View parent, PopupWindow pop, Activity activity){
        // A popup created here lives only in the local parameter, so the caller's reference is not
        // updated; a non-null popup keeps its own content and size.
        if (pop == null) {
            // 获取LayoutInflater实例
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(R.layout.select_birthday, null);
            pop = new PopupWindow(view);

            // 获取屏幕的高宽
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            pop.setHeight(metrics.heightPixels);
            pop.setWidth(metrics.widthPixels);
        }
        // 设置PopupWindow外部区域是否可触摸
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        // Anchors the popup's top-left corner at the bottom-left of parent, with no offset.
        pop.showAsDropDown(parent, 0, 0);
    }
}
