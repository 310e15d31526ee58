package uk.co.mivotor.utils.icons;

/**
 * Enum representing fonts we use for our icons, loaded from the classpath.
 */
public enum IconFont {

  // @formatter:off

  SOLID("Font Awesome 5 Free Solid", "/fonts/fa-solid-900.ttf"),
  /**
   * The family strings must match the names used when creating glyphs, since they are the registry
   * keys.
   */
  REGULAR("Font Awesome 5 Free Regular", "/fonts/fa-regular-400.ttf"),
  BRANDS("Font Awesome 5 Brands Regular", "/fonts/fa-brands-400.ttf");

  // @formatter:on

  private final String family;
  private final String path;

  private IconFont(String family, String path) {
    this.family = family;
    this.path = path;
  }

  public final String getFamily() {
    return family;
  }

  public final String getPath() {
    return path;
  }

}
