/*
 * Binds the day cells of one week and shows a tapped day's record in that week's report toolbar.
 * Days whose date has a UserRecord in MyApp's record map get a marker and a click listener. A
 * click collapses any other open week's toolbar and opens this week's toolbar when it is hidden.
 * It then stores the record in MyApp and fills the toolbar with weight in the user's unit,
 * body-composition values, a BMI band and a body-fat band. Last, it moves the checked mark to the
 * tapped cell. Weeks find each other through the toolbars and mtoolDayAdapter lists shared with
 * AnimCalendarAdapter, indexed by DayNumber.getDayWeek() minus 1.
 */
package com.fenvomex.smartscale.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvomex.smartscale.R;
import com.fenvomex.smartscale.application.MyApp;
import com.fenvomex.smartscale.entity.UserRecord;
import com.util.Calendar.DayNumber;
import com.util.ExpandAnimation.ExpandAnimation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 获得日期
 */
public class AnimDayAdapter extends BaseAdapter {
    private List<DayNumber> mAppList = new ArrayList<DayNumber>();// 日期List
    private Activity activity;
    private Context mContext;
    private LayoutInflater mInflater;
    private buttonViewHolder holder;
    /**
     * Tracks the checked cell only within this week's adapter; marks in other weeks are cleared by
     * their adapters' rebind instead.
     */
    private CheckedTextView lastCheckTextView;
    /**
     * Keyed by DayNumber.getDate(); replaced in the constructor by the map MyApp returns.
     */
    private HashMap<String, UserRecord> mUserRecordMap = new HashMap<String, UserRecord>();
    /**
     * This week's grid, used in the click handler to reach the tapped cell's view by position.
     */
    private GridView mGridView;
    private List<View> toolbars;
    private MyApp myApp;
    private List<AnimDayAdapter> mtoolDayAdapter;


    /**
     * toolbars and mtoolDayAdapter are the lists shared by all weeks; gridView is this week's
     * grid.
     */
    public AnimDayAdapter(Activity activity, List<DayNumber> weekDays, List<View> toolbars,GridView gridView,List<AnimDayAdapter> mtoolDayAdapter) {
        this.activity = activity;
        this.mContext = activity;
        this.myApp = (MyApp) this.activity.getApplication();
        // Taking the record map from MyApp here means the markers and lookups use whatever map
        // MyApp holds when this week is bound.
        this.mUserRecordMap = myApp.getmUserRecordMap();
        this.mtoolDayAdapter = mtoolDayAdapter;
        this.mGridView = gridView;
        this.toolbars = toolbars;
        this.mAppList = weekDays;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            holder = (buttonViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_anim_calendar_day, null);
            holder = new buttonViewHolder();
            holder.textView = (CheckedTextView) convertView.findViewById(R.id.tvtext);
            holder.dateBackGround = (RelativeLayout) convertView.findViewById(R.id.dateBackGround);
            convertView.setTag(holder);
        }
        // A null entry skips binding, so a recycled cell keeps whatever it last showed.
        DayNumber dayNum = mAppList.get(position);
        if (dayNum != null) {
            holder.textView.setText(String.valueOf(dayNum.getDayNum()));
            holder.textView.setTextColor(Color.WHITE);
            UserRecord ur = mUserRecordMap.get(dayNum.getDate());
            // Only days with a record become clickable and get the select_icon2 marker; a cell
            // bound again to a day without one loses both.
            if (ur != null) {
                holder.textView.setOnClickListener(new onButtonListener(position,
                        dayNum.getDayWeek()));
                holder.dateBackGround
                        .setBackgroundResource(R.drawable.select_icon2);
            } else {
                holder.textView.setOnClickListener(null);
                holder.dateBackGround.setBackgroundResource(0);
            }
            // Every bind unchecks the cell, so notifyDataSetChanged on a week clears its selected
            // day.
            holder.textView.setChecked(false);
        }

        return convertView;
    }

    /**
     * Captures the day's index in this grid and the week number from getDayWeek, which is treated
     * as 1-based when indexing the shared lists.
     */
    class onButtonListener implements View.OnClickListener {
        private int currentWeekPosition;
        private int position;

        onButtonListener(int position, int currentWeekPosition) {
            this.currentWeekPosition = currentWeekPosition;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Walks every recorded week except the tapped one; a toolbar that is visible gets the
            // ExpandAnimation, and that week's adapter is refreshed so its checked day is cleared.
            for (int i = 0; i < toolbars.size(); i++) {
                //选择的不是当前星期
                if (i != (currentWeekPosition - 1)) {
                    View childToolbar = toolbars.get(i);
                    //如果可见
                    if (childToolbar.getVisibility() == View.VISIBLE) {
                        Animation expandAni = new ExpandAnimation(childToolbar,
                                500);// 扩展后的动画
                        childToolbar.startAnimation(expandAni);
                        //扩张之后进行绘制
                        AnimDayAdapter adapter = mtoolDayAdapter.get(i);
                        //改变数据
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            View clickedToolbar = toolbars.get(currentWeekPosition - 1);
            // The animation runs only when the toolbar is hidden, so a second tap in an open week
            // just refreshes the values shown.
            if (clickedToolbar.getVisibility() == View.GONE) {
                Animation expandAnis = new ExpandAnimation(clickedToolbar, 500);// 扩展后的动画
                clickedToolbar.startAnimation(expandAnis);
            }

            DayNumber dn = mAppList.get(position);
            UserRecord ur = mUserRecordMap.get(dn.getDate());
            // The tapped record is kept in MyApp as the selected history entry.
            myApp.setHiSelectDateRecord(ur);
            TextView fatWeightNum = (TextView) clickedToolbar
                    .findViewById(R.id.fatWeightNum);
            TextView fatBmiNum = (TextView) clickedToolbar
                    .findViewById(R.id.fatBmiNum);
            TextView fatbmiState = (TextView) clickedToolbar
                    .findViewById(R.id.fatbmiState);
            TextView fatPersentNum = (TextView) clickedToolbar
                    .findViewById(R.id.fatPersentNum);
            TextView fatcaloriesNum = (TextView) clickedToolbar
                    .findViewById(R.id.fatcaloriesNum);
            TextView fatmoistureNum = (TextView) clickedToolbar
                    .findViewById(R.id.fatmoistureNum);
            TextView fatmuscleNum = (TextView) clickedToolbar
                    .findViewById(R.id.fatmuscleNum);
            TextView fatboneNum = (TextView) clickedToolbar
                    .findViewById(R.id.fatboneNum);
            TextView fatState = (TextView) clickedToolbar
                    .findViewById(R.id.fatState);
            TextView fatUnit = (TextView) clickedToolbar
                    .findViewById(R.id.fatUnit);

            // Unit code 0 shows kg as stored. Code 1 truncates lb to one decimal: 150.37 becomes
            // 1503.7, then int 1503, then 150.3. Code 2 shows stone and pounds as "st:lb", for
            // example 10:5. Any other code leaves the unit and weight text as they were.
            switch (myApp.getLoginUser().getUnitType()) {
                case 0:
                    fatUnit.setText(activity.getResources().getString(
                            R.string.kg));
                    fatWeightNum.setText(String.valueOf(ur.getKgWeight()));
                    break;
                case 1:
                    fatUnit.setText(activity.getResources().getString(
                            R.string.lb));
                    fatWeightNum.setText(String.valueOf((float) ((int) (ur
                            .getLbWeight() * 10) / 10.0)));
                    break;
                case 2:
                    fatUnit.setText(activity.getResources().getString(
                            R.string.st)
                            + ":"
                            + activity.getResources().getString(R.string.lb));
                    fatWeightNum.setText(String.valueOf(ur.getStWeight()) + ":"
                            + String.valueOf(ur.getStlbWeight()));
                    break;
            }
            fatPersentNum.setText(String.valueOf(ur.getFatPercent()));
            fatcaloriesNum.setText(String.valueOf(ur.getCalories()));
            fatmoistureNum
                    .setText(String.valueOf(ur.getMoisturePercent()));
            fatmuscleNum.setText(String.valueOf(ur.getMusclePercent()));
            fatboneNum.setText(String.valueOf(ur.getBonePercent()));

            // A stored BMI of 0 is recomputed as kg × 10000 / cm², rounded half-up to one decimal
            // and written back into the record. For example, 70 kg at 175 cm gives 700000 / 30625
            // = 22.857, which becomes 22.9.
            float bmi = ur.getBmi();
            if (bmi == 0) {
                int height = myApp.getLoginUser().getCountHeight().getCmHeight();
                double bmiTemp = ((ur.getKgWeight() * 10000.0))
                        / (height * height);
                BigDecimal b = new BigDecimal(bmiTemp);
                bmi = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                ur.setBmi(bmi);
            }
            // After the fallback, ur.getBmi() equals the local bmi used for banding below.
            fatBmiNum.setText(String.valueOf(ur.getBmi()));
            // 计算BMI的值
            if (bmi < 18.5) {//如果bmi小于18.5 偏瘦
                fatbmiState.setText(activity.getResources().getString(
                        R.string.thin));
            } else if (bmi >= 18.5 && bmi <= 23.9) {
                fatbmiState.setText(activity.getResources().getString(
                        R.string.normal));//正常
            } else if (bmi >= 24.0 && bmi <= 27.9) {
                fatbmiState.setText(activity.getResources().getString(
                        R.string.fat));//超重
            } else if (bmi >= 28) {
                fatbmiState.setText(activity.getResources().getString(
                        R.string.too_fat));//肥胖
            } else {
                fatbmiState.setText(activity.getResources().getString(
                        R.string.invalid));//无效的参数！
            }
            // Body-fat bands depend on sex (0 = female) and on age of 30 or less versus older. Each
            // band excludes its lower bound and includes its upper. Values of 4 or below, or above
            // 60, are invalid.
            float fatPerNum = ur.getFatPercent();
            // 判断人的体型
            if (myApp.getLoginUser().getSex() == 0) { // 人的性别是“女”
                if (myApp.getLoginUser().getAge() <= 30) { // 如果年龄小于
                    // 30的
                    if (fatPerNum > 4.0 && fatPerNum <= 16) {
                        fatState.setText(activity.getResources().getString(
                                R.string.too_thin));//偏瘦
                    } else if (fatPerNum > 16.0 && fatPerNum <= 20.5) {
                        fatState.setText(activity.getResources().getString(
                                R.string.thin));//纤细
                    } else if (fatPerNum > 20.5 && fatPerNum <= 25.0) {
                        fatState.setText(activity.getResources().getString(
                                R.string.normal));//标准
                    } else if (fatPerNum > 25.0 && fatPerNum <= 30.5) {
                        fatState.setText(activity.getResources().getString(
                                R.string.fat));//肥胖
                    } else if (fatPerNum > 30.5 && fatPerNum <= 60.0) {
                        //高于60的不用计算
                        fatState.setText(activity.getResources().getString(
                                R.string.too_fat));//肥胖
                    } else {
                        fatState.setText(activity.getResources().getString(
                                R.string.invalid));
                    }
                } else {// 女性大于30岁的体型范围是
                    // Example: a woman aged 40 with 22.0 percent falls in the band above 20.0 and
                    // up to 25.0, so she is shown as thin.
                    if (fatPerNum > 4.0 && fatPerNum <= 20.0) {
                        fatState.setText(activity.getResources().getString(
                                R.string.too_thin));
                    } else if (fatPerNum > 20.0 && fatPerNum <= 25.0) {
                        fatState.setText(activity.getResources().getString(
                                R.string.thin));
                    } else if (fatPerNum > 25.0 && fatPerNum <= 30.0) {
                        fatState.setText(activity.getResources().getString(
                                R.string.normal));
                    } else if (fatPerNum > 30.0 && fatPerNum <= 35.0) {
                        fatState.setText(activity.getResources().getString(
                                R.string.fat));
                    } else if (fatPerNum > 35.0 && fatPerNum <= 60.0) {
                        fatState.setText(activity.getResources().getString(
                                R.string.too_fat));
                    } else {
                        fatState.setText(activity.getResources().getString(
                                R.string.invalid));
                    }
                }
            } else { // 性别为男
                if (myApp.getLoginUser().getAge() <= 30) {// 男性小于30岁的
                    // Example: a man aged 25 with 22.0 percent falls in the band above 20.0 and up
                    // to 24.5, so he is shown as fat.
                    if (fatPerNum > 4.0 && fatPerNum <= 11.0) {
                        fatState.setText(activity.getResources().getString(
                                R.string.too_thin));
                    } else if (fatPerNum > 11.0 && fatPerNum <= 15.5) {
                        fatState.setText(activity.getResources().getString(
                                R.string.thin));
                    } else if (fatPerNum > 15.5 && fatPerNum <= 20.0) {
                        fatState.setText(activity.getResources().getString(
                                R.string.normal));
                    } else if (fatPerNum > 20.0 && fatPerNum <= 24.5) {
                        fatState.setText(activity.getResources().getString(
                                R.string.fat));
                    } else if (fatPerNum > 24.5 && fatPerNum <= 60.0) {
                        fatState.setText(activity.getResources().getString(
                                R.string.too_fat));
                    } else {
                        fatState.setText(activity.getResources().getString(
                                R.string.invalid));
                    }
                } else {// 男性大于30岁的身型范围
                    // Example: a man aged 40 with 22.0 percent falls in the band above 19.5 and up
                    // to 24.0, so he is shown as normal.
                    if (fatPerNum > 4.0 && fatPerNum <= 15.0) {
                        fatState.setText(activity.getResources().getString(
                                R.string.too_thin));
                    } else if (fatPerNum > 15.0 && fatPerNum <= 19.5) {
                        fatState.setText(activity.getResources().getString(
                                R.string.thin));
                    } else if (fatPerNum > 19.5 && fatPerNum <= 24.0) {
                        fatState.setText(activity.getResources().getString(
                                R.string.normal));
                    } else if (fatPerNum > 24.0 && fatPerNum <= 28.5) {
                        fatState.setText(activity.getResources().getString(
                                R.string.fat));
                    } else if (fatPerNum > 28.5 && fatPerNum <= 60.0) {
                        fatState.setText(activity.getResources().getString(
                                R.string.too_fat));
                    } else {
                        fatState.setText(activity.getResources().getString(
                                R.string.invalid));
                    }
                }

            }
            // The tapped cell is found as the grid's child at the day's position, so this relies
            // on child index matching the day index in this week's list.
            buttonViewHolder h = (buttonViewHolder) mGridView
                    .getChildAt(position).getTag();
            // On the first tap there is no earlier cell to uncheck; afterwards the previous cell
            // in this week is unchecked before the new one is checked.
            if (lastCheckTextView == null) {
                lastCheckTextView = h.textView;
            } else {
                lastCheckTextView.setChecked(false);
            }
            h.textView.setChecked(true);
            lastCheckTextView = h.textView;
        }

    }

    /**
     * Holder tagged on each day cell; the click handler reads it back through the grid child's
     * tag.
     */
    public class buttonViewHolder {
        private CheckedTextView textView;
        private RelativeLayout dateBackGround;
    }

}
