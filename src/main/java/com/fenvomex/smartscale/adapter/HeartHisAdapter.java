/*
 * Shows a list of HeartRecord entries, each row giving the heart rate and the sign date and time.
 * Rows are inflated once and reused through a holder kept in the view's tag.
 */
package com.fenvomex.smartscale.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvomex.smartscale.R;
import com.fenvomex.smartscale.entity.HeartRecord;

import java.util.List;

public class HeartHisAdapter extends BaseAdapter {

    private Activity mContext;
    private List<HeartRecord> mAppList;
    private LayoutInflater mInflater;
    private buttonViewHolder holder;

    public HeartHisAdapter(Activity context, List<HeartRecord> appList){

        this.mContext = context;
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
        // Returns the position, not the HeartRecord, so callers must read the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reused rows take their holder from the tag and skip the two findViewById lookups.
        if(convertView != null){
            holder = (buttonViewHolder) convertView.getTag();
        }else{
            convertView = mInflater.inflate(R.layout.item_list_hearthis, null);
            holder = new buttonViewHolder();
            holder.heartRateNum =(TextView)convertView.findViewById(R.id.heartRateNum);
            holder.hisDate = (TextView)convertView.findViewById(R.id.hisDate);
            convertView.setTag(holder);
        }


        HeartRecord info=mAppList.get(position);

        // For a null entry both setText calls are skipped, so a recycled row keeps the text it
        // showed before.
        if(info!=null){
            holder.heartRateNum.setText(String.valueOf(info.getHeartRate()));
            // Date and time are joined by two spaces, so a date D and a time T show as "D  T".
            holder.hisDate.setText(info.getSignDate()+"  " +info.getSignTime());
        }

        return convertView;
    }

    public class buttonViewHolder {
        public TextView heartRateNum;
        public TextView hisDate;
    }
}
