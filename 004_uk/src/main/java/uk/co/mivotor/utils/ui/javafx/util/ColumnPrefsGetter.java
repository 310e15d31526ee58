/*
 * Read-only column description: names, group, width, visibility, dynamic flag and default search
 * setting.
 */
package uk.co.mivotor.utils.ui.javafx.util;

public interface ColumnPrefsGetter {
    String getCanonicalName();

    String getBaseName();

    String getDisplayBaseName();

    String getGroupName();

    double getWidth();

    boolean isVisible();

    boolean isDynamic();

    boolean isDefaultSearchEnabled();
}
