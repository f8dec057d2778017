/*
 * Builds five charts of body-moisture percentage from the per-day UserRecord map held by MyApp,
 * and lets the user switch between them with five check-style tabs and a swipeable pager. The
 * constructor inflates one copy of the curve_moisture layout per period. A curve method then fills
 * each page's ChartView with x labels, the fixed y labels 20 to 80, and a data array built by a
 * matching getter. Every data array leaves slot 0 unset and puts one value per day, week or month
 * from slot 1 on. That value comes from the latest day in the span that has a record, truncated to
 * one decimal and blanked when it reads 0.0. Tab taps and page swipes share the page order week,
 * month, three months, half year, year, and every page's share button passes the activity to
 * ShareUtil.
 */
package com.fenvomex.smartscale.curve;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.fenvomex.smartscale.R;
import com.fenvomex.smartscale.adapter.CurvePagerAdapter;
import com.fenvomex.smartscale.application.MyApp;
import com.fenvomex.smartscale.entity.UserRecord;
import com.fenvomex.smartscale.relative.CustomViewPager;
import com.fenvomex.smartscale.zdyline.ChartView;
import com.util.share.ShareUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * All wiring and drawing happen in the constructor. Afterwards the object only responds to tab
 * taps, page changes and share taps, and nothing in this class redraws the charts when the record
 * map changes later.
 */
public class FatCurvetViewMoisture implements View.OnClickListener {

    /**
     * The five tab toggles, in page order week, month, three months, half year, year; onClick and
     * onPageSelected each leave exactly one of them checked.
     */
    private CheckedTextView curveWeek, curveMonth, curveSeason, curveHalfYear, curveYear;
    /**
     * Scratch reference reassigned by every curve method, so once the constructor finishes it
     * points at the year page's chart.
     */
    private ChartView myView;
    /**
     * Kept only as the source of the record map.
     */
    private MyApp myApp;
    /**
     * Holds the five pages; its item index is the key that links tabs to pages.
     */
    private CustomViewPager mViewPager;
    /**
     * Replaced in the constructor by the application's map. Keys are year, month 1 to 12 and day
     * of month joined by hyphens with no zero padding, so day 9 of month 3 is looked up as
     * "<year>-3-9". Only getMoisturePercent is read from each value.
     */
    private HashMap<String, UserRecord> userRecordMap = new HashMap<String, UserRecord>();//数据
    private TextView seasonFirst, seasonTwo, seasonThree;

    private Activity activity;
    /**
     * Taken once when the object is built. The weekday and month read from it choose the axis
     * labels, so the labels reflect the moment of construction even if the screen stays open past
     * a day or month boundary.
     */
    private Calendar cal = Calendar.getInstance();

    /**
     * The view must contain the five tab ids and the pager id; a missing id makes findViewById
     * return null, and the next call on that reference throws.
     */
    public FatCurvetViewMoisture(View view, Activity activity) {

        // Must come before the curve calls below, which read userRecordMap; the cast requires the
        // activity's Application to be a MyApp.
        myApp = (MyApp) activity.getApplication();
        userRecordMap = myApp.getmUserRecordMap();
        // Must also be set before the curve methods run, because they resolve every label string
        // through this activity.
        this.activity = activity;

        // 切换图题
        curveWeek = (CheckedTextView) view.findViewById(R.id.curveWeek);
        curveMonth = (CheckedTextView) view.findViewById(R.id.curveMonth);
        curveSeason = (CheckedTextView) view.findViewById(R.id.curveSeason);
        curveHalfYear = (CheckedTextView) view.findViewById(R.id.curveHalfYear);
        curveYear = (CheckedTextView) view.findViewById(R.id.curveYear);

        // All five tabs route to the single onClick below, which tells them apart by view id.
        curveWeek.setOnClickListener(this);
        curveMonth.setOnClickListener(this);
        curveSeason.setOnClickListener(this);
        curveHalfYear.setOnClickListener(this);
        curveYear.setOnClickListener(this);

        // viewpage
        mViewPager = (CustomViewPager) view
                .findViewById(R.id.whatsnew_viewpager);
        // Swipes report the new page here so the tab toggles follow the pager, mirroring what
        // onClick does for taps.
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // Pages are added in the order week, month, three months, half year, year; that order
        // becomes the pager index.
        ArrayList<View> pageViews = new ArrayList<View>();

        // ==== view页面 ===== //
        LayoutInflater mInflater = LayoutInflater.from(view.getContext());
        // 周
        View weekView = mInflater.inflate(R.layout.curve_moisture, null);
        // Each page gets its own listener instance, but all five instances behave the same.
        weekView.findViewById(R.id.share).setOnClickListener(new shareOnClick());

        // 月
        View monthView = mInflater.inflate(R.layout.curve_moisture, null);
        monthView.findViewById(R.id.share).setOnClickListener(new shareOnClick());

        // 季度
        View seasonView = mInflater.inflate(R.layout.curve_moisture, null);
        seasonView.findViewById(R.id.share).setOnClickListener(new shareOnClick());

        // 半年
        View halfYearView = mInflater.inflate(R.layout.curve_moisture, null);
        halfYearView.findViewById(R.id.share).setOnClickListener(new shareOnClick());

        // 年
        View yearView = mInflater.inflate(R.layout.curve_moisture, null);
        yearView.findViewById(R.id.share).setOnClickListener(new shareOnClick());

        // ===== 画页面 ========//
        weekCurve(weekView); // 周
        // Together with the week call above, each call draws into the ChartView of the page it is
        // given. The calls depend only on userRecordMap, activity and cal being set, and their
        // order changes nothing except which chart myView refers to afterwards.
        monthCurve(monthView); // 月
        seasonCurve(seasonView); // 季度
        halfYearCurve(halfYearView);// 半年
        YearCurve(yearView);// 年

        // Insertion order fixes the page indices 0 to 4 that both switch statements rely on;
        // reordering pages here means changing onClick and onPageSelected too.
        pageViews.add(weekView);
        pageViews.add(monthView);
        pageViews.add(seasonView);
        pageViews.add(halfYearView);
        pageViews.add(yearView);

        // ======= 制图 ======//

        ArrayList<String> pageTitles = new ArrayList<>();
        // One title per page, in the same order as pageViews, handed to the adapter together with
        // the views.
        pageTitles.add("tab1");
        pageTitles.add("tab2");
        pageTitles.add("tab3");
        pageTitles.add("tab4");
        pageTitles.add("tab5");
        mViewPager.setAdapter(new CurvePagerAdapter(pageViews, pageTitles));
        // Starts on the week page; the week toggle is checked directly so the toggles match the
        // starting page.
        mViewPager.setCurrentItem(0);
        curveWeek.setChecked(true);

    }

    //分享点击事件
    class shareOnClick implements View.OnClickListener {

        /**
         * Needs no state of its own; it reads the enclosing object's activity.
         */
        @Override
        public void onClick(View v) {
            // Hands the enclosing activity to ShareUtil, which decides what is shared.
            ShareUtil.SharedImage(activity);

        }
    }

    /**
     * Maps each tab id to its page index (week 0 through year 4), moves the pager there and checks
     * only that tab. A click from any other view falls into default and changes nothing.
     */
    @Override
    public void onClick(View v) {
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

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * position follows the pageViews order built in the constructor; values outside 0 to 4
         * leave the toggles as they are.
         */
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
                    curveYear.setChecked(true);
                    break;
                default:
                    break;
            }

        }

        /**
         * Scroll progress and scroll state are not needed; only the settled page drives the
         * toggles.
         */
        @Override
        public void onPageScrolled(int pos, float pos2, int potion3) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    // 周
    private void weekCurve(View weekView) {
        // 标题0 1 2 3 4 5 6/x坐标
        String[] weekDate = new String[8];
        String str0 = "";
        String str1 = activity.getString(R.string.sunday);
        String str2 = activity.getString(R.string.monday);
        String str3 = activity.getString(R.string.tuesday);
        String str4 = activity.getString(R.string.wednesday);
        String str5 = activity.getString(R.string.thursday);
        String str6 = activity.getString(R.string.friday);
        String str7 = activity.getString(R.string.saturday);
        // Slot 0 of both the label array and the data array stays blank, so Sunday sits at index 1
        // and Saturday at 7, matching Calendar's DAY_OF_WEEK values 1 to 7.
        String[] weekStr = new String[]{str0, str1, str2, str3, str4, str5,
                str6, str7};
        // Fills only the days from this week's Sunday up to today, as day offsets from today, and
        // leaves later slots null. On a Wednesday (DAY_OF_WEEK 4), slots 1 to 4 get offsets -3,
        // -2, -1 and 0, and slots 5 to 7 stay empty. Each call passes the same offset twice, so it
        // reads exactly one day.
        switch (cal.get(Calendar.DAY_OF_WEEK)) {// 1 2 3 4 5 6 7 -> 日 一 二 三 四 五 六
            case Calendar.SUNDAY:
                weekDate[1] = averageMoistureNum(0, 0);
                break;
            case Calendar.MONDAY:
                weekDate[1] = averageMoistureNum(-1, -1);
                weekDate[2] = averageMoistureNum(0, 0);
                break;
            case Calendar.TUESDAY:
                weekDate[1] = averageMoistureNum(-2, -2);
                weekDate[2] = averageMoistureNum(-1, -1);
                weekDate[3] = averageMoistureNum(0, 0);
                break;
            case Calendar.WEDNESDAY:
                weekDate[1] = averageMoistureNum(-3, -3);
                weekDate[2] = averageMoistureNum(-2, -2);
                weekDate[3] = averageMoistureNum(-1, -1);
                weekDate[4] = averageMoistureNum(0, 0);
                break;
            case Calendar.THURSDAY:
                weekDate[1] = averageMoistureNum(-4, -4);
                weekDate[2] = averageMoistureNum(-3, -3);
                weekDate[3] = averageMoistureNum(-2, -2);
                weekDate[4] = averageMoistureNum(-1, -1);
                weekDate[5] = averageMoistureNum(0, 0);
                break;
            case Calendar.FRIDAY:
                weekDate[1] = averageMoistureNum(-5, -5);
                weekDate[2] = averageMoistureNum(-4, -4);
                weekDate[3] = averageMoistureNum(-3, -3);
                weekDate[4] = averageMoistureNum(-2, -2);
                weekDate[5] = averageMoistureNum(-1, -1);
                weekDate[6] = averageMoistureNum(0, 0);
                break;
            case Calendar.SATURDAY:
                weekDate[1] = averageMoistureNum(-6, -6);
                weekDate[2] = averageMoistureNum(-5, -5);
                weekDate[3] = averageMoistureNum(-4, -4);
                weekDate[4] = averageMoistureNum(-3, -3);
                weekDate[5] = averageMoistureNum(-2, -2);
                weekDate[6] = averageMoistureNum(-1, -1);
                weekDate[7] = averageMoistureNum(0, 0);
                break;
            default:
                break;
        }
        // 区间
        String[] dataArrNum = new String[5];
        // Y-axis labels are blank at the bottom, then 20 to 80 in steps of 20; every chart in this
        // class uses the same five.
        String weekStr0 = "";
        String weekStr1 = "20";
        String weekStr2 = "40";
        String weekStr3 = "60";
        String weekStr4 = "80";
        dataArrNum[0] = weekStr0;
        dataArrNum[1] = weekStr1;
        dataArrNum[2] = weekStr2;
        dataArrNum[3] = weekStr3;
        dataArrNum[4] = weekStr4;

        myView = (ChartView) weekView.findViewById(R.id.roundProgressBar1);
        // In every curve method the last argument equals the label array's length minus one, here
        // the seven day slots after the blank one.
        myView.SetInfo(weekStr, dataArrNum, weekDate, 7);
    }

    // 月
    private void monthCurve(View monthView) {
        // 标题X数据
        String[] monthDate = getMonthDate();
        // Six week labels follow a blank slot 0, matching getMonthDate, whose week slots run 1 to
        // 6 because a month touches at most six calendar weeks.
        String[] monthStr;
        String monStr0 = "";
        String monStr1 = activity.getString(R.string.one_week);
        String monStr2 = activity.getString(R.string.two_week);
        String monStr3 = activity.getString(R.string.three_week);
        String monStr4 = activity.getString(R.string.four_week);
        String monStr5 = activity.getString(R.string.five_week);
        String monStr6 = activity.getString(R.string.six_week);
        monthStr = new String[]{monStr0, monStr1, monStr2, monStr3, monStr4, monStr5, monStr6};
        myView = (ChartView) monthView.findViewById(R.id.roundProgressBar1);
        // 区间
        String[] dataArrNum = new String[5];
        String monthStr0 = "";
        String monthStr1 = "20";
        String monthStr2 = "40";
        String monthStr3 = "60";
        String monthStr4 = "80";
        dataArrNum[0] = monthStr0;
        dataArrNum[1] = monthStr1;
        dataArrNum[2] = monthStr2;
        dataArrNum[3] = monthStr3;
        dataArrNum[4] = monthStr4;

        // 6 is the number of week slots after slot 0.
        myView.SetInfo(monthStr, dataArrNum, monthDate, 6);
    }

    // 季度
    private void seasonCurve(View seasonView) {
        // y坐标
        String[] dataStr;// -》0 20 40 60 80
        String seastr0 = "";
        String seastr1 = "20";
        String seastr2 = "40";
        String seastr3 = "60";
        String seastr4 = "80";
        dataStr = new String[]{seastr0, seastr1, seastr2, seastr3, seastr4};

        // 标题X数据
        String[] seasonDate = getSeasonDate();
        // Splits the returned week slots into three equal runs, one per month. The int division
        // has already truncated, so the BigDecimal rounding leaves the value as it is; with 14
        // slots this gives 14 / 3 = 4.
        int yearWeekNum = new BigDecimal((seasonDate.length / 3))
                .setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        // Half of one month's run, used to put each label near the middle of its month. With
        // yearWeekNum 4 this is 2, so the three month names land at indexes 4-2=2, 8-2=6 and
        // 12-2=10.
        int yearNum = new BigDecimal((yearWeekNum / 2)).setScale(0,
                BigDecimal.ROUND_HALF_UP).intValue();
        // Same length as the data so that label indexes line up with week slots; every index
        // except the three month positions stays null.
        String[] seasonStr = new String[seasonDate.length];

        // 月份标题放在每个月的中间位置
        switch (cal.get(Calendar.MONTH) + 1) {
            // Labels are the current month and the two before it, oldest first; in month 1 the
            // first two wrap back to November and December of the previous year.
            case 1:// 01
                seasonStr[yearWeekNum - yearNum] = activity.getString(R.string.november);
                seasonStr[yearWeekNum * 2 - yearNum] = activity.getString(R.string.december);
                seasonStr[yearWeekNum * 3 - yearNum] = activity.getString(R.string.january);
                break;
            case 2:// 02
                seasonStr[yearWeekNum - yearNum] = activity.getString(R.string.december);
                seasonStr[yearWeekNum * 2 - yearNum] = activity.getString(R.string.january);
                seasonStr[yearWeekNum * 3 - yearNum] = activity.getString(R.string.february);
                break;
            case 3:// 03
                seasonStr[yearWeekNum - yearNum] = activity.getString(R.string.january);
                seasonStr[yearWeekNum * 2 - yearNum] = activity.getString(R.string.february);
                seasonStr[yearWeekNum * 3 - yearNum] = activity.getString(R.string.march);
                break;
            case 4:// 04
                seasonStr[yearWeekNum - yearNum] = activity.getString(R.string.february);
                seasonStr[yearWeekNum * 2 - yearNum] = activity.getString(R.string.march);
                seasonStr[yearWeekNum * 3 - yearNum] = activity.getString(R.string.april);
                break;
            case 5:// 05
                seasonStr[yearWeekNum - yearNum] = activity.getString(R.string.march);
                seasonStr[yearWeekNum * 2 - yearNum] = activity.getString(R.string.april);
                seasonStr[yearWeekNum * 3 - yearNum] = activity.getString(R.string.may);
                break;
            case 6:// 06
                seasonStr[yearWeekNum - yearNum] = activity.getString(R.string.april);
                seasonStr[yearWeekNum * 2 - yearNum] = activity.getString(R.string.may);
                seasonStr[yearWeekNum * 3 - yearNum] = activity.getString(R.string.june);
                break;
            case 7:// 07
                seasonStr[yearWeekNum - yearNum] = activity.getString(R.string.may);
                seasonStr[yearWeekNum * 2 - yearNum] = activity.getString(R.string.june);
                seasonStr[yearWeekNum * 3 - yearNum] = activity.getString(R.string.july);
                break;
            case 8:// 08
                seasonStr[yearWeekNum - yearNum] = activity.getString(R.string.june);
                seasonStr[yearWeekNum * 2 - yearNum] = activity.getString(R.string.july);
                seasonStr[yearWeekNum * 3 - yearNum] = activity.getString(R.string.august);
                break;
            case 9:// 09
                seasonStr[yearWeekNum - yearNum] = activity.getString(R.string.july);
                seasonStr[yearWeekNum * 2 - yearNum] = activity.getString(R.string.august);
                seasonStr[yearWeekNum * 3 - yearNum] = activity.getString(R.string.september);
                break;
            case 10:// 10
                seasonStr[yearWeekNum - yearNum] = activity.getString(R.string.august);
                seasonStr[yearWeekNum * 2 - yearNum] = activity.getString(R.string.september);
                seasonStr[yearWeekNum * 3 - yearNum] = activity.getString(R.string.october);
                break;
            case 11:// 11
                seasonStr[yearWeekNum - yearNum] = activity.getString(R.string.september);
                seasonStr[yearWeekNum * 2 - yearNum] = activity.getString(R.string.october);
                seasonStr[yearWeekNum * 3 - yearNum] = activity.getString(R.string.november);
                break;
            case 12:// 12
                seasonStr[yearWeekNum - yearNum] = activity.getString(R.string.october);
                seasonStr[yearWeekNum * 2 - yearNum] = activity.getString(R.string.november);
                seasonStr[yearWeekNum * 3 - yearNum] = activity.getString(R.string.december);
                break;
            default:
                break;
        }

        myView = (ChartView) seasonView.findViewById(R.id.roundProgressBar1);
        // length - 1 counts the week slots after the unset slot 0.
        myView.SetInfo(seasonStr, dataStr, seasonDate, seasonDate.length - 1);
    }

    // 半年
    private void halfYearCurve(View halfYearView) {
        // 标题X数据
        String[] halfYearStr = new String[6];
        // Slot 0 stays blank and slots 1 to 6 name the six months ending with the current one,
        // oldest first. The length-6 array created above is always replaced by a length-7 one
        // below, because MONTH + 1 is always 1 to 12.
        String halfYearStr0 = "";
        String halfYearStr1;
        String halfYearStr2;
        String halfYearStr3;
        String halfYearStr4;
        String halfYearStr5;
        String halfYearStr6;
        // In month 3, for example, the labels run October, November, December, January, February,
        // March, wrapping into the previous year.
        switch (cal.get(Calendar.MONTH) + 1) {
            case 1:
                halfYearStr1 = activity.getString(R.string.august);
                halfYearStr2 = activity.getString(R.string.september);
                halfYearStr3 = activity.getString(R.string.october);
                halfYearStr4 = activity.getString(R.string.november);
                halfYearStr5 = activity.getString(R.string.december);
                halfYearStr6 = activity.getString(R.string.january);
                halfYearStr = new String[]{halfYearStr0, halfYearStr1, halfYearStr2, halfYearStr3, halfYearStr4, halfYearStr5, halfYearStr6};

                break;
            case 2:
                halfYearStr1 = activity.getString(R.string.september);
                halfYearStr2 = activity.getString(R.string.october);
                halfYearStr3 = activity.getString(R.string.november);
                halfYearStr4 = activity.getString(R.string.december);
                halfYearStr5 = activity.getString(R.string.january);
                halfYearStr6 = activity.getString(R.string.february);
                halfYearStr = new String[]{halfYearStr0, halfYearStr1, halfYearStr2, halfYearStr3, halfYearStr4, halfYearStr5, halfYearStr6};

                break;
            case 3:
                halfYearStr1 = activity.getString(R.string.october);
                halfYearStr2 = activity.getString(R.string.november);
                halfYearStr3 = activity.getString(R.string.december);
                halfYearStr4 = activity.getString(R.string.january);
                halfYearStr5 = activity.getString(R.string.february);
                halfYearStr6 = activity.getString(R.string.march);
                halfYearStr = new String[]{halfYearStr0, halfYearStr1, halfYearStr2, halfYearStr3, halfYearStr4, halfYearStr5, halfYearStr6};

                break;
            case 4:
                halfYearStr1 = activity.getString(R.string.november);
                halfYearStr2 = activity.getString(R.string.december);
                halfYearStr3 = activity.getString(R.string.january);
                halfYearStr4 = activity.getString(R.string.february);
                halfYearStr5 = activity.getString(R.string.march);
                halfYearStr6 = activity.getString(R.string.april);
                halfYearStr = new String[]{halfYearStr0, halfYearStr1, halfYearStr2, halfYearStr3, halfYearStr4, halfYearStr5, halfYearStr6};

                break;
            case 5:
                halfYearStr1 = activity.getString(R.string.december);
                halfYearStr2 = activity.getString(R.string.january);
                halfYearStr3 = activity.getString(R.string.february);
                halfYearStr4 = activity.getString(R.string.march);
                halfYearStr5 = activity.getString(R.string.april);
                halfYearStr6 = activity.getString(R.string.may);
                halfYearStr = new String[]{halfYearStr0, halfYearStr1, halfYearStr2, halfYearStr3, halfYearStr4, halfYearStr5, halfYearStr6};

                break;
            case 6:
                halfYearStr1 = activity.getString(R.string.january);
                halfYearStr2 = activity.getString(R.string.february);
                halfYearStr3 = activity.getString(R.string.march);
                halfYearStr4 = activity.getString(R.string.april);
                halfYearStr5 = activity.getString(R.string.may);
                halfYearStr6 = activity.getString(R.string.june);
                halfYearStr = new String[]{halfYearStr0, halfYearStr1, halfYearStr2, halfYearStr3, halfYearStr4, halfYearStr5, halfYearStr6};

                break;
            case 7:
                halfYearStr1 = activity.getString(R.string.february);
                halfYearStr2 = activity.getString(R.string.march);
                halfYearStr3 = activity.getString(R.string.april);
                halfYearStr4 = activity.getString(R.string.may);
                halfYearStr5 = activity.getString(R.string.june);
                halfYearStr6 = activity.getString(R.string.july);
                halfYearStr = new String[]{halfYearStr0, halfYearStr1, halfYearStr2, halfYearStr3, halfYearStr4, halfYearStr5, halfYearStr6};

                break;
            case 8:
                halfYearStr1 = activity.getString(R.string.march);
                halfYearStr2 = activity.getString(R.string.april);
                halfYearStr3 = activity.getString(R.string.may);
                halfYearStr4 = activity.getString(R.string.june);
                halfYearStr5 = activity.getString(R.string.july);
                halfYearStr6 = activity.getString(R.string.august);
                halfYearStr = new String[]{halfYearStr0, halfYearStr1, halfYearStr2, halfYearStr3, halfYearStr4, halfYearStr5, halfYearStr6};

                break;
            case 9:
                halfYearStr1 = activity.getString(R.string.april);
                halfYearStr2 = activity.getString(R.string.may);
                halfYearStr3 = activity.getString(R.string.june);
                halfYearStr4 = activity.getString(R.string.july);
                halfYearStr5 = activity.getString(R.string.august);
                halfYearStr6 = activity.getString(R.string.september);
                halfYearStr = new String[]{halfYearStr0, halfYearStr1, halfYearStr2, halfYearStr3, halfYearStr4, halfYearStr5, halfYearStr6};

                break;
            case 10:
                halfYearStr1 = activity.getString(R.string.may);
                halfYearStr2 = activity.getString(R.string.june);
                halfYearStr3 = activity.getString(R.string.july);
                halfYearStr4 = activity.getString(R.string.august);
                halfYearStr5 = activity.getString(R.string.september);
                halfYearStr6 = activity.getString(R.string.october);
                halfYearStr = new String[]{halfYearStr0, halfYearStr1, halfYearStr2, halfYearStr3, halfYearStr4, halfYearStr5, halfYearStr6};

                break;
            case 11:
                halfYearStr1 = activity.getString(R.string.june);
                halfYearStr2 = activity.getString(R.string.july);
                halfYearStr3 = activity.getString(R.string.august);
                halfYearStr4 = activity.getString(R.string.september);
                halfYearStr5 = activity.getString(R.string.october);
                halfYearStr6 = activity.getString(R.string.november);
                halfYearStr = new String[]{halfYearStr0, halfYearStr1, halfYearStr2, halfYearStr3, halfYearStr4, halfYearStr5, halfYearStr6};

                break;
            case 12:
                halfYearStr1 = activity.getString(R.string.july);
                halfYearStr2 = activity.getString(R.string.august);
                halfYearStr3 = activity.getString(R.string.september);
                halfYearStr4 = activity.getString(R.string.october);
                halfYearStr5 = activity.getString(R.string.november);
                halfYearStr6 = activity.getString(R.string.december);
                halfYearStr = new String[]{halfYearStr0, halfYearStr1, halfYearStr2, halfYearStr3, halfYearStr4, halfYearStr5, halfYearStr6};

                break;
            default:
                break;
        }

        // 区间
        String[] dataArrNum = new String[5];
        String halfYearStr0a = "";
        String halfYearStr1a = "20";
        String halfYearStr2a = "40";
        String halfYearStr3a = "60";
        String halfYearStr4a = "80";
        dataArrNum[0] = halfYearStr0a;
        dataArrNum[1] = halfYearStr1a;
        dataArrNum[2] = halfYearStr2a;
        dataArrNum[3] = halfYearStr3a;
        dataArrNum[4] = halfYearStr4a;

        // The data covers the same six months, so label i and data slot i refer to the same month.
        String[] halfYearDate = getHalfYearDate();
        myView = (ChartView) halfYearView.findViewById(R.id.roundProgressBar1);
        // 6 is the number of month slots after slot 0.
        myView.SetInfo(halfYearStr, dataArrNum, halfYearDate, 6);
    }

    // 年
    private void YearCurve(View yearView) {

        // 标题X数据
        String[] yearStr = new String[13];
        // Fixed January to December labels fill slots 1 to 12 after a blank slot 0, matching
        // getYearDate, which covers the current calendar year rather than the last twelve months.
        String yearStr0 = "";
        String yearStr1 = activity.getString(R.string.januaryNum);
        String yearStr2 = activity.getString(R.string.februaryNum);
        String yearStr3 = activity.getString(R.string.marchNum);
        String yearStr4 = activity.getString(R.string.aprilNum);
        String yearStr5 = activity.getString(R.string.mayNum);
        String yearStr6 = activity.getString(R.string.juneNum);
        String yearStr7 = activity.getString(R.string.julyNum);
        String yearStr8 = activity.getString(R.string.augustNum);
        String yearStr9 = activity.getString(R.string.septemberNum);
        String yearStr10 = activity.getString(R.string.octoberNum);
        String yearStr11 = activity.getString(R.string.novemberNum);
        String yearStr12 = activity.getString(R.string.decemberNum);
        yearStr = new String[]{yearStr0, yearStr1, yearStr2, yearStr3,
                yearStr4, yearStr5, yearStr6, yearStr7, yearStr8, yearStr9,
                yearStr10, yearStr11, yearStr12};

        // 区间
        String[] dataArrNum = new String[5];
        String yearStr0a = "";
        String yearStr1a = "20";
        String yearStr2a = "40";
        String yearStr3a = "60";
        String yearStr4a = "80";
        dataArrNum[0] = yearStr0a;
        dataArrNum[1] = yearStr1a;
        dataArrNum[2] = yearStr2a;
        dataArrNum[3] = yearStr3a;
        dataArrNum[4] = yearStr4a;

        // 数据1-12月
        String[] yearDate = getYearDate();
        myView = (ChartView) yearView.findViewById(R.id.roundProgressBar1);
        // 12 is the number of month slots after slot 0.
        myView.SetInfo(yearStr, dataArrNum, yearDate, 12);
    }

    // 某天的水分数值
    private String averageMoistureNum(int startWeek, int endWeek) {
        // Both arguments are day offsets from today, not weeks: -3 means three days ago. Any
        // exception inside yields an empty string, the same value a day without data gets.
        try {
            float average = 0;// 当天的水分值
            // A fresh Calendar, separate from the cal field, so shifting it does not move the date
            // the labels were chosen from.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH, startWeek);// 天数
            // Builds the unpadded year-month-day key used by userRecordMap; Calendar months are
            // 0-based, hence the + 1.
            String dayKey = cal.get(Calendar.YEAR) + "-"
                    + (cal.get(Calendar.MONTH) + 1) + "-"
                    + cal.get(Calendar.DATE);
            if (userRecordMap.get(dayKey) != null) {
                average = userRecordMap.get(dayKey).getMoisturePercent();
            }

            // 向前逐天查找
            if (startWeek != endWeek) {
                // Runs only when startWeek is greater than endWeek. It steps back one day at a
                // time, and each day with a record replaces the value, so the earliest recorded
                // day in the walk wins. Every call in this class passes equal offsets, so only the
                // starting day is read.
                for (int i = startWeek; i > endWeek; i--) {
                    cal.add(Calendar.DAY_OF_MONTH, -1);// 天数
                    String key = cal.get(Calendar.YEAR) + "-"
                            + (cal.get(Calendar.MONTH) + 1) + "-"
                            + cal.get(Calendar.DATE);
                    if (userRecordMap.get(key) != null) {
                        average = userRecordMap.get(key).getMoisturePercent();
                    }
                }
            }

            // Truncates to one decimal rather than rounding: 56.78 times 10 is 567.8, the int cast
            // gives 567, and 567 / 10 gives 56.7. Dividing by 1 leaves the value unchanged.
            String averagaStr = String
                    .valueOf((int) (average / (float) 1 * 10) / 10F);// 保留一位小数
            // Zero, and any value below 0.1 that truncates to 0.0, is sent as a blank instead of a
            // point at zero.
            if (averagaStr.equals("0.0")) {// 没有数据时显示为空
                averagaStr = "";
            }
            return averagaStr;
        } catch (Exception e) {
            return "";
        }
    }

    // 本月每周数据
    public String[] getMonthDate() {

        // When day 1 has WEEK_OF_MONTH 1, the first pass advances strnum before anything is
        // stored, so weeks land in slots 1 to 6 and slot 0 stays unset.
        String[] dataIntArr = new String[7];

        // 从本月1号开始
        Calendar cal = Calendar.getInstance();
        // Starts at midnight on day 1 of this month; only the date fields feed the keys.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);

        // Number of days in this month, 28 to 31, which bounds the loop.
        int lastdate = cal.getActualMaximum(Calendar.DATE);

        // dayStep 0 on the first pass keeps day 1 itself; from then on each pass moves forward one
        // day.
        int dayStep = 0;// 第一天不前进,之后每次前进一天
        // The last week number seen. It is advanced by one per change because walking day by day
        // raises WEEK_OF_MONTH by exactly one at a time.
        int weekNum = 0;// 星期
        // Value of the latest recorded day in the current week; 0 means none so far.
        float fval = 0;// 每月每周数据
        int strnum = 0;// 数组索引
        for (int i = 0; i < lastdate; i++) {// 01 - 30
            cal.add(Calendar.DAY_OF_MONTH, dayStep);

            // 进入新的一周时存入上一周的数据
            if (weekNum != cal.get(Calendar.WEEK_OF_MONTH)) {
                // On a week change, the finished week's value is stored if nonzero, otherwise its
                // slot stays null; then the slot index moves on and fval is cleared. If day 1 is
                // the only day of week 1, its value goes to slot 1 when day 2 opens week 2.
                if (fval != 0) {

                    String averagaStr = String
                            .valueOf((int) (fval / (float) 1 * 10) / 10F);// 保留一位小数
                    if (averagaStr.equals("0.0")) {// 没有数据时显示为空
                        averagaStr = "";
                    }
                    dataIntArr[strnum] = averagaStr;
                }
                strnum++;
                weekNum++;
                fval = 0;// 到下一周时数据位0
            }

            // 查询每个星期的数据
            String dayKey = null;
            if (i < lastdate) {// 放入当前星期的数据

                dayKey = cal.get(Calendar.YEAR) + "-"
                        + (cal.get(Calendar.MONTH) + 1) + "-"
                        + cal.get(Calendar.DATE);
                if (userRecordMap.get(dayKey) != null) {
                    // Each recorded day overwrites fval, so a week keeps its last recorded day
                    // rather than an average; a recorded 0 clears what the week had.
                    fval = userRecordMap.get(dayKey).getMoisturePercent();
                }
            }

            // 月末存入最后一周的数据
            if (i == lastdate - 1) {
                // The final week has no later week change to store it, so it is stored here on the
                // month's last day.
                if (fval != 0) {
                    String averagaStr = String
                            .valueOf((int) (fval / (float) 1 * 10) / 10F);// 保留一位小数
                    if (averagaStr.equals("0.0")) {// 没有数据时显示为空
                        averagaStr = "";
                    }
                    dataIntArr[strnum] = averagaStr;
                }
                strnum++;
            }

            dayStep = 1;
        }
        return dataIntArr;
    }

    // 近三个月每周数据
    public String[] getSeasonDate() {

        // Returns one slot per 7-day block, from the Sunday on or before day 1 of the month two
        // months back to the end of the week holding this month's last day, with slot 0 unset.
        String[] dataIntArr;// 数据

        // 前面第2个月的1号
        Calendar cal = Calendar.getInstance();
        // Moves to day 1 of the month two months before this one, so in month 5 it lands on day 1
        // of month 3.
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, -2);
        cal.get(Calendar.WEEK_OF_YEAR);

        // 本月月底的下一周
        Calendar last3Month = Calendar.getInstance();
        // last3Month becomes the last day of this month (day 1 of next month minus one day), then
        // moves one week later. Its WEEK_OF_YEAR marks where the walk below stops.
        last3Month.add(Calendar.MONTH, 1);
        last3Month.set(Calendar.DAY_OF_MONTH, 1);
        last3Month.set(Calendar.HOUR_OF_DAY, 0);
        last3Month.set(Calendar.MINUTE, 0);
        last3Month.set(Calendar.SECOND, 0);
        last3Month.add(Calendar.DATE, -1);
        last3Month.add(Calendar.WEEK_OF_YEAR, 1);
        // The walk ends on the first day whose WEEK_OF_YEAR equals this value, so the week
        // containing the month's last day is still walked in full.
        int lastdate = last3Month.get(Calendar.WEEK_OF_YEAR);

        // 20 slots is more than the 7-day blocks a walk of three months plus the partial weeks at
        // either end can produce.
        dataIntArr = new String[20];// 20个周
        // 退回到该周的星期日
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            // Backs up DAY_OF_WEEK - 1 days so the walk begins on a Sunday; a Wednesday start (4)
            // moves back 3 days.
            case Calendar.SUNDAY:
                cal.add(Calendar.DATE, 0);
                break;
            case Calendar.MONDAY:
                cal.add(Calendar.DATE, -1);
                break;
            case Calendar.TUESDAY:
                cal.add(Calendar.DATE, -2);
                break;
            case Calendar.WEDNESDAY:
                cal.add(Calendar.DATE, -3);
                break;
            case Calendar.THURSDAY:
                cal.add(Calendar.DATE, -4);
                break;
            case Calendar.FRIDAY:
                cal.add(Calendar.DATE, -5);
                break;
            case Calendar.SATURDAY:
                cal.add(Calendar.DATE, -6);
                break;
            default:
                break;
        }
        int weekNum = cal.get(Calendar.WEEK_OF_YEAR);
        int strNum = 0;
        // strNum counts the days walked and strNum / 7 picks the block, so days 0 to 6 fill slot 0
        // and days 7 to 13 fill slot 1. A later recorded day in a block overwrites an earlier one.
        while (weekNum != lastdate) {
            String key = cal.get(Calendar.YEAR) + "-"
                    + (cal.get(Calendar.MONTH) + 1) + "-"
                    + cal.get(Calendar.DATE);
            if (userRecordMap.get(key) != null) {
                float fval = userRecordMap.get(key).getMoisturePercent();
                // Records with a zero reading are skipped, so they never replace an earlier value
                // in the same block.
                if (fval != 0) {
                    String averagaStr = String
                            .valueOf((int) (fval / (float) 1 * 10) / 10F);// 保留一位小数
                    int arrNum = (strNum / 7);// 0-6=0,7-13=1
                    if (averagaStr.equals("0.0")) {// 没有数据时显示为空
                        averagaStr = "";
                    }
                    dataIntArr[arrNum] = averagaStr;
                }
            }
            cal.add(Calendar.DATE, 1);
            weekNum = cal.get(Calendar.WEEK_OF_YEAR);
            strNum++;
        }

        // Counts whole blocks only; integer division drops any leftover days. The copy shifts
        // block 0 into slot 1, so a 98-day walk gives 14 blocks and a 15-element result with slot
        // 0 unset.
        int weekNumArr = (strNum / 7);// y数据一周取最后一个
        String[] stringArr = new String[weekNumArr + 1];
        System.arraycopy(dataIntArr, 0, stringArr, 1, weekNumArr);
        return stringArr;
    }

    // 近半年每月数据
    public String[] getHalfYearDate() {

        String[] dataIntArr;

        // b is the output slot. It starts at 1, so slot 0 stays unset and slots 1 to 6 run from
        // five months ago to the current month.
        int b = 1;
        dataIntArr = new String[7];
        for (int i = 5; i > -1; i--) {

            String dayKey;
            // A fresh Calendar per month. A negative MONTH relies on the lenient default Calendar
            // to roll back a year: month index 1 minus 5 gives -4, which resolves to index 8 of
            // last year. DATE is set to 1 before any field is read, so a current day such as 31
            // cannot push a shorter target month into the next one.
            Calendar cal = Calendar.getInstance();
            int month = cal.get(Calendar.MONTH);
            cal.set(Calendar.MONTH, month - i);
            cal.set(Calendar.DATE, 1);
            int year = cal.get(Calendar.YEAR);
            int monthNum = cal.get(Calendar.MONTH) + 1;
            float fval = 0;
            // Tries day numbers 1 to 35, which covers every month length; numbers past the month's
            // end form keys for days that do not exist. The latest recorded day supplies the
            // month's value.
            for (int j = 1; j <= 35; j++) {
                dayKey = year + "-" + monthNum + "-" + j;
                if (userRecordMap.get(dayKey) != null) {
                    fval = userRecordMap.get(dayKey).getMoisturePercent();
                }
            }
            // A month without a nonzero value leaves its slot null; b still advances, so each
            // month keeps a fixed slot.
            if (fval != 0) {
                String averagaStr = String
                        .valueOf((int) (fval / (float) 1 * 10) / 10F);// 保留一位小数
                if (averagaStr.equals("0.0")) {// 没有数据时显示为空
                    averagaStr = "";
                }
                dataIntArr[b] = averagaStr;
            }
            b++;
        }
        return dataIntArr;
    }

    // 今年每月数据
    public String[] getYearDate() {

        String[] dataIntArr;// 数组

        int b = 1;
        // 13 slots: slot 0 unset, 1 to 12 for January to December of the current year, including
        // months still to come.
        dataIntArr = new String[13];// 12个月取
        for (int i = 1; i <= 12; i++) {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            int month = i;
            float fval = 0;
            // Same 1 to 35 day scan as getHalfYearDate; month is already 1-based here, matching
            // the key format.
            for (int j = 1; j <= 35; j++) {
                String dayKey = year + "-" + month + "-" + j;
                if (userRecordMap.get(dayKey) != null) {
                    fval = userRecordMap.get(dayKey).getMoisturePercent();
                }
            }
            // Months without a nonzero value stay null; b advances regardless and always equals i
            // at this point.
            if (fval != 0) {

                String averagaStr = String
                        .valueOf((int) (fval / (float) 1 * 10) / 10F);// 保留一位小数
                if (averagaStr.equals("0.0")) {// 没有数据时显示为空
                    averagaStr = "";
                }
                dataIntArr[b] = averagaStr;
            }
            b++;
        }
        return dataIntArr;
    }

}
