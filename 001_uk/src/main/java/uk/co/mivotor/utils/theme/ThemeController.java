package uk.co.mivotor.utils.theme;

import javafx.stage.Window;

public interface ThemeController
{
	void watchWindow(Window window);

	void addListener(ThemeListener listener);

	// Apply the given theme style to all added windows
	void applyTheme(Theme theme);

	/**
	 * Requires a theme to have been applied already.
	 */
	void reapplyTheme();

	Theme currentTheme();

	void setAccentHue(Double hue);
}
