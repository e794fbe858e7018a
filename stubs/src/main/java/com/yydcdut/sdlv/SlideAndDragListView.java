// Stand-in for the sliding list's SlideAndDragListView, with no sliding: each row shows the
// adapter's own row view and, beside it, the buttons of the Menu whose viewType equals the row's
// view type. Tapping a button asks the OnMenuItemClickListener; a result of ITEM_DELETE hands the
// row to the OnItemDeleteListener. Rows are clicked, long-pressed and dragged as in DragListView.
package com.yydcdut.sdlv;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SlideAndDragListView<T> extends DragListView<T> {
    public static final int ITEM_DELETE = 2;

    public interface OnListItemClickListener {
        void onListItemClick(View v, int position);
    }

    public interface OnListItemLongClickListener {
        void onListItemLongClick(View view, int position);
    }

    public interface OnSlideListener {
        void onSlideOpen(View view, View parentView, int position, int direction);

        void onSlideClose(View view, View parentView, int position, int direction);
    }

    public interface OnMenuItemClickListener {
        int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
    }

    public interface OnItemDeleteListener {
        void onItemDelete(View view, int position);
    }

    private List<Menu> mMenuList = new ArrayList<>();
    private OnListItemClickListener mOnListItemClickListener;
    private OnListItemLongClickListener mOnListItemLongClickListener;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnItemDeleteListener mOnItemDeleteListener;

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnListItemLongClickListener != null) mOnListItemLongClickListener.onListItemLongClick(view, position);
                startDrag(position);
                return true;
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!drop(position) && mOnListItemClickListener != null) mOnListItemClickListener.onListItemClick(view, position);
            }
        });
    }

    public void setMenu(List<Menu> menuList) {
        mMenuList = menuList;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new MenuAdapter(adapter));
    }

    public void updateDataList(List<T> dataList) {
        setDataList(dataList);
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        mOnListItemClickListener = listener;
    }

    public void setOnListItemLongClickListener(OnListItemLongClickListener listener) {
        mOnListItemLongClickListener = listener;
    }

    // Rows never slide, so the slide listener is never called.
    public void setOnSlideListener(OnSlideListener listener) {
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        mOnItemDeleteListener = listener;
    }

    private void menuItemClicked(View v, int position, int buttonPosition, int direction) {
        if (mOnMenuItemClickListener == null) return;
        int result = mOnMenuItemClickListener.onMenuItemClick(v, position, buttonPosition, direction);
        // onItemDelete is called at once here; the sliding list first runs the row's delete
        // animation.
        if (result == ITEM_DELETE && mOnItemDeleteListener != null) mOnItemDeleteListener.onItemDelete(v, position);
    }

    // Wraps the app's adapter: its row view first, then the row's menu buttons.
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            adapter.registerDataSetObserver(new android.database.DataSetObserver() {
                public void onChanged() {
                    notifyDataSetChanged();
                }

                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            View itemView = mAdapter.getView(position, row == null ? null : row.getChildAt(0), parent);
            if (row == null) row = new LinearLayout(parent.getContext());
            row.removeAllViews();
            row.addView(itemView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            for (Menu menu : mMenuList) {
                if (menu.viewType != mAdapter.getItemViewType(position)) continue;
                for (int i = 0; i < menu.items.size(); i++) {
                    final MenuItem item = menu.items.get(i);
                    final int buttonPosition = i;
                    TextView button = new TextView(parent.getContext());
                    button.setText(item.text);
                    button.setTextColor(item.textColor);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
                    button.setBackground(item.background);
                    button.setGravity(Gravity.CENTER);
                    button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            menuItemClicked(v, position, buttonPosition, item.direction);
                        }
                    });
                    row.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            return row;
        }

        public int getCount() {
            return mAdapter.getCount();
        }

        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }
    }
}
