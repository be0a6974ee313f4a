/*
 * Wraps every row the adapter gives in a Row that holds the adapter's view plus a menu laid out
 * just past its right edge, and opens the menu by scrolling the row left. Touch handling is split
 * three ways. dispatchTouchEvent records where a gesture began and which row it hit.
 * onInterceptTouchEvent takes a sideways drag away from child views. onTouchEvent scrolls the row
 * and, on release, snaps it open or shut. At most one row is open at a time, and touching another
 * row closes it.
 */
package com.teldedex.youqisheng.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可侧滑的列表：向左滑一行露出它的菜单（由 SwipeMenuCreator 建），点菜单项回调
 * OnMenuItemClickListener(行号, 菜单, 菜单项序号) 后收起。
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator creator;
    private OnMenuItemClickListener menuListener;
    /**
     * Distance in pixels a finger must move before a drag counts, taken from the platform's scaled
     * touch slop.
     */
    private final int slop;
    private float downX, downY;
    /**
     * touched is the row under the current gesture's down. opened is the one row whose menu stays
     * open between gestures, or null.
     */
    private Row touched, opened;
    private boolean swiping;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter is wrapped, so ListView only ever sees Row views. A null adapter is passed
        // on as null.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // && binds tighter than ||. So the list takes the event when it is a move, a row was
        // touched and the finger has gone more than slop sideways; otherwise ListView decides.
        // Vertical distance is not checked here.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && touched != null
                && Math.abs(ev.getX() - downX) > slop || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The down is handled here rather than in onTouchEvent because a child may consume it, and
        // the starting point and row are needed either way.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // pointToPosition gives an adapter position, and subtracting the first visible
            // position turns it into a child index. A down between rows gives INVALID_POSITION
            // (-1), so the index is out of range, getChildAt returns null and touched stays null.
            View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touched = child instanceof Row ? (Row) child : null;
            // Closing here, before any move is handled, keeps only one menu open. Touching the
            // open row itself leaves it open, so a drag can close it.
            if (opened != null && opened != touched) {
                opened.scrollTo(0, 0);
                opened = null;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A swipe starts once per gesture, and only when the row has a menu and the
                // horizontal move passes slop and beats the vertical one. With slop 16, dx -30 and
                // dy 10 start it; dx -30 and dy 40 leave the list to scroll.
                if (!swiping && touched != null && touched.menuWidth > 0
                        && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // A copy of the event turned into CANCEL makes ListView drop its own press,
                    // long-press and scroll state before the row takes over. The copy comes from
                    // the pool, so it is recycled.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // The open row starts from the menu width, so it drags from where it rests.
                    // With menuWidth 200: an open row with dx +50 goes to scrollX 150; a closed
                    // row with dx -250 gives 250, clamped to 200.
                    int start = touched == opened ? touched.menuWidth : 0;
                    touched.scrollTo((int) Math.max(0, Math.min(touched.menuWidth, start - dx)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Past half the menu width the row snaps open, otherwise shut: with menuWidth
                    // 200, scrollX 101 opens and 100 closes.
                    boolean open = touched.getScrollX() > touched.menuWidth / 2;
                    touched.scrollTo(open ? touched.menuWidth : 0, 0);
                    // Returning true keeps ListView from seeing the release as a tap on the row.
                    opened = open ? touched : null;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** One row: the adapter's view, with its menu laid out past its right edge. */
    private class Row extends ViewGroup implements OnClickListener {
        final View content;
        final SwipeMenu menu = new SwipeMenu();
        final LinearLayout menuView;
        /**
         * Sum of the items' widths. It is 0 when there is no creator or no items, which keeps the
         * row from ever swiping.
         */
        int menuWidth;
        /**
         * Set by MenuAdapter on every getView, because a recycled Row moves between positions.
         * This is the position the click listener reports.
         */
        int position;

        Row(View content) {
            super(content.getContext());
            this.content = content;
            addView(content);
            // creator is read when the row is built, so setMenuCreator must come before rows are
            // made; rows already built keep their menus.
            if (creator != null) {
                creator.create(menu);
            }
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.items.size(); i++) {
                View item = menu.items.get(i).makeView();
                // The tag holds the item's index in the menu, which onClick hands back as the
                // listener's index.
                item.setTag(i);
                item.setOnClickListener(this);
                menuView.addView(item, new LinearLayout.LayoutParams(menu.items.get(i).width, LayoutParams.MATCH_PARENT));
                menuWidth += menu.items.get(i).width;
            }
            addView(menuView);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The content gets the list's width and an unspecified height, so it picks its own
            // height. The menu is then forced to exactly menuWidth by that height. The row reports
            // only the list's width, so the menu adds nothing to the measured size.
            content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            content.layout(0, 0, r - l, b - t);
            // The menu sits just beyond the right edge, off screen until scrollTo moves the row
            // left by up to menuWidth.
            menuView.layout(r - l, 0, r - l + menuWidth, b - t);
        }

        @Override
        public void onClick(View item) {
            // The row is closed and opened cleared before the listener runs, so the next down does
            // not try to close it again.
            scrollTo(0, 0);
            opened = null;
            if (menuListener != null) {
                menuListener.onMenuItemClick(position, menu, (Integer) item.getTag());
            }
        }
    }

    /** Hands the list's adapter on, wrapping each of its rows in a Row. */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Forwards the wrapped adapter's change and invalidate signals, so the list refreshes
            // when the underlying data changes.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            // Passing the view types through makes the recycler hand back a Row built around
            // content of the same type.
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView can only be a Row, because only Rows are returned. The wrapped adapter
            // gets the Row's old content to reuse. If it returns a different view, a new Row is
            // built, which runs the menu creator again. A reused row is scrolled shut because it
            // may have been left open at another position.
            Row row = (Row) convertView;
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null || row.content != content) {
                row = new Row(content);
            }
            row.scrollTo(0, 0);
            row.position = position;
            return row;
        }
    }
}
