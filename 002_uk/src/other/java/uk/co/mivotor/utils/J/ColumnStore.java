/*
 * Loads and saves an ordered list of PrefsColumnData through a ColumnPrefs obtained from
 * PreferencesFactory. Columns are stored at consecutive indices from 0, and reading stops at the
 * first index whose canonical name is empty. Writing ends the list with such an empty entry.
 */
package uk.co.mivotor.utils.J;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ColumnStore {
	private static final Logger logger = LogManager.getLogger(ColumnStore.class);

	private final ColumnPrefs prefs;

	public ColumnStore(String name) {
		prefs = PreferencesFactory.getPreferences(name);
	}

	/**
	 * Reading stops at the first gap, so entries after a missing index are ignored. If any
	 * canonical name repeats, the stored settings are reset and an empty list is returned.
	 */
	public final List<PrefsColumnData> readColumns() {
		List<PrefsColumnData> columns = new ArrayList<>();
		int i = 0;
		PrefsColumnData column = readColumn(i);
		while (column != null) {
			columns.add(column);
			column = readColumn(++i);
		}
		Set<String> canonicalNames = new HashSet<>();
		boolean hasDuplicates = false;
		for (PrefsColumnData c : columns) {
			if (!canonicalNames.add(c.getCanonicalName())) {
				hasDuplicates = true;
				break;
			}
		}
		if (hasDuplicates) {
			logger.error("Found duplicate columns in config, resetting config");
			prefs.id142006137();
			prefs.id185793919();
			columns.clear();
		}
		return columns;
	}

	public final void writeColumns(List<PrefsColumnData> columns) {
		int i = 0;
		for (PrefsColumnData column : columns) {
			prefs.setCanonicalName(i, column.getCanonicalName());
			prefs.setBaseName(i, column.getBaseName());
			prefs.setGroupName(i, column.getGroupName());
			prefs.setWidth(i, column.getWidth());
			prefs.setVisible(i, column.isShown());
			prefs.setSortType(i, column.getSortType());
			i++;
		}
		// Marks the end of the list so that older entries at higher indices are not read back. For
		// example, writing 3 columns over 5 saved ones clears canonical_name_3, and the next read
		// returns 3.
		prefs.setCanonicalName(i, "");
		prefs.id185793919();
	}

	public final void clear() {
		prefs.id142006137();
	}

	/**
	 * Returns null when the canonical name at this index is empty, which is what ends the loop in
	 * readColumns.
	 */
	private PrefsColumnData readColumn(int index) {
		String columnName = prefs.getCanonicalName(index);
		if (!columnName.isEmpty()) {
			return new PrefsColumnData(
					columnName,
					prefs.getBaseName(index),
					prefs.getGroupName(index),
					prefs.getWidth(index),
					prefs.isVisible(index),
					prefs.getSortType(index)
			);
		}
		return null;
	}
}
