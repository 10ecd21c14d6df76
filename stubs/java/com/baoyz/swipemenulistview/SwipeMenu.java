// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which no registry serves:
// written from the app's calls. The items a row shows when it is swiped left.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
	final List<SwipeMenuItem> items = new ArrayList<>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
