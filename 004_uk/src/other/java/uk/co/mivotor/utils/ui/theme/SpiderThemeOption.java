/*
 * Lists the selectable themes, pairing each display name with one theme instance. Each instance is
 * created when the enum loads, so every getTheme call on an option returns the same shared object.
 */
package uk.co.mivotor.utils.ui.theme;

public enum SpiderThemeOption {

    LIGHT("Light", new SpiderLightTheme()),
    DARK("Dark", new SpiderDarkTheme());

    private final String mName;
    private final SpiderTheme mTheme;

    SpiderThemeOption(String name, SpiderTheme theme) {
        this.mName = name;
        this.mTheme = theme;
    }

    public final String getName() {
        return mName;
    }

    public final SpiderTheme getTheme() {
        return mTheme;
    }
}
