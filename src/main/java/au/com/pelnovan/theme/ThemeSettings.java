/*
 * Maps an index to one of five BuildConfig colour strings and parses it with Color.parseColor.
 */
package au.com.pelnovan.theme;

import android.content.Context;
import android.graphics.Color;

import au.com.pelnovan.BuildConfig;

/**
 * The build's theme colours by index: 0 primary, 1 secondary, 2 and 3 the text colours, 4 buttons.
 */
public class ThemeSettings {

    private static final String[] COLORS = {BuildConfig.THEME_COLOR_PRIMARY, BuildConfig.THEME_COLOR_SECONDARY,
            BuildConfig.TEXT_COLOR_PRIMARY, BuildConfig.TEXT_COLOR_SECONDARY, BuildConfig.BUTTON_COLOR};

    public static int getColor(Context context, int index) {
        // An index outside 0 to 4 throws, as does a string that parseColor cannot read.
        return Color.parseColor(COLORS[index]);
    }
}
