// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), a library that no registry serves.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
