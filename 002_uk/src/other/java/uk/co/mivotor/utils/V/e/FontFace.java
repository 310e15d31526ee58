package uk.co.mivotor.utils.V.e;

/**
 * Describes a 'face' of Font-Awesome icons, e.g. Regular, Solid or Brands.
 */
public enum FontFace {

    /**
     * The family strings are the registry keys used by FontAwesome.glyph, and the paths are
     * classpath resources loaded by registerFonts. Both must stay in step with the bundled font
     * files.
     */
    SOLID("Font Awesome 5 Free Solid", "/fonts/fa-solid-900.ttf"),
    REGULAR("Font Awesome 5 Free Regular", "/fonts/fa-regular-400.ttf"),
    BRANDS("Font Awesome 5 Brands Regular", "/fonts/fa-brands-400.ttf");

    private final String family;
    private final String path;

    FontFace(String family, String path) {
        this.family = family;
        this.path = path;
    }

    /**
     * Returns the font-family described by this face
     */
    public final String family() {
        return family;
    }

    /**
     * Returns the classpath path to the font definition (e.g. *.ttf).
     */
    public final String path() {
        return path;
    }

}
