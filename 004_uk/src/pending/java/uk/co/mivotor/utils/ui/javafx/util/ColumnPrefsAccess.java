/*
 * Gives access to a list of column prefs entries and a call to save them.
 */
package uk.co.mivotor.utils.ui.javafx.util;

import java.util.List;

import uk.co.mivotor.utils.prefs.PrefsColumnData;

public interface ColumnPrefsAccess {

    List<PrefsColumnData> getColumnPrefs();

    void saveColumnPrefs();
}
