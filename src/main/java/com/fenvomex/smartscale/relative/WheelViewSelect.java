/*
 * Fills a single-wheel picker with either heights from 50 to 250 cm or weights in kg or lb. On
 * confirm it saves the chosen value into the user's data, writes its label into a TextView, closes
 * the popup and notifies an optional listener. The label array, wheel, adapter and activity are
 * static and replaced by every viewHeight or viewWeight call, while the listener belongs to the
 * instance. The confirm handlers turn the selected position back into a number with the same
 * offset used to build the labels.
 */
package com.fenvomex.smartscale.relative;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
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

public class WheelViewSelect {
    private static WheelView mWheel1;
    private static NumberAdapter numberAdapter;

    private static Activity activity = null;

    /**
     * Shared by NumberAdapter and the confirm handlers; each view method swaps in a new array
     * before the adapter is created.
     */
    private static String[] mData;

    /**
     * Receives the same text that was put into the TextView on confirm.
     */
    public interface OnConfirmListening {
        public void OnConfirmListening(String strName);
    }

    /**
     * This field is per instance, unlike the static fields, so each WheelViewSelect's confirm
     * handler reports to its own listener.
     */
    OnConfirmListening mOnConfirmListening = null;

    public void setOnConfirmListening(OnConfirmListening onConfirmListening) {
        this.mOnConfirmListening = onConfirmListening;
    }

    public void viewHeight(View view, Activity activity1, final PopupWindow pop, final TextView inputText, final UserInfo userInfo) {
        // The range is inclusive, so it needs 250 - 50 + 1 = 201 labels.
        mData = new String[201]; // 50 ~ 250cm
        activity = activity1;

        // 50cm ~ 250cm
        for(int i = 0; i <= 200; i ++){
            // Index i holds i + 50 with a cm suffix; for example, index 110 holds 160cm.
            mData[i] = String.format("%d",i+50) + "cm";
        }

        mWheel1 = (WheelView) view.findViewById(R.id.wheel1);
        mWheel1.setScrollCycle(true);
        numberAdapter = new NumberAdapter();
        mWheel1.setAdapter(numberAdapter);
        mWheel1.setOnItemSelectedListener(mListener);
        mWheel1.setSelection(110);	// 默认 160cm

        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Undoes the +50 offset: position 110 gives 160, which is saved through
                // setCmHeight and shown as 160 cm with spaces, unlike the wheel's 160cm label.
                int heightCm = mWheel1.getSelectedItemPosition() + 50;
                CountHeight countHeight = new CountHeight();
                countHeight.setCmHeight(heightCm, 1);
                userInfo.setCountHeight(countHeight);
                inputText.setText(String.format("%d",heightCm) + " cm ");
                pop.dismiss();

                if(mOnConfirmListening != null) {
                    mOnConfirmListening.OnConfirmListening(String.format("%d",heightCm) + " cm ");
                }
            }
        });

    }

    public void viewWeight(View view, Activity activity1, final PopupWindow pop, final TextView inputText, final UserInfo userInfo){
        activity = activity1;
        // Only unit types 0 (kg) and 1 (lb) build labels; PopWindow_Option sends unit type 2 to
        // the stone/pound picker instead.
        switch (userInfo.getUnitType()) {
            case 0:
                mData = new String[200]; // 1 ~ 200kg
                for (int i = 0; i < 200; i ++) {
                    // Index i holds i + 1, so indexes 0 to 199 map to 1kg to 200kg.
                    mData[i] = String.format("%d", i+1) + "kg";
                }
                break;
            case 1:
                mData = new String[500]; // 1 ~ 500lb
                for (int i = 0; i < 500; i ++) {
                    mData[i] = String.format("%d", i+1) + "lb";
                }
                break;
            default:
                break;
        }

        mWheel1 = (WheelView) view.findViewById(R.id.wheel1);
        mWheel1.setScrollCycle(true);
        numberAdapter = new NumberAdapter();
        mWheel1.setAdapter(numberAdapter);
        mWheel1.setOnItemSelectedListener(mListener);

        // The selection index is the value minus one, so 49 is the 50kg label and 109 is the 110lb
        // label.
        switch (userInfo.getUnitType()) {
            // 默认 50kg
            case 0:
                mWheel1.setSelection(49);
                break;
            // 默认 110lb
            case 1:
                mWheel1.setSelection(109);
                break;
            default:
                break;
        }

        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Undoes the +1 offset; the same unit switch as above chooses kg or lb storage on
                // the user's CountWeight.
                int weight = mWheel1.getSelectedItemPosition() + 1;
                switch (userInfo.getUnitType()) {
                    case 0:
                        userInfo.getCountWeight().setKgWeight(weight, true);
                        break;
                    case 1:
                        userInfo.getCountWeight().setLbWeight(weight, true);
                        break;
                    default:
                        break;
                }
                // Shows the wheel label itself, for example 50kg, so the weight text has no space
                // between number and unit.
                inputText.setText(mData[mWheel1.getSelectedItemPosition()]);
                pop.dismiss();

                if(mOnConfirmListening != null) {
                    mOnConfirmListening.OnConfirmListening(mData[mWheel1.getSelectedItemPosition()]);
                }
            }
        });

    }

    private static boolean mStart = false;



    private static void startScrolling() {
        ScrollRunnable scroller = new ScrollRunnable(mWheel1);
        scroller.mWheelView.post(scroller);
    }

    /**
     * Shared by both view methods; change ignores the position and only asks the wheel to redraw
     * its rows.
     */
    private static TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {
        public void onItemSelected(TosAdapterView<?> parent, View v, int position, long id) {
            numberAdapter.change(mWheel1.getSelectedItemPosition());
        }

        public void onNothingSelected(TosAdapterView<?> parent) {
        }
    };
    /**
     * Reads the static mData on every call, so the wheel always shows the labels from the latest
     * viewHeight or viewWeight call.
     */
    private static class NumberAdapter extends BaseAdapter {
        int mHeight = 50;
        public NumberAdapter() {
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
            notifyDataSetChanged();
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = null;
            // Only freshly created rows are styled; recycled ones keep their style and just get
            // new text.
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
            position = (position + 1) % count;
            mWheelView.setSelection(position);
            if (mStart)
                mWheelView.postDelayed(this, 0);
        }
    }

    /**
     * Html.ImageGetter for Html.fromHtml: the img source must be a numeric drawable resource id,
     * otherwise parseInt throws NumberFormatException, and activity must already have been set by
     * viewHeight or viewWeight.
     */
    static final Html.ImageGetter imageGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {
            int id = Integer.parseInt(source);
            Drawable drawable = activity.getResources().getDrawable(id);
            // Bounds are in pixels, so every image is drawn at 120 by 60 whatever its own size.
            drawable.setBounds(0, 0, 120, 60);// 这里直接硬编码了。
            return drawable;
        }
    };


}
