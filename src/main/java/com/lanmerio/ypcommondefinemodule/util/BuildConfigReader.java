/*
 * Reads a public static field of the app's BuildConfig class by name through reflection and
 * returns the value boxed as Object.
 */
package com.lanmerio.ypcommondefinemodule.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

public class BuildConfigReader {

    public static Object getBuildConfigValue(String fieldName) {
        try {
            Class<?> clazz = null;
            clazz = Class.forName("com.lanmerio.veltezo.BuildConfig");
            Field field = clazz.getField(fieldName);
            // Passing null as the receiver is what makes this work, and it only succeeds for
            // static fields.
            return field.get(null);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchFieldException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IndexOutOfBoundsException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Any failure is printed and yields an empty String, so callers that cast the result to
        // another type must allow for a String.
        return "";

    }


}
