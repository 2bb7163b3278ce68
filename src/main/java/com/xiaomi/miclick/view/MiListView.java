/*
 * Plain list counterpart of the expandable list in the same package: a 100 dp vertical overscroll
 * limit is turned into pixels when the view is built and passed to the superclass on every
 * overScrollBy call in place of the framework's vertical maximum.
 */
package com.xiaomi.miclick.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MiListView extends ListView {
    private Context context;
    private int overScrollLimit;

    public MiListView(Context context) {
        super(context);
        this.context = context;
        initOverScrollLimit();
    }

    public MiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initOverScrollLimit();
    }

    public MiListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initOverScrollLimit();
    }

    /**
     * Runs only after each constructor has assigned the context field; at density 3.0 the limit
     * becomes 300 pixels.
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
