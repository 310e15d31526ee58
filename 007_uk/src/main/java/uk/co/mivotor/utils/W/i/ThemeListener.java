package uk.co.mivotor.utils.W.i;

/**
 * Listeners are held weakly by the service, so callers must keep their own strong reference.
 */
public interface ThemeListener {
  /**
   * Called whenever {@link ThemeService#setTheme(Theme)}
   * has changed the current theme.
   *
   * @param theme the new currently-applied theme
   */
  void onThemeChanged(Theme theme);
}
