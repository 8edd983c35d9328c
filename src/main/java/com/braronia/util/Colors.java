/*
 * Holds a fully opaque light-gray color as a packed ARGB int.
 */
package com.braronia.util;

import android.graphics.Color;

public final class Colors {
    public static final int LIGHT_GRAY = Color.argb(255, 236, 236, 236);
}
