/*
 * Turns four fraction strings into one packed Android ARGB color int.
 */
package com.seldenor.company.ui.profilelist.list.colors;

import android.graphics.Color;

public class ColorParser {

    public static int parseArgb(String a, String r, String g, String b) {
        // Each part is scaled by 255 and truncated toward zero, so "1" gives 255 and "0.5" gives
        // 127.
        return Color.argb(
                (int)(Double.valueOf(a) * 255),
                (int)(Double.valueOf(r) * 255),
                (int)(Double.valueOf(g) * 255),
                (int)(Double.valueOf(b) * 255)
        );
    }
}
