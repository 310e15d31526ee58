/*
 * Dark theme values: its stylesheet resource, a dark grey background, white text and isDark true,
 * for use wherever a ThemeStyle is expected.
 */
package uk.co.mivotor.utils.theme;

import javafx.scene.paint.Color;

public final class DarkThemeStyle implements ThemeStyle
{
	@Override
	public String stylesheetPath()
	{
		return "/css/sf_dark_theme_main.css";
	}

	@Override
	public Color backgroundColor()
	{
		return Color.web("#404040");
	}

	@Override
	public Color textColor()
	{
		return Color.WHITE;
	}

	@Override
	public boolean isDark()
	{
		return true;
	}
}
