/*
 * Stand-in for the WheelView picker (com.wx.wheelview.widget), which no registry serves. Written
 * from the app's popups: a list of the data set, wheelSize rows high, whose chosen item is the
 * row tapped or the row left in the middle when scrolling stops (the first item at the start).
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {

    public enum Skin {
        /** The chosen row is highlighted. */
        Holo
    }

    private ArrayWheelAdapter<T> wheelAdapter;
    private List<T> data;
    private int wheelSize;
    private int selection;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int middle = pointToPosition(getWidth() / 2, getHeight() / 2);
                if (scrollState == SCROLL_STATE_IDLE && middle != INVALID_POSITION) {
                    select(middle);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        setAdapter(adapter);
    }

    /**
     * The skin argument is ignored in this stub, which only turns on single choice so the checked
     * row shows its activated highlight; in the WheelView library the skin given (Common, Holo or
     * None) changes how the wheel is drawn.
     */
    public void setSkin(Skin skin) {
        setChoiceMode(CHOICE_MODE_SINGLE);
    }

    /**
     * The number of rows shown at once.
     */
    public void setWheelSize(int wheelSize) {
        // Any size is taken here, even or zero, and zero leaves the height to the layout; the
        // WheelView library instead rejects an even wheel size with an exception.
        this.wheelSize = wheelSize;
        requestLayout();
    }

    /**
     * Shows data from its first item, which is chosen until the user picks another.
     */
    public void setWheelData(List<T> data) {
        this.data = data;
        wheelAdapter.setData(data);
        select(0);
    }

    public T getSelectionItem() {
        return data.get(selection);
    }

    private void select(int position) {
        selection = position;
        setItemChecked(position, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a wheel size and data, the height is that many rows of the first row's height.
        if (wheelSize > 0 && wheelAdapter != null && wheelAdapter.getCount() > 0) {
            View row = wheelAdapter.getView(0, null, this);
            row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(row.getMeasuredHeight() * wheelSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
