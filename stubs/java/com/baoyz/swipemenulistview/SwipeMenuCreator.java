// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which no registry serves:
// written from the app's calls. Builds the menu of one row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
