/*
 * This contract tracks windows and listeners, switches and reapplies the theme, and sets the scale
 * used in scene styling.
 */
package uk.co.mivotor.utils.V.k;

import javafx.stage.Window;

public interface ThemeManager {

    void addWindow(Window window);

    void addListener(ThemeListener listener);

    void setTheme(AppTheme theme);

    void reapplyTheme();

    AppTheme getTheme();

    void setScale(Double scale);
}
