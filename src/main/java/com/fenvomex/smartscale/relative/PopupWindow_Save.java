/*
 * A confirmation popup that shows a save title and a kcal figure and passes both button clicks to
 * the caller's listener. Its content view, size, focus, animation and translucent background are
 * all set in the constructor, so the caller only needs to show it.
 */
package com.fenvomex.smartscale.relative;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvomex.smartscale.R;

public class PopupWindow_Save extends PopupWindow{

    private Button btn_cancel, btn_confirm;
    private TextView saveTitle, saveKcal;
    private View mMenuView;

    public PopupWindow_Save(Activity context, float kcal, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dialog_save, null);

        btn_confirm = (Button) mMenuView.findViewById(R.id.btn_confirm);
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        saveTitle = (TextView) mMenuView.findViewById(R.id.saveTitle);
        saveKcal = (TextView) mMenuView.findViewById(R.id.saveKcal);

        saveTitle.setText(context.getString(R.string.save_tv1));
        // The float is appended via String.valueOf, so 120 kcal shows as 120.0 after the save_tv2
        // text.
        saveKcal.setText(context.getString(R.string.save_tv2) + String.valueOf(kcal));

        // A view keeps only its last OnClickListener, so the itemsOnClick listener set below
        // replaces this one, and dismissing on either button is left to the caller's listener.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_confirm.setOnClickListener(itemsOnClick);
        btn_cancel.setOnClickListener(itemsOnClick);

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        // 0xb0000000 is black with alpha 0xb0, about 69 percent opaque.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // Dismiss when the touch is released outside the pop_layout bounds
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // getTop and the other bounds are relative to pop_layout's parent, while event
                // coordinates are relative to mMenuView, so the test assumes pop_layout sits
                // directly in mMenuView.
                int top = mMenuView.findViewById(R.id.pop_layout)
                        .getTop();
                int left = mMenuView.findViewById(R.id.pop_layout).getLeft();
                int right = mMenuView.findViewById(R.id.pop_layout).getRight();
                int bottom = mMenuView.findViewById(R.id.pop_layout).getBottom();

                int y = (int) event.getY();
                int x = (int) event.getX();

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom) {
                        dismiss();
                    }
                    if (x < left || x > right) {
                        dismiss();
                    }
                }
                // Claiming every event that reaches this listener keeps the gesture here, so the
                // ACTION_UP checked above is delivered; touches consumed by the buttons are
                // handled by them first.
                return true;
            }

        });

    }
}
