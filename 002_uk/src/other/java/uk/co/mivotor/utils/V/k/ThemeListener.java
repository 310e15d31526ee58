/*
 * This callback interface is notified when the application theme changes.
 */
package uk.co.mivotor.utils.V.k;

import uk.co.mivotor.utils.theme.ThemeStyle;
import uk.co.mivotor.utils.theme.Theme;

public interface ThemeListener {

    void onThemeChanged(ThemeStyle appTheme);
}
