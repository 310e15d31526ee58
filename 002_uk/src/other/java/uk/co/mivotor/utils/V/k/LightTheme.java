/*
 * Supplies the light theme's classpath stylesheet path with a white background and black
 * foreground, and reports itself as not dark.
 */
package uk.co.mivotor.utils.V.k;

import javafx.scene.paint.Color;

public final class LightTheme implements Theme {
    @Override
    public String getStylesheet() {
        return "/css/sf_light_theme_main.css";
    }

    @Override
    public Color getBackground() {
        return Color.WHITE;
    }

    @Override
    public Color getForeground() {
        return Color.BLACK;
    }

    @Override
    public boolean isDark() {
        return false;
    }
}
