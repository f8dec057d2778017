/*
 * Drives a two-wheel weight picker in stones and pounds. On confirm it writes both values into the
 * CountWeight it was given, shows them in the target TextView in white and dismisses the popup.
 * Like the other wheel helpers, it keeps its wheels and activity in static fields that each call
 * to view overwrites. Unlike them, it sets no default selection and no item-selected listener, so
 * rows are not redrawn while a wheel scrolls.
 */
package com.fenvomex.smartscale.relative;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lee.wheel.widget.TosGallery;
import com.lee.wheel.widget.WheelView;
import com.fenvomex.smartscale.R;
import com.fenvomex.smartscale.entity.CountWeight;
import com.fenvomex.smartscale.util.Utils;

public class WheelViewSTLBWeight {
    private static WheelView mWheel1, mWheel2;

    private static TextView mTextView;

    private static Activity activity = null;

    private static String[] mData1 = new String[36];	// 0 ~ 35 st


    /**
     * Pounds run from 0 to 13, one entry below the 14 pounds that make a stone.
     */
    private static String[] mData2 = new String[14];


    public static void view(View view, Activity activity1, final PopupWindow pop, final TextView inputTargetWeight, final CountWeight countWeight) {
        // Must be set before the adapters below are built, since their constructor and getView
        // read it.
        activity = activity1;
        // 0 ~ 35 st
        for(int i = 0; i <= 35; i ++){
            // Each label equals its index, so a wheel position is the stone or pound count itself.
            mData1[i] = String.valueOf(i);
        }

        mWheel1 = (WheelView) view.findViewById(R.id.wheel1);
        mWheel1.setScrollCycle(true);
        mWheel1.setAdapter(new NumberAdapter(mData1));

        for(int i = 0; i <= 13; i ++){
            mData2[i] = String.valueOf(i);
        }
        mWheel2 = (WheelView) view.findViewById(R.id.wheel2);
        mWheel2.setScrollCycle(true);
        mWheel2.setAdapter(new NumberAdapter(mData2));

        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Example: positions 12 and 7 call setStWeight(12, 7) and show 12st7lb, with no
                // spaces.
                int st = mWheel1.getSelectedItemPosition();
                int lb = mWheel2.getSelectedItemPosition();

                countWeight.setStWeight(st, lb);
                inputTargetWeight.setText(st+"st" + lb + "lb");
                inputTargetWeight.setTextColor(activity.getResources().getColor(R.color.white));
                pop.dismiss();
            }
        });
    }

    /**
     * Only ScrollRunnable reads this; while it is false, each scroll step runs once.
     */
    private static boolean mStart = false;



    private static void startScrolling() {
        ScrollRunnable scroller = new ScrollRunnable(mWheel1);
        scroller.mWheelView.post(scroller);
    }

    /**
     * Serves rows from the array it is given; getItem always returns null and getItemId returns 0,
     * so row text reaches the wheel only through getView.
     */
    private static class NumberAdapter extends BaseAdapter {
        String mData[];
        int mHeight = 50;
        public NumberAdapter(String[] data) {
            mData = data;
            // Utils here is the app's com.fenvomex.smartscale.util.Utils, not the wheel library
            // class the other pickers use.
            mHeight = (int) Utils.pixelToDp(activity, mHeight);
        }

        public int getCount() {
            return mData == null ? 0 : mData.length;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = null;
            // New TextViews are styled once with the computed row height, 25dp text, black colour
            // and centred gravity; recycled ones only get their text replaced.
            if (convertView == null) {
                convertView = new TextView(activity);
                convertView.setLayoutParams(new TosGallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
                textView = (TextView) convertView;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                textView.setTextColor(Color.BLACK);
                textView.setGravity(Gravity.CENTER);
            }
            String item = String.valueOf(mData[position]);
            if (textView == null) textView = (TextView) convertView;
            textView.setText(item);
            return convertView;
        }
    }

    private static class ScrollRunnable implements Runnable {
        WheelView mWheelView;

        public ScrollRunnable(WheelView wheelView) {
            mWheelView = wheelView;
        }

        @Override
        public void run() {
            int position = mWheelView.getSelectedItemPosition();
            int count = mWheelView.getCount();
            // Wraps with modulo; for example, on the 36-row stone wheel, position 35 moves to 0.
            position = (position + 1) % count;
            mWheelView.setSelection(position);
            if (mStart)
                mWheelView.postDelayed(this, 0);
        }
    }

}
