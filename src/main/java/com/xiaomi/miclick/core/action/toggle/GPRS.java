/*
 * Toggles mobile data by calling getMobileDataEnabled and setMobileDataEnabled on the
 * ConnectivityManager through reflection; both methods are looked up by name on the manager's
 * runtime class. After writing the inverted value it optionally triggers feedback and shows an
 * open or close toast. Reflection failures are printed and skip the feedback and toast.
 */
package com.xiaomi.miclick.core.action.toggle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.xiaomi.miclick.core.FeedbackSettings;
import com.xiaomi.miclick.core.action.AbstractAction;
import com.xiaomi.miclick.core.action.ActionResult;
import com.xiaomi.miclick.util.FeedbackManager;
import com.xiaomi.miclickbaidu.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GPRS extends AbstractAction {

    public GPRS(Context context) {
        super(context);
    }

    @Override
    public void execute(ActionResult result) {
        boolean currentGprsEnabled;
        boolean statusGprsEnabled;

        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // getDeclaredMethod searches only the class returned here, not its superclasses, so both
        // methods must be declared directly on the service object's runtime class.
        Class cmClass = connectivityManager.getClass();
        Class[] argClasses = null;
        Object[] argObject = null;

        try {
            // A null parameter-type array selects the no-argument method, and setAccessible allows
            // a non-public declaration to be invoked.
            Method methodGet = cmClass.getDeclaredMethod("getMobileDataEnabled", argClasses);
            methodGet.setAccessible(true);
            Method methodSet = cmClass.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            methodSet.setAccessible(true);

            // invoke returns a boxed Boolean, which is unboxed here; the null argument array again
            // means no arguments are passed.
            currentGprsEnabled = (Boolean) methodGet.invoke(connectivityManager, argObject);
            statusGprsEnabled = !currentGprsEnabled;

            // Writes the inverse, so reading true writes false, and the same value then chooses
            // between the open and close toast.
            methodSet.invoke(connectivityManager, statusGprsEnabled);

            if (FeedbackSettings.isFeedbackEnabled(getContext())) {
                FeedbackManager.getInstance().triggerFeedback();
            }
            if (statusGprsEnabled) {
                Toast.makeText(getContext(), getContext().getString(R.string.toast_open) + getDescription(),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), getContext().getString(R.string.toast_close) + getDescription(),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (SecurityException e) {
            // Each listed failure is only printed; any other runtime exception is not caught here
            // and propagates to the caller.
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Drawable getIcon() {
        return getContext().getResources().getDrawable(R.drawable.toggle_data_small);
    }

    @Override
    public Drawable getDisabledIcon() {
        return getContext().getResources().getDrawable(R.drawable.toggle_data_big);
    }

    @Override
    public String getDescription() {
        return getContext().getString(R.string.toggle_data);
    }
}
