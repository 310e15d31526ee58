/*
 * Supplies the dark theme's classpath stylesheet path and colours: a dark grey background from the
 * hex value, a white foreground, and isDark true.
 */
package uk.co.mivotor.utils.V.k;

import javafx.scene.paint.Color;

public final class DarkTheme implements Theme {
    @Override
    public String getStylesheet() {
        return "/css/sf_dark_theme_main.css";
    }

    @Override
    public Color getBackground() {
        return Color.web("#404040");
    }

    @Override
    public Color getForeground() {
        return Color.WHITE;
    }

    @Override
    public boolean isDark() {
        return true;
    }
}
