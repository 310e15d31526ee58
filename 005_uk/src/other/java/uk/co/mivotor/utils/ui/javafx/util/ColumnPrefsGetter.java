/*
 * Describes one table column: its names, group, default width and flags, which are read when
 * building and matching saved column preferences.
 */
package uk.co.mivotor.utils.ui.javafx.util;

public interface ColumnPrefsGetter {

    String getCanonicalName();

    String getUserFacingBaseName();

    String getDisplayBaseName();

    String getGroupName();

    double getWidth();

    boolean isVisible();

    boolean isDynamic();

    boolean isDefaultSearchColumn();
}
