package uk.co.mivotor.utils.V.k;

/**
 * Registered through weak references, so a listener held nowhere else may be dropped and stop
 * receiving calls.
 */
public interface ThemeListener {

    void onThemeChanged(AppTheme appTheme);
}
