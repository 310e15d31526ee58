/*
 * Dark theme values: a dark grey background with white text, so useLightText returns true, plus
 * the fixed file name sf_dark_theme.
 */
package uk.co.mivotor.utils.ui.theme;

import javafx.scene.paint.Color;

public class SpiderDarkTheme implements SpiderTheme {

    @Override
    public String getFilename() {
        return "sf_dark_theme";
    }

    @Override
    public Color getBackgroundColor() {
        return Color.web("#404040");
    }

    @Override
    public Color getTextColor() {
        return Color.WHITE;
    }

    @Override
    public boolean useLightText() {
        return true;
    }
}
