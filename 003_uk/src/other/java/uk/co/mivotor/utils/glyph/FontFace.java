/*
 * Each face pairs a family name, used as its glyph registry key, with the classpath resource its
 * font file is loaded from.
 */
package uk.co.mivotor.utils.glyph;

public enum FontFace {
    /**
     * The leading slash makes getResourceAsStream resolve these paths from the classpath root
     * rather than this package.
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

    public final String getFamily() {
        return family;
    }

    public final String getPath() {
        return path;
    }
}
