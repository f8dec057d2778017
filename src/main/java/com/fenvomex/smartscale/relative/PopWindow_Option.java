/*
 * Shows a full-screen popup for choosing a weight or a height. It inflates the layout that fits
 * the picker type and the user's unit type, then hands it to one of the wheel helper classes,
 * which fill the wheels and wire the confirm button. The helpers get the popup and the target
 * TextView, so on confirm they write the value into the TextView and the user's data and dismiss
 * the popup themselves. Confirmations from the single-wheel WheelViewSelect picker are relayed to
 * the listener registered here, tagged with the picker type.
 */
package com.fenvomex.smartscale.relative;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvomex.smartscale.R;
import com.fenvomex.smartscale.entity.UserInfo;

public class PopWindow_Option {

    /**
     * Lets one listener serve both pickers: it gets the confirmed text plus the pickerType passed
     * to showPopWindow, 6 for weight or 3 for height.
     */
    public interface OnConfirmListening {
        public void OnConfirmListening(String strName, int pickerType);
    }

    OnConfirmListening mOnConfirmListening = null;
    public void setOnConfirmListening(OnConfirmListening onConfirmListening){
        this.mOnConfirmListening = onConfirmListening;
    }

    /**
     * The back-area click handler reads this when it fires, not when it is registered, so it
     * dismisses whichever popup was built last.
     */
    PopupWindow pop = null;

    /**
     * Builds a full-screen picker for pickerType: 6 picks weight, 3 picks height, with the layout
     * chosen by userInfo.getUnitType() (0 uses the cm wheel, 1 or 2 use the feet/inches wheels).
     * Each call replaces the shared pop field.
     */
    public void showPopWindow(View parent, final Activity activity, final TextView inputText, final ImageView imageView, final int pickerType, final UserInfo userInfo){

        // 获取LayoutInflater实例
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final WheelViewSelect viewSelect = new WheelViewSelect();
        final WheelViewFTINHeight wheelViewFTINHeight = new WheelViewFTINHeight();

        View view = null;

        // 选择身体体重
        if (pickerType == 6 && userInfo.getUnitType() == 2) {
            view = inflater.inflate(R.layout.select_stlb_weight, null);
            pop = new PopupWindow(view);
            // This picker gets only the user's CountWeight, so it updates that object directly
            // rather than going through UserInfo.
            WheelViewSTLBWeight.view(view, activity, pop, inputText, userInfo.getCountWeight());
        } else if (pickerType == 6) {
            view = inflater.inflate(R.layout.select_option, null);
            pop = new PopupWindow(view);

            viewSelect.viewWeight(view, activity, pop, inputText, userInfo);
        }

        // 选择身体身高
        else if (pickerType == 3) {
                switch (userInfo.getUnitType()) {
                    // cm
                    case 0:
                        view = inflater.inflate(R.layout.select_option, null);
                        pop = new PopupWindow(view);

                        viewSelect.viewHeight(view, activity, pop, inputText, userInfo);
                        break;

                    case 1:
                    case 2:
                        view = inflater.inflate(R.layout.select_ft_inheight, null);
                        pop = new PopupWindow(view);
                        wheelViewFTINHeight.view(view, activity, pop, inputText, userInfo);
                        break;
                }
        }

        // Every layout inflated above needs a view with id back, since the result is cast and used
        // without a check; tapping that view closes the popup.
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        // The listener is read only when confirm is clicked, so registering it after viewWeight or
        // viewHeight still takes effect. Only WheelViewSelect confirmations reach
        // mOnConfirmListening, tagged with pickerType; the feet/inches picker only sets inputText.
        viewSelect.setOnConfirmListening(new WheelViewSelect.OnConfirmListening() {
            @Override
            public void OnConfirmListening(String strName) {
                if(mOnConfirmListening != null) {
                    mOnConfirmListening.OnConfirmListening(strName,pickerType);
                }
            }
        });

        // 获取屏幕的高宽
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        pop.setHeight(metrics.heightPixels);
        pop.setWidth(metrics.widthPixels);
        // 设置PopupWindow外部区域是否可触摸
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // A background drawable lets the popup react to outside touches and the back key on older
        // Android versions, so outside taps dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        // With a full-screen size and Gravity.TOP at offset 0,0, the popup covers the whole
        // display.
        pop.showAtLocation(parent, Gravity.TOP, 0, 0);
    }
}
