/*
 * Callback that ThemeManager invokes with the new theme when applyTheme switches themes.
 */
package uk.co.mivotor.utils.theme;

public interface ThemeListener
{
	void onThemeChanged(Theme theme);
}
