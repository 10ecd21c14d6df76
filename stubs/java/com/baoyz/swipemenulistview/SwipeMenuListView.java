// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which no registry serves:
// written from the app's calls. A ListView whose row, swiped left, shows the menu that the creator
// made for it; a tap on a menu item calls the listener with the row, the menu and the item's index.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private final int touchSlop;
	private float downX, downY;
	private Row swipingRow, openRow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
			swipingRow = child instanceof Row && ((Row) child).menuWidth > 0 ? (Row) child : null;
			if (openRow != null && openRow != swipingRow) {
				openRow.close();
				openRow = null;
			}
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && swipingRow != null
				&& Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (swipingRow == null || Math.abs(ev.getX() - downX) <= touchSlop && ev.getActionMasked() != MotionEvent.ACTION_UP) {
			return super.onTouchEvent(ev);
		}
		float dx = ev.getX() - downX + (swipingRow == openRow ? -swipingRow.menuWidth : 0);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (swipingRow.menuView.getVisibility() != VISIBLE) {
					// a swipe, not a tap or a long press on the row
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					swipingRow.menuView.setVisibility(VISIBLE);
				}
				swipingRow.content.setTranslationX(Math.max(-swipingRow.menuWidth, Math.min(0, dx)));
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (Math.abs(ev.getX() - downX) <= touchSlop) {
					return super.onTouchEvent(ev);
				}
				if (dx < -swipingRow.menuWidth / 2f) {
					// The row snaps open or shut at once, while the library animates the menu
					// sliding open and closed.
					swipingRow.content.setTranslationX(-swipingRow.menuWidth);
					openRow = swipingRow;
				} else {
					swipingRow.close();
					openRow = null;
				}
				swipingRow = null;
				return true;
		}
		return super.onTouchEvent(ev);
	}

	/** One row: the menu lies under the app's row view, on the right, and shows as the row moves left. */
	private class Row extends FrameLayout {
		final LinearLayout menuView;
		View content;
		int position;
		int menuWidth;

		Row(Context context) {
			super(context);
			menuView = new LinearLayout(context);
			addView(menuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
		}

		void bind(View view, int position) {
			this.position = position;
			if (content != view) {
				if (content != null) removeView(content);
				content = view;
				// the row hides its menu until it moves
				if (view.getBackground() == null) view.setBackgroundColor(Color.WHITE);
				addView(view);
			}
			close();
			menuView.removeAllViews();
			menuWidth = 0;
			if (menuCreator == null) return;
			final SwipeMenu menu = new SwipeMenu();
			menuCreator.create(menu);
			for (int i = 0; i < menu.items.size(); i++) {
				SwipeMenuItem item = menu.items.get(i);
				ImageView button = new ImageView(getContext());
				button.setBackground(item.background);
				if (item.icon != 0) button.setImageResource(item.icon);
				button.setScaleType(ImageView.ScaleType.CENTER);
				final int index = i;
				button.setOnClickListener(v -> {
					// The row closes before the listener runs, and the listener's boolean result
					// is ignored. In the library, a listener that returns true keeps the menu
					// open.
					close();
					if (menuItemClickListener != null) {
						menuItemClickListener.onMenuItemClick(Row.this.position, menu, index);
					}
				});
				menuView.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
				menuWidth += item.width;
			}
		}

		/** A closed row hides its menu, so that taps and long presses on it reach the list. */
		void close() {
			if (content != null) content.setTranslationX(0);
			menuView.setVisibility(INVISIBLE);
		}
	}

	/** Hands each of the app's rows on inside a Row. */
	private class MenuAdapter implements ListAdapter {
		final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
			row.bind(adapter.getView(position, row.content, row), position);
			return row;
		}

		@Override public boolean areAllItemsEnabled() { return adapter.areAllItemsEnabled(); }
		@Override public boolean isEnabled(int position) { return adapter.isEnabled(position); }
		@Override public void registerDataSetObserver(DataSetObserver observer) { adapter.registerDataSetObserver(observer); }
		@Override public void unregisterDataSetObserver(DataSetObserver observer) { adapter.unregisterDataSetObserver(observer); }
		@Override public int getCount() { return adapter.getCount(); }
		@Override public Object getItem(int position) { return adapter.getItem(position); }
		@Override public long getItemId(int position) { return adapter.getItemId(position); }
		@Override public boolean hasStableIds() { return adapter.hasStableIds(); }
		/**
		 * Every row reports one view type here, while the library's adapter passes on the wrapped
		 * adapter's own view types and count.
		 */
		@Override public int getItemViewType(int position) { return 0; }
		@Override public int getViewTypeCount() { return 1; }
		@Override public boolean isEmpty() { return adapter.isEmpty(); }
	}
}
