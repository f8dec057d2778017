/*
 * Builds a five-page panel of weight charts (week, month, season, half year, year) from the
 * logged-in user's daily records, which sit in the application's map under "year-month-day" keys.
 * The constructor reads the user's unit type once to choose the y-axis labels and the target
 * weight. It then inflates five copies of one chart layout and fills each through its curve
 * method, in page order. Each curve method calls a data builder that turns the record map into a
 * String array. In that array, index 0 is always empty and null or blank slots mean no reading;
 * the method then hands labels and data to the chart view. Tab clicks and the pager listener keep
 * the checked tab and the visible page in step, and every page's share icon calls the same share
 * helper.
 */
package com.fenvomex.smartscale.curve;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvomex.smartscale.R;
import com.fenvomex.smartscale.adapter.CurvePagerAdapter;
import com.fenvomex.smartscale.application.MyApp;
import com.fenvomex.smartscale.entity.UserRecord;
import com.fenvomex.smartscale.relative.CustomViewPager;
import com.fenvomex.smartscale.zdyline.WeightChartView;
import com.util.share.ShareUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Serves as the one click listener for the five tab buttons. All setup happens in the constructor.
 * The view passed in must contain the tabs and the pager, and the activity's application must be
 * MyApp with a logged-in user. Nothing here reloads data afterwards, so the charts show the
 * records that exist when the object is created.
 */
public class FatCurvetViewWeight implements View.OnClickListener {
    private TextView seasonFirst;
    private TextView seasonTwo;
    private TextView seasonThree;
    private Activity activity;
    /**
     * The constructor replaces this empty map with the application's own map. Every builder reads
     * that shared instance by keys made of year, month counted from 1, and day of month, joined by
     * dashes with no zero padding.
     */
    private HashMap<String, UserRecord> userRecordMap = new HashMap<>();
    /**
     * Fixed at construction. weekCurve takes today's weekday from it and seasonCurve the current
     * month, while the data builders each call Calendar.getInstance() again.
     */
    private Calendar cal = Calendar.getInstance();
    /**
     * Y-axis labels for the chosen unit. The leading empty string matches the empty index 0 of
     * every label and data array in this class. Stays null for a unit type other than 0, 1 or 2.
     */
    private String[] yTitle;
    /**
     * Goal weight as text in the user's unit, passed unchanged to all five charts.
     */
    private String targetWeight;
    private CheckedTextView curveWeek;
    private CheckedTextView curveMonth;
    private CheckedTextView curveSeason;
    private CheckedTextView curveHalfYear;
    private CheckedTextView curveYear;
    private CustomViewPager mViewPager;
    private MyApp myApp;
    /**
     * Reassigned by each curve method, so after construction it refers to the year page's chart.
     */
    private WeightChartView myView;

    @Override
    public void onClick(View v) {
        // Each tab moves the pager to its page and checks only itself. Indexes 0 to 4 must match
        // the order in which the constructor adds views to the pager list. When the page actually
        // changes, the pager also calls onPageSelected, which sets the same checks, so both
        // switches must stay in agreement.
        switch (v.getId()) {

            case R.id.curveWeek:
                mViewPager.setCurrentItem(0);
                curveWeek.setChecked(true);
                curveMonth.setChecked(false);
                curveSeason.setChecked(false);
                curveHalfYear.setChecked(false);
                curveYear.setChecked(false);
                break;
            case R.id.curveMonth:
                mViewPager.setCurrentItem(1);
                curveWeek.setChecked(false);
                curveMonth.setChecked(true);
                curveSeason.setChecked(false);
                curveHalfYear.setChecked(false);
                curveYear.setChecked(false);
                break;
            case R.id.curveSeason:
                mViewPager.setCurrentItem(2);
                curveWeek.setChecked(false);
                curveMonth.setChecked(false);
                curveSeason.setChecked(true);
                curveHalfYear.setChecked(false);
                curveYear.setChecked(false);
                break;
            case R.id.curveHalfYear:
                mViewPager.setCurrentItem(3);
                curveWeek.setChecked(false);
                curveMonth.setChecked(false);
                curveSeason.setChecked(false);
                curveHalfYear.setChecked(true);
                curveYear.setChecked(false);
                break;
            case R.id.curveYear:
                mViewPager.setCurrentItem(4);
                curveWeek.setChecked(false);
                curveMonth.setChecked(false);
                curveSeason.setChecked(false);
                curveHalfYear.setChecked(false);
                curveYear.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the tabs in step when the user swipes, using the same page-to-tab mapping as onClick.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    curveWeek.setChecked(true);
                    curveMonth.setChecked(false);
                    curveSeason.setChecked(false);
                    curveHalfYear.setChecked(false);
                    curveYear.setChecked(false);
                    break;
                case 1:
                    curveWeek.setChecked(false);
                    curveMonth.setChecked(true);
                    curveSeason.setChecked(false);
                    curveHalfYear.setChecked(false);
                    curveYear.setChecked(false);
                    break;
                case 2:
                    curveWeek.setChecked(false);
                    curveMonth.setChecked(false);
                    curveSeason.setChecked(true);
                    curveHalfYear.setChecked(false);
                    curveYear.setChecked(false);
                    break;
                case 3:
                    curveWeek.setChecked(false);
                    curveMonth.setChecked(false);
                    curveSeason.setChecked(false);
                    curveHalfYear.setChecked(true);
                    curveYear.setChecked(false);
                    break;
                case 4:
                    curveWeek.setChecked(false);
                    curveMonth.setChecked(false);
                    curveSeason.setChecked(false);
                    curveHalfYear.setChecked(false);
                    // This case has no break and runs into default, which only breaks, so its
                    // effect matches the other cases.
                    curveYear.setChecked(true);
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

    }


    public FatCurvetViewWeight(View view, Activity context) {

        // The cast requires the application to be MyApp. getLoginUser() is dereferenced directly
        // here and in every builder, so a user must be logged in before this view is built.
        myApp = (MyApp) context.getApplication();
        // Keeps a reference to the application's map, not a copy. The builders read it only while
        // this constructor runs.
        userRecordMap = myApp.getmUserRecordMap();
        this.activity = context;
        //按用户的单位设置纵轴刻度和目标体重
        switch (myApp.getLoginUser().getUnitType()) {
            // Unit type 0 reads the kg fields, 1 the lb fields and 2 the st plus stlb fields;
            // every builder in this class uses this same mapping.
            case 0:
                yTitle = new String[]{"", "40", "80", "120", "160", "200"};
                targetWeight = String.valueOf(myApp.getLoginUser().getCountWeight().getKgWeight());
                break;
            case 1:
                yTitle = new String[]{"", "100", "200", "300", "400", "500"};
                targetWeight = String.valueOf(myApp.getLoginUser().getCountWeight().getLbWeight());
                break;
            case 2:
                yTitle = new String[]{"", "10", "20", "30", "40", "50"};
                // Combines the fields as st + stlb / 100.0, so 11 and 6 give "11.06". The builders
                // encode record weights the same way, so goal and readings share one scale.
                targetWeight = String.valueOf(myApp.getLoginUser().getCountWeight().getStWeight() + myApp.getLoginUser().getCountWeight().getStlbWeight() / 100.0);
                break;
            // Any other unit type leaves yTitle and targetWeight null, and each chart then
            // receives null for both.
            default:
                break;
        }

        curveWeek = (CheckedTextView) view.findViewById(R.id.curveWeek);
        curveMonth = (CheckedTextView) view.findViewById(R.id.curveMonth);
        curveSeason = (CheckedTextView) view.findViewById(R.id.curveSeason);
        curveHalfYear = (CheckedTextView) view.findViewById(R.id.curveHalfYear);
        curveYear = (CheckedTextView) view.findViewById(R.id.curveYear);
        curveWeek.setOnClickListener(this);
        curveMonth.setOnClickListener(this);
        curveSeason.setOnClickListener(this);
        curveHalfYear.setOnClickListener(this);
        curveYear.setOnClickListener(this);
        mViewPager = (CustomViewPager) view.findViewById(R.id.whatsnew_viewpager);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        LayoutInflater mLi = LayoutInflater.from(view.getContext());
        // Inflated with no parent so the pager adapter can attach it later. The five pages are
        // separate inflations of one layout, so R.id.share, R.id.textView1 and
        // R.id.roundProgressBar1 are each looked up inside the page's own view.
        View weekView = mLi.inflate(R.layout.curve_weight, null);
        ImageView share_week = (ImageView) weekView.findViewById(R.id.share);
        share_week.setOnClickListener(new shareOnClick());
        View monthView = mLi.inflate(R.layout.curve_weight, null);
        ImageView share_month = (ImageView) monthView.findViewById(R.id.share);
        share_month.setOnClickListener(new shareOnClick());
        View seasonView = mLi.inflate(R.layout.curve_weight, null);
        ImageView share_season = (ImageView) seasonView.findViewById(R.id.share);
        share_season.setOnClickListener(new shareOnClick());
        View halfYearView = mLi.inflate(R.layout.curve_weight, null);
        ImageView share_half = (ImageView) halfYearView.findViewById(R.id.share);
        share_half.setOnClickListener(new shareOnClick());
        View yearView = mLi.inflate(R.layout.curve_weight, null);
        ImageView share_year = (ImageView) yearView.findViewById(R.id.share);
        share_year.setOnClickListener(new shareOnClick());

        // These calls must come after the unit switch above, because each curve method hands
        // yTitle and targetWeight to its chart.
        weekCurve(weekView);
        monthCurve(monthView);
        seasonCurve(seasonView);
        halfYearCurve(halfYearView);
        YearCurve(yearView);

        // Position in this list is the page index: 0 week, 1 month, 2 season, 3 half year, 4 year.
        // Both tab switches rely on this order.
        ArrayList<View> list = new ArrayList<>();
        list.add(weekView);
        list.add(monthView);
        list.add(seasonView);
        list.add(halfYearView);
        list.add(yearView);
        ArrayList<String> titles = new ArrayList<>();
        // Placeholder titles, one per page, in the same order as the views.
        titles.add("tab1");
        titles.add("tab2");
        titles.add("tab3");
        titles.add("tab4");
        titles.add("tab5");
        mViewPager.setAdapter(new CurvePagerAdapter(list, titles));
        mViewPager.setCurrentItem(0);
        // Sets the first tab's check directly to match page 0, without relying on the page
        // listener.
        curveWeek.setChecked(true);

    }


    //周曲线
    private void weekCurve(View view) {
        // Sets the unit caption; unit 2 shows the stone and pound labels joined by a colon. The
        // same switch opens every curve method.
        TextView textView = (TextView) view.findViewById(R.id.textView1);
        switch (myApp.getLoginUser().getUnitType()) {
            case 0:
                textView.setText(activity.getString(R.string.kg));
                break;
            case 1:
                textView.setText(activity.getString(R.string.lb));
                break;
            case 2:
                textView.setText(activity.getString(R.string.st) + ":" + activity.getString(R.string.lb));
                break;
            default:
                break;
        }
        // Eight slots: index 0 stays empty and 1 to 7 are Sunday to Saturday, matching the label
        // array. Days after today are never filled, so they stay null and get no point.
        String[] content = new String[8];
        String[] week = {"", activity.getString(R.string.sunday), activity.getString(R.string.monday), activity.getString(R.string.tuesday),
                activity.getString(R.string.wednesday), activity.getString(R.string.thursday),
                activity.getString(R.string.friday), activity.getString(R.string.saturday)};
        // The weekday sets how far back slot 1 reaches, which is always this week's Sunday. On a
        // Wednesday, slots 1 to 4 get offsets -3, -2, -1 and 0, that is Sunday through today, and
        // slots 5 to 7 stay null.
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                content[1] = averageWeightNum(0, 0);
                break;
            case Calendar.MONDAY:
                content[1] = averageWeightNum(-1, -1);
                content[2] = averageWeightNum(0, 0);
                break;
            case Calendar.TUESDAY:
                content[1] = averageWeightNum(-2, -2);
                content[2] = averageWeightNum(-1, -1);
                content[3] = averageWeightNum(0, 0);
                break;
            case Calendar.WEDNESDAY:
                content[1] = averageWeightNum(-3, -3);
                content[2] = averageWeightNum(-2, -2);
                content[3] = averageWeightNum(-1, -1);
                content[4] = averageWeightNum(0, 0);
                break;
            case Calendar.THURSDAY:
                content[1] = averageWeightNum(-4, -4);
                content[2] = averageWeightNum(-3, -3);
                content[3] = averageWeightNum(-2, -2);
                content[4] = averageWeightNum(-1, -1);
                content[5] = averageWeightNum(0, 0);
                break;

            case Calendar.FRIDAY:
                content[1] = averageWeightNum(-5, -5);
                content[2] = averageWeightNum(-4, -4);
                content[3] = averageWeightNum(-3, -3);
                content[4] = averageWeightNum(-2, -2);
                content[5] = averageWeightNum(-1, -1);
                content[6] = averageWeightNum(0, 0);
                break;
            case Calendar.SATURDAY:
                content[1] = averageWeightNum(-6, -6);
                content[2] = averageWeightNum(-5, -5);
                content[3] = averageWeightNum(-4, -4);
                content[4] = averageWeightNum(-3, -3);
                content[5] = averageWeightNum(-2, -2);
                content[6] = averageWeightNum(-1, -1);
                content[7] = averageWeightNum(0, 0);
                break;
            default:
                break;
        }
        myView = (WeightChartView) view.findViewById(R.id.roundProgressBar1);
        // The count 7 equals the number of day labels after the empty index 0. The other curve
        // methods pass their own label counts the same way.
        myView.SetInfo(week, yTitle, content, targetWeight, 7, myApp.getLoginUser().getUnitType());

    }

    //月曲线
    private void monthCurve(View view) {

        TextView textView = (TextView) view.findViewById(R.id.textView1);
        switch (myApp.getLoginUser().getUnitType()) {
            case 0:
                textView.setText(activity.getString(R.string.kg));
                break;
            case 1:
                textView.setText(activity.getString(R.string.lb));
                break;
            case 2:
                textView.setText(activity.getString(R.string.st) + ":" + activity.getString(R.string.lb));
                break;
            default:
                break;
        }
        // Seven slots: index 0 stays empty and 1 to 6 hold the current month's calendar weeks in
        // order.
        String[] content = getMonthDate();
        String[] month = {"", activity.getString(R.string.one_week), activity.getString(R.string.two_week), activity.getString(R.string.three_week),
                activity.getString(R.string.four_week), activity.getString(R.string.five_week), activity.getString(R.string.six_week)};
        myView = (WeightChartView) view.findViewById(R.id.roundProgressBar1);
        // 6 matches the six week labels after the empty index 0.
        myView.SetInfo(month, yTitle, content, targetWeight, 6, myApp.getLoginUser().getUnitType());

    }

    //季曲线
    private void seasonCurve(View view) {

        TextView textView = (TextView) view.findViewById(R.id.textView1);
        switch (myApp.getLoginUser().getUnitType()) {
            case 0:
                textView.setText(activity.getString(R.string.kg));
                break;
            case 1:
                textView.setText(activity.getString(R.string.lb));
                break;
            case 2:
                textView.setText(activity.getString(R.string.st) + ":" + activity.getString(R.string.lb));
                break;
            default:
                break;
        }
        // One entry per week walked plus the empty index 0, so the length depends on how the three
        // months fall on weekdays.
        String[] content = getSeasonDate();
        // content.length / 3 is integer division done before BigDecimal, so the rounding never
        // changes it; the same holds for interval / 2. With 14 entries, interval = 4 and
        // offset = 2, which puts the three month labels at indices 2, 6 and 10.
        BigDecimal decimal = new BigDecimal(content.length / 3);
        int interval = decimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        decimal = new BigDecimal(interval / 2);
        int offset = decimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        String[] season = new String[content.length];
        // Labels the two months before the current one and the current month, oldest first; in May
        // that gives March, April and May. The other slots of the label array stay null.
        switch (cal.get(Calendar.MONTH) + 1) {
            case 1:
                season[interval - offset] = activity.getString(R.string.november);
                season[interval * 2 - offset] = activity.getString(R.string.december);
                season[interval * 3 - offset] = activity.getString(R.string.january);
                break;
            case 2:
                season[interval - offset] = activity.getString(R.string.december);
                season[interval * 2 - offset] = activity.getString(R.string.january);
                season[interval * 3 - offset] = activity.getString(R.string.february);
                break;
            case 3:
                season[interval - offset] = activity.getString(R.string.january);
                season[interval * 2 - offset] = activity.getString(R.string.february);
                season[interval * 3 - offset] = activity.getString(R.string.march);
                break;
            case 4:
                season[interval - offset] = activity.getString(R.string.february);
                season[interval * 2 - offset] = activity.getString(R.string.march);
                season[interval * 3 - offset] = activity.getString(R.string.april);
                break;
            case 5:
                season[interval - offset] = activity.getString(R.string.march);
                season[interval * 2 - offset] = activity.getString(R.string.april);
                season[interval * 3 - offset] = activity.getString(R.string.may);
                break;
            case 6:
                season[interval - offset] = activity.getString(R.string.april);
                season[interval * 2 - offset] = activity.getString(R.string.may);
                season[interval * 3 - offset] = activity.getString(R.string.june);
                break;
            case 7:
                season[interval - offset] = activity.getString(R.string.may);
                season[interval * 2 - offset] = activity.getString(R.string.june);
                season[interval * 3 - offset] = activity.getString(R.string.july);
                break;
            case 8:
                season[interval - offset] = activity.getString(R.string.june);
                season[interval * 2 - offset] = activity.getString(R.string.july);
                season[interval * 3 - offset] = activity.getString(R.string.august);
                break;
            case 9:
                season[interval - offset] = activity.getString(R.string.july);
                season[interval * 2 - offset] = activity.getString(R.string.august);
                season[interval * 3 - offset] = activity.getString(R.string.september);
                break;
            case 10:
                season[interval - offset] = activity.getString(R.string.august);
                season[interval * 2 - offset] = activity.getString(R.string.september);
                season[interval * 3 - offset] = activity.getString(R.string.october);
                break;
            case 11:
                season[interval - offset] = activity.getString(R.string.september);
                season[interval * 2 - offset] = activity.getString(R.string.october);
                season[interval * 3 - offset] = activity.getString(R.string.november);
                break;
            case 12:
                season[interval - offset] = activity.getString(R.string.october);
                season[interval * 2 - offset] = activity.getString(R.string.november);
                season[interval * 3 - offset] = activity.getString(R.string.december);
                break;
            default:
                break;
        }
        myView = (WeightChartView) view.findViewById(R.id.roundProgressBar1);
        // The count is the number of week entries: content.length minus the empty index 0.
        myView.SetInfo(season, yTitle, content, targetWeight, content.length - 1, myApp.getLoginUser().getUnitType());

    }


    //半年曲线

    private void halfYearCurve(View view) {

        TextView textView = (TextView) view.findViewById(R.id.textView1);
        switch (myApp.getLoginUser().getUnitType()) {
            case 0:
                textView.setText(activity.getString(R.string.kg));
                break;
            case 1:
                textView.setText(activity.getString(R.string.lb));
                break;
            case 2:
                textView.setText(activity.getString(R.string.st) + ":" + activity.getString(R.string.lb));
                break;
            default:
                break;
        }
        // Every month case replaces this array with seven entries: an empty one, then the six
        // months ending with the current one, oldest first. MONTH + 1 is always 1 to 12, so a case
        // always applies.
        String[] halfYearX = new String[6];

        switch (cal.get(Calendar.MONTH) + 1) {
            case 1:
                halfYearX = new String[]{"", activity.getString(R.string.august), activity.getString(R.string.september),
                        activity.getString(R.string.october), activity.getString(R.string.november),
                        activity.getString(R.string.december), activity.getString(R.string.january)};
                break;
            case 2:
                halfYearX = new String[]{"", activity.getString(R.string.september), activity.getString(R.string.october),
                        activity.getString(R.string.november), activity.getString(R.string.december),
                        activity.getString(R.string.january), activity.getString(R.string.february)};
                break;
            case 3:
                halfYearX = new String[]{"", activity.getString(R.string.october), activity.getString(R.string.november),
                        activity.getString(R.string.december), activity.getString(R.string.january),
                        activity.getString(R.string.february), activity.getString(R.string.march)};
                break;
            case 4:
                halfYearX = new String[]{"", activity.getString(R.string.november), activity.getString(R.string.december),
                        activity.getString(R.string.january), activity.getString(R.string.february),
                        activity.getString(R.string.march), activity.getString(R.string.april)};
                break;
            case 5:
                halfYearX = new String[]{"", activity.getString(R.string.december), activity.getString(R.string.january),
                        activity.getString(R.string.february), activity.getString(R.string.march),
                        activity.getString(R.string.april), activity.getString(R.string.may)};
                break;
            case 6:
                halfYearX = new String[]{"", activity.getString(R.string.january), activity.getString(R.string.february),
                        activity.getString(R.string.march), activity.getString(R.string.april),
                        activity.getString(R.string.may), activity.getString(R.string.june)};
                break;
            case 7:
                halfYearX = new String[]{"", activity.getString(R.string.february), activity.getString(R.string.march),
                        activity.getString(R.string.april), activity.getString(R.string.may),
                        activity.getString(R.string.june), activity.getString(R.string.july)};
                break;
            case 8:
                halfYearX = new String[]{"", activity.getString(R.string.march), activity.getString(R.string.april),
                        activity.getString(R.string.may), activity.getString(R.string.june),
                        activity.getString(R.string.july), activity.getString(R.string.august)};
                break;
            case 9:
                halfYearX = new String[]{"", activity.getString(R.string.april), activity.getString(R.string.may),
                        activity.getString(R.string.june), activity.getString(R.string.july),
                        activity.getString(R.string.august), activity.getString(R.string.september)};
                break;
            case 10:
                halfYearX = new String[]{"", activity.getString(R.string.may), activity.getString(R.string.june),
                        activity.getString(R.string.july), activity.getString(R.string.august),
                        activity.getString(R.string.september), activity.getString(R.string.october)};
                break;
            case 11:
                halfYearX = new String[]{"", activity.getString(R.string.june), activity.getString(R.string.july),
                        activity.getString(R.string.august), activity.getString(R.string.september),
                        activity.getString(R.string.october), activity.getString(R.string.november)};
                break;
            case 12:
                halfYearX = new String[]{"", activity.getString(R.string.july), activity.getString(R.string.august),
                        activity.getString(R.string.september), activity.getString(R.string.october),
                        activity.getString(R.string.november), activity.getString(R.string.december)};
                break;
            default:
                break;
        }

        // Slots 1 to 6 of the result line up with the six month labels above.
        String[] content = getHalfYearDate();
        myView = (WeightChartView) view.findViewById(R.id.roundProgressBar1);
        myView.SetInfo(halfYearX, yTitle, content, targetWeight, 6, myApp.getLoginUser().getUnitType());


    }

    //年曲线
    private void YearCurve(View view) {

        TextView textView = (TextView) view.findViewById(R.id.textView1);
        switch (myApp.getLoginUser().getUnitType()) {
            case 0:
                textView.setText(activity.getString(R.string.kg));
                break;
            case 1:
                textView.setText(activity.getString(R.string.lb));
                break;
            case 2:
                textView.setText(activity.getString(R.string.st) + ":" + activity.getString(R.string.lb));
                break;
            default:
                break;
        }
        // Thirteen slots: index 0 is empty and 1 to 12 hold January to December of the current
        // year; months after the current one stay null.
        String[] content = getYearDate();
        String[] year = {"", activity.getString(R.string.januaryNum), activity.getString(R.string.februaryNum), activity.getString(R.string.marchNum),
                activity.getString(R.string.aprilNum), activity.getString(R.string.mayNum), activity.getString(R.string.juneNum),
                activity.getString(R.string.julyNum), activity.getString(R.string.augustNum), activity.getString(R.string.septemberNum),
                activity.getString(R.string.octoberNum), activity.getString(R.string.novemberNum), activity.getString(R.string.decemberNum)};
        myView = (WeightChartView) view.findViewById(R.id.roundProgressBar1);
        myView.SetInfo(year, yTitle, content, targetWeight, 12, myApp.getLoginUser().getUnitType());

    }


    /**
     * Returns as text the weight recorded startOffset days from today. It returns "" when there is
     * no record, when the weight is zero, or when anything throws. When endOffset is below
     * startOffset, the days back to endOffset are read too, and each record found overwrites, so
     * the earliest day in the range wins. Every caller here passes equal values, so only one day
     * is read.
     */
    private String averageWeightNum(int startOffset, int endOffset) {
        String strContent = null;
        try {
            float weightNum = 0;
            Calendar cal = Calendar.getInstance();
            // A fresh calendar keeps the shared cal field unchanged. add rolls across month and
            // year ends, so three days back from the second day of a month lands in the previous
            // month.
            cal.add(Calendar.DAY_OF_MONTH, startOffset);
            // MONTH counts from 0, hence the + 1. No zero padding is added, the same key form
            // every builder here uses.
            String dayKey = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);

            if (userRecordMap.get(dayKey) != null) {
                switch (myApp.getLoginUser().getUnitType()) {
                    case 0:
                        weightNum = userRecordMap.get(dayKey).getKgWeight();
                        break;
                    case 1:
                        weightNum = userRecordMap.get(dayKey).getLbWeight();
                        break;
                    case 2:
                        // Same stone encoding as targetWeight: stones plus stlb / 100, cast to
                        // float.
                        weightNum = (float) (userRecordMap.get(dayKey).getStWeight() + userRecordMap.get(dayKey).getStlbWeight() / 100.0);
                        break;
                    default:
                        break;
                }
            }
            if (startOffset != endOffset) {
                for (int i = startOffset; i > endOffset; i--) {
                    cal.add(Calendar.DAY_OF_MONTH, -1);
                    dayKey = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
                    if (userRecordMap.get(dayKey) != null) {
                        switch (myApp.getLoginUser().getUnitType()) {
                            case 0:
                                weightNum = userRecordMap.get(dayKey).getKgWeight();
                                break;
                            case 1:
                                weightNum = userRecordMap.get(dayKey).getLbWeight();
                                break;
                            case 2:
                                weightNum = (float) (userRecordMap.get(dayKey).getStWeight() + userRecordMap.get(dayKey).getStlbWeight() / 100.0);
                                break;
                            default:
                                break;
                        }

                    }
                }
            }
            strContent = String.valueOf(weightNum);
            // String.valueOf of a float zero gives "0.0". That covers both "no record" and "stored
            // zero", and either becomes an empty slot.
            if (strContent.equals("0.0")) {
                strContent = "";
            }

        } catch (Exception e) {
            // Any exception while reading becomes an empty slot rather than propagating into the
            // constructor.
            strContent = "";
        }
        return strContent;
    }


    //月曲线
    public String[] getMonthDate() {
        //每次循环的日期偏移天数
        int numDays = 1;
        //六周的数据
        int numx = 6;
        //数组第0位留空
        int len = (1 + numx) * numDays;
        // This gives seven slots. numDays is then reused below as the day step, so changing its
        // starting value here changes the array size.
        String[] content = new String[len];


        float weightNum = 0;
        Calendar calCopy = Calendar.getInstance();
//将小时至0
        calCopy.set(Calendar.HOUR_OF_DAY, 0);
//将分钟至0
        calCopy.set(Calendar.MINUTE, 0);
//将秒至0
        calCopy.set(Calendar.SECOND, 0);
// 设置为当月的第一天
        calCopy.set(Calendar.DATE, 1);
//当月的总天数
        int maxDays = calCopy.getActualMaximum(Calendar.DATE);
        int day = 0;
//上一次的月内周序号，用于判断是否进入新的一周
        int weekCal = 0;
//当前写入的数组下标
        int k = 0;
        // Visits each day of the current month once, from the first to the last. Week boundaries
        // come from WEEK_OF_MONTH, which follows the default locale's first day of week. Example
        // with a Sunday-first locale: a 30-day month starting on a Wednesday has weeks of days
        // 1–4, 5–11, 12–18, 19–25 and 26–30. These fill slots 1 to 5 and leave slot 6 null.
        for (int i = day; i < maxDays; i++) {
//第一天不偏移，之后每次加一天
            if (i == 0) {
                numDays = 0;
            } else {
                numDays = 1;
            }
            calCopy.add(Calendar.DATE, numDays);
            Log.i("tttttttttt", i + "getMonthDate: 001图像显示周体重" + calCopy.getTime());
//进入新的一周时写入上一周的体重
            if (weekCal != calCopy.get(Calendar.WEEK_OF_MONTH)) {
                Log.i("tttttttttt", weekCal + "getMonthDate: 002图像显示周体重" + (calCopy.get(Calendar.WEEK_OF_MONTH)));
                // A week with no reading writes nothing but still advances k, so slot numbers stay
                // aligned with week numbers.
                if (weightNum != 0) {
                    String strContent = "" + weightNum;
                    try {
                        if (strContent.equals("0.0")) {
                            strContent = "";
                        }
                        content[k] = strContent;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("ttttttttttt", weekCal + "getMonthDate: 004此处数组越界" + curveWeek);
                    }
                }
                k++;
                // weekCal follows WEEK_OF_MONTH by stepping once per change. Days are visited one
                // at a time, so the week number rises by at most one between visits.
                weekCal++;
                Log.i("ttttttttttt", weekCal + "getMonthDate: 005图像显示周体重" + curveWeek);
                // Reset so a week's slot never carries a reading from the week before.
                weightNum = 0;

            }
//记录当天的体重
            if (i < maxDays) {

                String dayKey = calCopy.get(Calendar.YEAR) + "-" + (calCopy.get(Calendar.MONTH) + 1) + "-" + calCopy.get(Calendar.DAY_OF_MONTH);

                // Only days with a record change weightNum, so at a boundary it holds the last
                // reading of the week just ended.
                if (userRecordMap.get(dayKey) != null) {
                    switch (myApp.getLoginUser().getUnitType()) {
                        case 0:
                            weightNum = userRecordMap.get(dayKey).getKgWeight();
                            break;
                        case 1:
                            weightNum = userRecordMap.get(dayKey).getLbWeight();
                            break;
                        case 2:
                            weightNum = (float) (userRecordMap.get(dayKey).getStWeight() + userRecordMap.get(dayKey).getStlbWeight() / 100.0);
                            break;
                        default:
                            break;
                    }
                }

            }
//最后一天写入最后一周的体重
            if (i == (maxDays - 1)) {

                if (weightNum != 0 && k < content.length) {
                    String strContent = "" + weightNum;
                    if (strContent.equals("0.0")) {
                        strContent = "";
                    }
                    content[k] = strContent;
                }
                k++;
            }
        }
        return content;
    }


    //季曲线
    public String[] getSeasonDate() {
        //第一个点代表当前季节开始的月份
        //当前月份减2 为开始月份即可
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);//分
        calendar.set(Calendar.SECOND, 0);//秒
        calendar.set(Calendar.HOUR, 0);//小时
        // The day is set to 1 before going back two months, so the start is the first of the month
        // two months earlier: in May, the first of March.
        calendar.set(Calendar.DAY_OF_MONTH, 1);//每个月第一天
        calendar.add(Calendar.MONTH, -2);//调整月份减2
        int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        Calendar endCal = Calendar.getInstance();
        // endCal becomes the last day of the current month, then moves one week later. Its week of
        // year is the first week the walk does not enter, so the week holding the month's last day
        // is the final one read.
        endCal.add(Calendar.MONTH, 1);
        endCal.set(Calendar.DAY_OF_MONTH, 1);//下个月第一天
        endCal.set(Calendar.HOUR_OF_DAY, 0); // 控制时
        endCal.set(Calendar.MINUTE, 0);// 控制分
        endCal.set(Calendar.SECOND, 0);// 控制秒
        endCal.add(Calendar.DATE, -1);
        endCal.add(Calendar.WEEK_OF_YEAR, 1);
        int endWeek = endCal.get(Calendar.WEEK_OF_YEAR);
        // Twenty weekly slots; only the first k / 7 are copied out at the end.
        String[] content = new String[20];
        // Moves the start back by DAY_OF_WEEK - 1 days to the Sunday on or before it, so each
        // group of seven days walked below begins on a Sunday.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                calendar.add(Calendar.DAY_OF_MONTH, 0);
                break;
            case Calendar.MONDAY:
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                break;
            case Calendar.TUESDAY:
                calendar.add(Calendar.DAY_OF_MONTH, -2);
                break;
            case Calendar.WEDNESDAY:
                calendar.add(Calendar.DAY_OF_MONTH, -3);
                break;
            case Calendar.THURSDAY:
                calendar.add(Calendar.DAY_OF_MONTH, -4);
                break;
            case Calendar.FRIDAY:
                calendar.add(Calendar.DAY_OF_MONTH, -5);
                break;
            case Calendar.SATURDAY:
                calendar.add(Calendar.DAY_OF_MONTH, -6);
                break;
            default:
                break;
        }
        weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        int k = 0;
        // Steps one day at a time. The loop stops on a match of week numbers, not on a date
        // comparison.
        while (weekOfYear != endWeek) {

            String dayKey = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);

            if (userRecordMap.get(dayKey) != null) {
                float weightNum;
                switch (myApp.getLoginUser().getUnitType()) {
                    case 0:
                        weightNum = userRecordMap.get(dayKey).getKgWeight();
                        break;
                    case 1:
                        weightNum = userRecordMap.get(dayKey).getLbWeight();
                        break;
                    case 2:
                        weightNum = (float) (userRecordMap.get(dayKey).getStWeight() + userRecordMap.get(dayKey).getStlbWeight() / 100.0);
                        break;
                    default:
                        weightNum = 0;
                        break;
                }

                //当天的体重写入所在的周
                if (weightNum != 0.0) {

                    String strContent = "" + weightNum;
                    if (strContent.equals("0.0")) {
                        strContent = "";
                    }
                    // k counts days walked from the starting Sunday, so k / 7 is the week index
                    // from 0. A later reading in the same week overwrites an earlier one.
                    content[k / 7] = strContent;
                }

            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
            k++;

        }
        // Shifts the weekly values up by one so index 0 stays empty. With a Sunday-first locale
        // the walk also stops on a Sunday, so k is a multiple of 7: 91 days give 13 weeks and a
        // 14-entry result.
        String[] content1 = new String[(k / 7) + 1];
        System.arraycopy(content, 0, content1, 1, k / 7);
        return content1;
    }


    //半年曲线
    public String[] getHalfYearDate() {
        //每个月份最多取35天，取当月最后一条记录的体重
        String[] content = new String[7];
        // k starts at 1, so slot 0 stays empty and slots 1 to 6 run from five months ago to the
        // current month.
        int k = 1;
        for (int i = 5; i > -1; i--) {
            Calendar calendar1 = Calendar.getInstance();
            // a is the same Calendar object as calendar1, not a copy, so the sets below act on
            // both names.
            Calendar a = calendar1;
            //往前推 i 个月
            int month1 = calendar1.get(Calendar.MONTH) - i;
            a.set(Calendar.MONTH, month1);
            a.set(Calendar.DATE, 1);
            int year = a.get(Calendar.YEAR);
            int month = a.get(Calendar.MONTH) + 1;
            //每天循环
            float weightNum = 0;
            // A missing key leaves weightNum unchanged, so day numbers without a record, including
            // numbers past the month's end, cost only a lookup.
            for (int day = 1; day <= 35; day++) {
                String dayKey = year + "-" + month + "-" + day;

                if (userRecordMap.get(dayKey) != null) {
                    switch (myApp.getLoginUser().getUnitType()) {
                        case 0:
                            weightNum = userRecordMap.get(dayKey).getKgWeight();
                            break;
                        case 1:
                            weightNum = userRecordMap.get(dayKey).getLbWeight();
                            break;
                        case 2:
                            weightNum = (float) (userRecordMap.get(dayKey).getStWeight() + userRecordMap.get(dayKey).getStlbWeight() / 100.0);
                            break;
                        default:
                            break;
                    }
                }
            }
            // A month with no reading leaves its slot null. k still advances below, so slots stay
            // aligned with the month labels.
            if (weightNum != 0) {
                String strContent = weightNum + "";
                if (strContent.equals("0.0")) {
                    strContent = "";
                }
                content[k] = strContent;
            }
            k++;

        }

        return content;
    }


    //年曲线
    public String[] getYearDate() {
        //每个月份最多取35天，取当月最后一条记录的体重
        String[] content = new String[13];
        int j = 1;
        // j starts at 1 and advances every month, so slot j always holds month j of the current
        // calendar year, whatever the current month is.
        for (int i = 1; i <= 12; i++) {
            Calendar calendar1 = Calendar.getInstance();
            int year = calendar1.get(Calendar.YEAR);
            int month = i;
            float weightNum = 0;
            for (int day = 1; day <= 35; day++) {
                String dayKey = year + "-" + month + "-" + day;
                if (userRecordMap.get(dayKey) != null) {
                    switch (myApp.getLoginUser().getUnitType()) {
                        case 0:
                            weightNum = userRecordMap.get(dayKey).getKgWeight();
                            break;
                        case 1:
                            weightNum = userRecordMap.get(dayKey).getLbWeight();
                            break;
                        case 2:
                            weightNum = (float) (userRecordMap.get(dayKey).getStWeight() + userRecordMap.get(dayKey).getStlbWeight() / 100.0);
                            break;
                        default:
                            break;
                    }

                }
            }
            // Months with no reading, including any after the current month, stay null.
            if (weightNum != 0) {

                String strContent = weightNum + "";
                if (strContent.equals("0.0")) {
                    strContent = "";
                }
                content[j] = strContent;
            }
            j++;
        }

        return content;

    }


    /**
     * Each page's share icon gets its own instance. All of them call the same ShareUtil method
     * with the hosting activity, and the tapped page is not passed on.
     */
    class shareOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ShareUtil.SharedImage(activity);
        }
    }


}
