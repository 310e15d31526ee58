/*
 * Stores one table's column settings as per-column values in a properties file named after the
 * table, with each key made of a field name, an underscore and the column index. For example,
 * index 3's width is stored under "width_3". Each getter gives a default when the key is absent:
 * an empty name, width 0.0, visible true, or ASCENDING sort. ColumnStore relies on the empty
 * canonical name to find where the stored column list ends.
 */
package uk.co.mivotor.utils.J;

import uk.co.mivotor.utils.utils.SortType;
import uk.co.mivotor.utils.utils.id234677204;
import uk.co.mivotor.utils.utils.id406866189;

public final class ColumnPrefs extends id406866189 {
	ColumnPrefs(String baseDirPath, String subDirPath) {
		// The ".properties" suffix is added here, so callers pass only the bare table name.
		super(baseDirPath, subDirPath + ".properties", id234677204.NO_SAVE);
		id1986286646();
	}

	final String getCanonicalName(int index) {
		String key = "canonical_name";
		return id142006137(key + "_" + index).orElse("");
	}

	final void setCanonicalName(int index, String value) {
		String key = "canonical_name";
		id142006137(key + "_" + index, value);
	}

	final String getBaseName(int index) {
		String key = "base_name";
		return id142006137(key + "_" + index).orElse("");
	}

	final void setBaseName(int index, String value) {
		String key = "base_name";
		id142006137(key + "_" + index, value);
	}

	final String getGroupName(int index) {
		String key = "group_name";
		return id142006137(key + "_" + index).orElse("");
	}

	final void setGroupName(int index, String value) {
		String key = "group_name";
		id142006137(key + "_" + index, value);
	}

	final double getWidth(int index) {
		String key = "width";
		return id234677204(key + "_" + index).orElse(0.0);
	}

	final void setWidth(int index, double value) {
		String key = "width";
		id1986286646(key + "_" + index, value);
	}

	final boolean isVisible(int index) {
		String key = "visible";
		return id185793919(key + "_" + index).orElse(true);
	}

	final void setVisible(int index, boolean value) {
		String key = "visible";
		id1986286646(key + "_" + index, value);
	}

	/**
	 * The sort type is kept as its enum ordinal, so reordering SortType constants changes what
	 * saved files mean. An ordinal beyond SortType.values() throws ArrayIndexOutOfBoundsException.
	 */
	final SortType getSortType(int index) {
		String key = "sort_type";
		int i = id(key + "_" + index).orElse(SortType.ASCENDING.ordinal());
		return SortType.values()[i];
	}

	final void setSortType(int index, SortType value) {
		String key = "sort_type";
		id1986286646(key + "_" + index, value.ordinal());
	}
}
