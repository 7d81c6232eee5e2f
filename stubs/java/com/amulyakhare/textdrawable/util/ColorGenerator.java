/*
 * Stands in for ColorGenerator of the TextDrawable library, which is not served here. Only what the
 * project calls: DEFAULT, a fixed palette, and getColor(key), which always gives the same palette
 * colour for equal keys.
 */
package com.amulyakhare.textdrawable.util;

import java.util.Arrays;
import java.util.List;

public class ColorGenerator {

    public static final ColorGenerator DEFAULT = new ColorGenerator(Arrays.asList(
            0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB, 0xFF64B5F6,
            0xFF4FC3F7, 0xFF4DD0E1, 0xFF4DB6AC, 0xFF81C784, 0xFFAED581, 0xFFFF8A65,
            0xFFD4E157, 0xFFFFD54F, 0xFFFFB74D, 0xFFA1887F, 0xFF90A4AE));

    private final List<Integer> colors;

    private ColorGenerator(List<Integer> colors) {
        this.colors = colors;
    }

    /** A null key counts as hash 0. */
    public int getColor(Object key) {
        int hash = key == null ? 0 : key.hashCode();
        return colors.get(Math.floorMod(hash, colors.size()));
    }
}
