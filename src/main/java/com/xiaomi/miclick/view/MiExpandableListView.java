/*
 * Expandable list whose vertical overscroll is limited to 100 density-independent pixels: the
 * limit is converted to pixels once at construction, and overScrollBy swaps it in for the vertical
 * maximum the framework supplies, leaving the horizontal maximum as given.
 */
package com.xiaomi.miclick.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class MiExpandableListView extends ExpandableListView {

    private Context context;
    private int overScrollLimit;

    public MiExpandableListView(Context context) {
        super(context);
        this.context = context;
        initOverScrollLimit();
    }

    public MiExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initOverScrollLimit();
    }

    public MiExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initOverScrollLimit();
    }

    /**
     * Reads the context field, so each constructor must set it first; a density of 2.0 yields 200
     * pixels, 1.5 yields 150, with any fraction dropped by the int cast.
     */
    private void initOverScrollLimit() {
        float density = context.getResources().getDisplayMetrics().density;
        overScrollLimit = (int)(density * 100);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, overScrollLimit, isTouchEvent);
    }
}
