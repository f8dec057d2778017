/*
 * Drives a three-wheel height picker in feet, whole inches and a half-inch step. On confirm it
 * stores the height as a CountHeight in the user's data, writes it into a TextView and closes the
 * popup. All state is static, so view rebinds the wheels, adapters and activity to the latest
 * layout on each call, and only one picker can be live at once. A shared selection listener
 * redraws all three wheels whenever any of them moves.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lee.wheel.widget.TosAdapterView;
import com.lee.wheel.widget.TosGallery;
import com.lee.wheel.widget.Utils;
import com.lee.wheel.widget.WheelView;
import com.fenvomex.smartscale.R;
import com.fenvomex.smartscale.entity.CountHeight;
import com.fenvomex.smartscale.entity.UserInfo;

public class WheelViewFTINHeight {
    private static WheelView mWheel1, mWheel2, mWheel3;
    private static NumberAdapter numberAdapter1, numberAdapter2, numberAdapter3;

    private static TextView mTextView;

    /**
     * Every NumberAdapter reads this when it is built and when it creates row views, so view sets
     * it before constructing any adapter.
     */
    private static Activity activity = null;

    private static String[] mData1 = new String[6];	// 3 ~ 8 ft

    private static String[] mData2 = new String[12];

    private static String[] mData3 = new String[2];

    public static void view(View view, Activity activity1, final PopupWindow pop, final TextView inputHeights, final UserInfo userInfo) {
        activity = activity1;
        // 3 ~ 8 ft
        for(int i = 0; i <= 5; i ++){
            // Index i holds i + 3, so wheel position p means p + 3 feet; the confirm handler
            // undoes this by adding 3.
            mData1[i] = String.valueOf(i + 3);
        }

        mWheel1 = (WheelView) view.findViewById(R.id.wheel1);
        mWheel1.setScrollCycle(true);
        numberAdapter1 = new NumberAdapter(mData1);
        mWheel1.setAdapter(numberAdapter1);
        mWheel1.setOnItemSelectedListener(mListener);

        for(int i = 0; i <= 11; i ++){
            mData2[i] = String.valueOf(i);
        }

        mWheel2 = (WheelView) view.findViewById(R.id.wheel2);
        mWheel2.setScrollCycle(true);
        numberAdapter2 = new NumberAdapter(mData2);
        mWheel2.setAdapter(numberAdapter2);
        mWheel2.setOnItemSelectedListener(mListener);

        mData3[0] = "0";
        // The third wheel offers tenths of an inch: position 0 is 0 and position 1 is 5, which the
        // confirm handler gets by multiplying the position by 5.
        mData3[1] = "5";

        mWheel3 = (WheelView) view.findViewById(R.id.wheel3);
        mWheel3.setScrollCycle(true);
        numberAdapter3 = new NumberAdapter(mData3);
        mWheel3.setAdapter(numberAdapter3);
        mWheel3.setOnItemSelectedListener(mListener);

        // Starts the picker at 5 ft 3 in (positions 2 and 3); the half-inch wheel is not set here.
        mWheel1.setSelection(2);
        mWheel2.setSelection(3);


        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Worked example: positions 2, 3 and 1 give 5 ft, 3 in and 5 tenths, so
                // setFtInHeight receives 5 and 35 (the inches in tenths), and the text reads 5 ft
                // 3.5 in.
                int ft = mWheel1.getSelectedItemPosition() + 3;
                int inches = mWheel2.getSelectedItemPosition();
                int inchTenths = mWheel3.getSelectedItemPosition()*5;

                CountHeight countHeight = new CountHeight();
                countHeight.setFtInHeight(ft, inches*10+inchTenths, 0);
                userInfo.setCountHeight(countHeight);
                inputHeights.setText(ft+" ft "+inches+"." + inchTenths +" in ");
                pop.dismiss();
            }
        });

    }

    /**
     * Only ScrollRunnable reads this; while it is false, a scroll step runs once and does not
     * repost itself.
     */
    private static boolean mStart = false;



    private static void startScrolling() {
        ScrollRunnable scroller = new ScrollRunnable(mWheel1);
        scroller.mWheelView.post(scroller);
    }

    /**
     * Calls change on all three adapters whichever wheel moved; each call triggers
     * notifyDataSetChanged, so the visible rows are rebuilt.
     */
    private static TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {
        public void onItemSelected(TosAdapterView<?> parent, View v, int position, long id) {
            numberAdapter1.change(mWheel1.getSelectedItemPosition());
            numberAdapter2.change(mWheel2.getSelectedItemPosition());
            numberAdapter3.change(mWheel3.getSelectedItemPosition());
        }

        public void onNothingSelected(TosAdapterView<?> parent) {
        }
    };
    private static class NumberAdapter extends BaseAdapter {
        String mData[];
        /**
         * The row height is 50 passed through the wheel library's Utils.pixelToDp with the
         * activity and truncated to an int.
         */
        int mHeight = 50;
        int currPosition = 0;
        public NumberAdapter(String[] data) {
            mData = data;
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

        public void change(int position){
            currPosition = position;
            notifyDataSetChanged();
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = null;
            // A recycled convertView already carries its size, font and colour, so only new rows
            // are styled, and every row gets its text set.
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
            // Advances one row and wraps at the end; for example, with 6 rows, position 5 goes to
            // 0.
            position = (position + 1) % count;
            mWheelView.setSelection(position);
            if (mStart)
                mWheelView.postDelayed(this, 0);
        }
    }

}
