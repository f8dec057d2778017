/*
 * Fills a grid with DayNumber entries, one TextView cell per day, coloured by each entry's day
 * type. Tapping a cell puts the year and month passed to the constructor and the tapped cell's day
 * number into an Intent. It hands that Intent to the owning Activity as an OK result and finishes
 * the Activity, but only when the gap between the current year and the given year is in range.
 */
package com.fenvomex.smartscale.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvomex.smartscale.R;
import com.util.Calendar.DayNumber;

import java.util.Calendar;
import java.util.List;

public class DayAdapter extends BaseAdapter {

    private Context mContext;
    private Activity activity;
    private List<DayNumber> mAppList;
    private LayoutInflater mInflater;
    private buttonViewHolder holder;
    private GridView menuGridView;
    private String sys_year;
    private String sys_month;

    /**
     * sys_year and sys_month are put unchanged into every result Intent; sys_year must parse as a
     * whole number, or Integer.valueOf throws NumberFormatException when a day is tapped.
     */
    public DayAdapter(GridView gridView, Activity context, List<DayNumber> appList,String sys_year,String sys_month){
        this.sys_year = sys_year;
        this.sys_month = sys_month;
        this.menuGridView = gridView;
        this.mContext = context;
        this.activity = context;
        this.mAppList = appList;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return  mAppList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the DayNumber, so a caller must index the list to get
        // the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view already carries its holder in its tag, so only a newly inflated view
        // needs the findViewById lookup.
        if(convertView != null){
            holder = (buttonViewHolder) convertView.getTag();
        }else{
            convertView = mInflater.inflate(R.layout.item_selectdate, null);
            holder = new buttonViewHolder();
            holder.textView = (TextView)convertView.findViewById(R.id.tvtext);
            convertView.setTag(holder);
        }


        final DayNumber info=mAppList.get(position);

        if(info!=null){
            holder.textView.setText(String.valueOf(info.getDayNum()));
            // Type 0 is drawn white and any other type gray; both branches set a colour, so a
            // recycled cell never keeps its old one.
            if(info.getDayType() == 0){
                holder.textView.setTextColor(Color.WHITE);
            }else{
                holder.textView.setTextColor(Color.GRAY);
            }
            // A new listener is set on every bind, replacing the one the recycled cell had.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        Intent mIntent = new Intent();
                        /* 以下是把所选到的值返回华录页面 */
                        mIntent.putExtra("year", sys_year);
                        mIntent.putExtra("month", sys_month);
                        // The day is read back from the tapped TextView, which holds the number
                        // set above.
                        mIntent.putExtra("day",((TextView) v).getText().toString());
                        int now = Calendar.getInstance().get(Calendar.YEAR);
                        // For example, a sys_year 30 below the current year gives an age of 30, so
                        // the result is set; a sys_year 5 below gives 5 and the tap does nothing.
                        int age = now - Integer.valueOf(sys_year);
                        // 年龄需在10到100之间才返回结果
                        if(age < 10 || age > 100){
                        }else{
                            activity.setResult(Activity.RESULT_OK, mIntent);
                            activity.finish();
                        }
                    }
            });
        }

        return convertView;
    }

    public class buttonViewHolder {
        public TextView textView;
    }
}
