/*
 * A placeholder action whose string form is "0".
 */
package com.xiaomi.miclick.core.action;

import android.content.Context;

public class EmptyAction extends AbstractAction {


    public EmptyAction(Context context) {
        super(context);
    }

    @Override
    public String toString() {
        return "0";
    }

}
