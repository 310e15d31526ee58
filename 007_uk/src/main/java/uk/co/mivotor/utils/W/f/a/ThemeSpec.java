/*
 * A selectable theme whose short title and tooltip both default to its full title.
 */
package uk.co.mivotor.utils.W.f.a;

public interface ThemeSpec {
    String getId();

    String getIconPath();

    default String getShortTitle() {
        return getTitle();
    }

    default String getTooltip() {
        return getTitle();
    }

    String getTitle();

    double getScale();

    boolean isEnabled();
}
