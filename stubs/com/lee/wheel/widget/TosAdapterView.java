// Small stand-in for the wheel-picker widget library (com.lee.wheel.widget), which no registry here
// serves; written from the app's callers.
package com.lee.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view group showing the items of an adapter, one of which is selected. The selection is kept
 * as a plain position, so it can be set and read before the view is laid out.
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

    public interface OnItemSelectedListener {
        void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(TosAdapterView<?> parent);
    }

    T mAdapter;
    int mSelectedPosition;
    private OnItemSelectedListener mOnItemSelectedListener;

    public TosAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the items and selects the first one, without notifying the listener. */
    public void setAdapter(T adapter) {
        mAdapter = adapter;
        mSelectedPosition = 0;
        requestLayout();
    }

    public int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    /** Selects the item at position and notifies the listener. */
    public void setSelection(int position) {
        mSelectedPosition = position;
        requestLayout();
        selectionChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /** The row view showing the selected item, or null while it is not laid out. */
    public abstract View getSelectedView();

    void selectionChanged() {
        if (mOnItemSelectedListener != null && getCount() > 0) {
            mOnItemSelectedListener.onItemSelected(this, getSelectedView(), mSelectedPosition,
                    mAdapter.getItemId(mSelectedPosition));
        }
    }
}
