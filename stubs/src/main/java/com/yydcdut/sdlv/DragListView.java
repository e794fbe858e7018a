// Stand-in for the sliding list's DragListView: a ListView whose rows are reordered without
// animation. A long press picks a row up; the next tap on a row drops it there, moving the item
// in the list given to setOnDragListener.
package com.yydcdut.sdlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

public class DragListView<T> extends ListView {
    public interface OnDragListener {
        void onDragViewStart(int position);

        void onDragViewMoving(int position);

        void onDragViewDown(int position);
    }

    private OnDragListener mOnDragListener;
    private List<T> mDataList;
    private int mDragPosition = INVALID_POSITION;

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDrag(position);
                return true;
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drop(position);
            }
        });
    }

    public void setOnDragListener(OnDragListener listener, List<T> dataList) {
        mOnDragListener = listener;
        mDataList = dataList;
    }

    void setDataList(List<T> dataList) {
        mDataList = dataList;
    }

    void startDrag(int position) {
        mDragPosition = position;
        if (mOnDragListener != null) mOnDragListener.onDragViewStart(position);
    }

    // Drops the row picked up onto position; false when no row is picked up.
    boolean drop(int position) {
        if (mDragPosition == INVALID_POSITION) return false;
        mDataList.add(position, mDataList.remove(mDragPosition));
        mDragPosition = INVALID_POSITION;
        if (mOnDragListener != null) {
            mOnDragListener.onDragViewMoving(position);
            mOnDragListener.onDragViewDown(position);
        }
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        return true;
    }
}
