/*
 * Uses reflection to look up a static field by name on the Drawables or Ids class and returns its
 * int value.
 */
package com.xiaomi.miclick.util;

import com.xiaomi.preferenceattrs.Drawables;
import com.xiaomi.preferenceattrs.Ids;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ConstantReader {

    private static int readStaticInt(Class target, String name) {
        // Returns -1 when the field is missing, is not static, or getInt throws (for example on a
        // non-int type); the exception is swallowed.
        int res = -1;
        try {
            Field field = target.getDeclaredField(name);
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers)) {
                res = field.getInt(null);
            }
        } catch (Exception e) {
            // ignore
        }
        return res;
    }

    public static int readDrawableId(String name) {
        return readStaticInt(Drawables.class, name);
    }

    public static int readStringId(String name) {
        return readStaticInt(Ids.class, name);
    }
}
