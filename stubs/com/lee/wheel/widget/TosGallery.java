// Small stand-in for the wheel-picker widget library (com.lee.wheel.widget), which no registry here
// serves; written from the app's callers.
package com.lee.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the adapter's rows stacked vertically with the selected row centred. Vertical drags and
 * flings scroll the rows; when the motion ends the row nearest the centre is snapped to and becomes
 * the selection. With setScrollCycle(true) the rows wrap around endlessly. All rows take the
 * height of the selected row's LayoutParams.
 */
public class TosGallery extends TosAdapterView<SpinnerAdapter> {

    public static class LayoutParams extends android.view.ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /** Rows shown when the height is not fixed by the parent. */
    private static final int VISIBLE_ROWS = 5;

    private final List<View> mRecycler = new ArrayList<>();
    private final Scroller mScroller;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private boolean mCycle;
    private boolean mScrolling;
    private int mLastScrollerY;
    private float mLastY;
    private int mDownPosition;
    private View mSelectedView;
    /** Height of one row in px, known after the first layout. */
    int mRowHeight;
    /** How far in px the rows are scrolled past the selected row (positive: towards later rows). */
    private int mOffset;

    public TosGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setScrollCycle(boolean cycle) {
        mCycle = cycle;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        removeAllViewsInLayout();
        mRecycler.clear();
        stopScrolling();
        super.setAdapter(adapter);
    }

    @Override
    public void setSelection(int position) {
        stopScrolling();
        mSelectedView = null;
        super.setSelection(position);
    }

    @Override
    public View getSelectedView() {
        return mSelectedView;
    }

    private void stopScrolling() {
        mScroller.forceFinished(true);
        mScrolling = false;
        mOffset = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getCount() > 0) {
            View row = obtainView(mSelectedPosition);
            height = VISIBLE_ROWS * rowHeight(row) + getPaddingTop() + getPaddingBottom();
            mRecycler.add(row);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRows();
    }

    private View obtainView(int position) {
        View convertView = mRecycler.isEmpty() ? null : mRecycler.remove(mRecycler.size() - 1);
        return mAdapter.getView(position, convertView, this);
    }

    private int rowHeight(View row) {
        android.view.ViewGroup.LayoutParams lp = row.getLayoutParams();
        if (lp != null && lp.height > 0) {
            return lp.height;
        }
        row.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        return row.getMeasuredHeight();
    }

    /** Rebuilds the visible rows around the centre for the current selection and offset. */
    private void layoutRows() {
        for (int i = 0; i < getChildCount(); i++) {
            mRecycler.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        mSelectedView = null;
        int count = getCount();
        if (count == 0 || getHeight() == 0) {
            return;
        }
        View centre = obtainView(mSelectedPosition);
        mRowHeight = Math.max(1, rowHeight(centre));
        int centreTop = (getHeight() - mRowHeight) / 2 - mOffset;
        int rows = getHeight() / 2 / mRowHeight + 2;
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(mRowHeight, MeasureSpec.EXACTLY);
        for (int i = -rows; i <= rows; i++) {
            int position = mSelectedPosition + i;
            int top = centreTop + i * mRowHeight;
            if (mCycle) {
                position = (position % count + count) % count;
            } else if (position < 0 || position >= count) {
                continue;
            }
            if (top >= getHeight() || top + mRowHeight <= 0) {
                continue;
            }
            View row = i == 0 ? centre : obtainView(position);
            android.view.ViewGroup.LayoutParams lp = row.getLayoutParams();
            addViewInLayout(row, -1, lp != null ? lp : new LayoutParams(-1, mRowHeight), true);
            row.measure(getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(),
                    lp != null ? lp.width : -1), heightSpec);
            int left = (getWidth() - row.getMeasuredWidth()) / 2;
            row.layout(left, top, left + row.getMeasuredWidth(), top + mRowHeight);
        }
        if (getChildCount() == 0 || centre.getParent() == null) {
            mRecycler.add(centre);
        } else {
            mSelectedView = centre;
        }
    }

    /** Moves the rows by dy px, letting the selection follow the row nearest the centre. */
    private void scrollRows(int dy) {
        int count = getCount();
        if (mRowHeight == 0 || count == 0) {
            return;
        }
        mOffset += dy;
        while (mOffset > mRowHeight / 2) {
            mOffset -= mRowHeight;
            mSelectedPosition++;
        }
        while (mOffset < -mRowHeight / 2) {
            mOffset += mRowHeight;
            mSelectedPosition--;
        }
        if (mCycle) {
            mSelectedPosition = (mSelectedPosition % count + count) % count;
        } else if (mSelectedPosition < 0 || mSelectedPosition == 0 && mOffset < 0) {
            mSelectedPosition = 0;
            mOffset = 0;
            mScroller.forceFinished(true);
        } else if (mSelectedPosition >= count - 1 && (mSelectedPosition > count - 1 || mOffset > 0)) {
            mSelectedPosition = count - 1;
            mOffset = 0;
            mScroller.forceFinished(true);
        }
        layoutRows();
        invalidate();
    }

    private void startScroller() {
        mLastScrollerY = 0;
        mScrolling = true;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (!mScrolling) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            scrollRows(y - mLastScrollerY);
            mLastScrollerY = y;
        } else if (mOffset != 0) {
            mScroller.startScroll(0, 0, 0, -mOffset);
            startScroller();
        } else {
            mScrolling = false;
            scrollEnded();
        }
    }

    private void scrollEnded() {
        if (mSelectedPosition != mDownPosition) {
            selectionChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCount() == 0 || mRowHeight == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScrolling) {
                    mDownPosition = mSelectedPosition;
                }
                mScroller.forceFinished(true);
                mScrolling = false;
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (mLastY - event.getY());
                mLastY -= dy;
                scrollRows(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    mScroller.fling(0, 0, 0, -velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                    // Land the fling exactly on a row.
                    int total = mOffset + mScroller.getFinalY();
                    mScroller.setFinalY(Math.round(total / (float) mRowHeight) * mRowHeight - mOffset);
                    startScroller();
                } else if (mOffset != 0) {
                    mScroller.startScroll(0, 0, 0, -mOffset);
                    startScroller();
                } else {
                    scrollEnded();
                }
                break;
        }
        return true;
    }
}
