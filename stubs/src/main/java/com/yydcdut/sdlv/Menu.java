// Stand-in for the sliding list's Menu (com.yydcdut.sdlv is served by no registry here): the
// buttons shown on the rows whose adapter view type is viewType. The two flags steer the sliding
// animation, which this stand-in leaves out.
package com.yydcdut.sdlv;

import java.util.ArrayList;
import java.util.List;

public class Menu {
    final int viewType;
    final List<MenuItem> items = new ArrayList<>();

    public Menu(boolean slideOver, boolean transparent, int viewType) {
        this.viewType = viewType;
    }

    public void addItem(MenuItem item) {
        items.add(item);
    }
}
