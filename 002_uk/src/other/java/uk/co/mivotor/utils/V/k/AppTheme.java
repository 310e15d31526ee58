/*
 * Enumerates the two selectable themes; each constant pairs a label, obtained once when the enum
 * initialises, with its own Theme instance that a ThemeManager reads through getTheme.
 */
package uk.co.mivotor.utils.V.k;

import org.apache.commons.text.WordUtils;

import uk.co.mivotor.utils.utils.id558649308;

public enum AppTheme implements id558649308 {
    LIGHT(uk.co.mivotor.utils.w.id142006137.id1986286646("user_interface.light"), new LightTheme()),
    DARK(uk.co.mivotor.utils.w.id142006137.id1986286646("user_interface.dark"), new DarkTheme());

    private final String label;
    private final Theme theme;

    AppTheme(final String label, final Theme theme) {
        this.label = label;
        this.theme = theme;
    }

    @Override
    public String id1986286646() {
        return label;
    }

    /**
     * WordUtils.capitalize only upper-cases the first letter of each word, so an upper-case
     * constant name comes back unchanged; for example, DARK yields "DARK".
     */
    @Override
    public String id142006137() {
        return WordUtils.capitalize(name());
    }

    public Theme getTheme() {
        return theme;
    }
}
