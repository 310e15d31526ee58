/*
 * Holds column prefs built once from column getters in memory only; saving is a no-op, so changes
 * last only as long as this object.
 */
package uk.co.mivotor.utils.ui.javafx.util;

import java.util.List;
import java.util.stream.Collectors;

import uk.co.mivotor.utils.prefs.PrefsColumnData;
import uk.co.mivotor.utils.utils.SortType;

/**
 * This class keeps the prefs data in memory only; saving does nothing.
 */
public class MemoryColumnPrefsAccess implements ColumnPrefsAccess {

    private List<PrefsColumnData> prefsList;

    public MemoryColumnPrefsAccess(List<? extends ColumnPrefsGetter> columnGetters) {
        // Each getter's base name fills the canonical, base and group name slots; width,
        // visibility and default search come from the getter, and sort starts unsorted.
        prefsList = columnGetters.stream()
                .map(p -> new PrefsColumnData(p.getBaseName(),
                        p.getBaseName(), p.getBaseName(),
                        p.getWidth(),
                        p.isVisible(),
                        SortType.UNSORTED,
                        p.isDefaultSearchEnabled()))
                .collect(Collectors.toList());
    }

    @Override
    public List<PrefsColumnData> getColumnPrefs() {
        return prefsList;
    }

    @Override
    public void saveColumnPrefs() {

    }
}
