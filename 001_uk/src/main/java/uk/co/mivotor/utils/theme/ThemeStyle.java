/*
 * Describes one theme: a classpath stylesheet path, background and text colours, and whether it is
 * dark.
 */
package uk.co.mivotor.utils.theme;

import javafx.scene.paint.Color;

public interface ThemeStyle
{
	String stylesheetPath();
	Color backgroundColor();
	Color textColor();
	boolean isDark();
}
