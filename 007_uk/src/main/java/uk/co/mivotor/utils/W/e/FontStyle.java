/*
 * Pairs each font style with the family name it is registered and looked up under and the
 * classpath resource of its font file, which Glyphs.registerFonts loads.
 */
package uk.co.mivotor.utils.W.e;

public enum FontStyle {
  SOLID("Font Awesome 5 Free Solid", "/fonts/fa-solid-900.ttf"),
  REGULAR("Font Awesome 5 Free Regular", "/fonts/fa-regular-400.ttf"),
  BRANDS("Font Awesome 5 Brands Regular", "/fonts/fa-brands-400.ttf");

  private final String family;
  private final String path;

  FontStyle(final String family, final String path) {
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
