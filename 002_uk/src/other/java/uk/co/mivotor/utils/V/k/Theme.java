/*
 * Describes a theme by its classpath stylesheet path, background and foreground colours, and dark
 * flag.
 */
package uk.co.mivotor.utils.V.k;

import javafx.scene.paint.Color;

public interface Theme {

    String getStylesheet();

    Color getBackground();

    Color getForeground();

    boolean isDark();
}
