/*
 * Light theme values: its stylesheet resource, white background, black text and isDark false;
 * ThemeManager keeps its own instance for getLightStylesheetUrl.
 */
package uk.co.mivotor.utils.theme;

import javafx.scene.paint.Color;

public final class LightThemeStyle implements ThemeStyle
{
	@Override
	public String stylesheetPath()
	{
		return "/css/sf_light_theme_main.css";
	}

	@Override
	public Color backgroundColor()
	{
		return Color.WHITE;
	}

	@Override
	public Color textColor()
	{
		return Color.BLACK;
	}

	@Override
	public boolean isDark()
	{
		return false;
	}
}
