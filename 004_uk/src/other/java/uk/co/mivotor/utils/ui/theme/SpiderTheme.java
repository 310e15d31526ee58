/*
 * Values each theme supplies: a file name, background and text colours, and a light-text flag.
 */
package uk.co.mivotor.utils.ui.theme;

import javafx.scene.paint.Color;

public interface SpiderTheme {

    String getFilename();

    Color getBackgroundColor();

    Color getTextColor();

    boolean useLightText();
}
