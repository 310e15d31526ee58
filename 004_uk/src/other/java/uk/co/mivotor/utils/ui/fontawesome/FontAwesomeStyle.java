/*
 * Pairs each Font Awesome 5 style with the name it is registered and looked up under in
 * GlyphFontRegistry and the classpath path of its font file; FontAwesome5Utils reads both.
 */
package uk.co.mivotor.utils.ui.fontawesome;

public enum FontAwesomeStyle
{
    SOLID("Font Awesome 5 Free Solid", "/fonts/fa-solid-900.ttf"),
    REGULAR("Font Awesome 5 Free Regular", "/fonts/fa-regular-400.ttf"),
    BRANDS("Font Awesome 5 Brands Regular", "/fonts/fa-brands-400.ttf");

    private final String mName;
    private final String mPath;

    FontAwesomeStyle(final String name, final String path)
    {
        this.mName = name;
        this.mPath = path;
    }

    public final String getName()
    {
        return this.mName;
    }

    public final String getPath()
    {
        return this.mPath;
    }
}
