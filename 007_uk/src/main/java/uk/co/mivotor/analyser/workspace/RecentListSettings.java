/*
 * Keeps a recently-used list of strings in workspace.properties under numbered lru_ keys,
 * auto-saved; create loads the file before returning.
 */
package uk.co.mivotor.analyser.workspace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.mivotor.utils.utils.PropertiesSettings;
import uk.co.mivotor.utils.utils.SaveMode;

public final class RecentListSettings extends PropertiesSettings {
	private RecentListSettings(final String pPath) {
		super(pPath, "workspace.properties", SaveMode.AUTO_SAVE);
	}


	public static RecentListSettings create(final String pPath) {
		final RecentListSettings settings = new RecentListSettings(pPath);
		settings.load();
		return settings;
	}


	/**
	 * Writes from lru_0 upward in input order, then removes keys from the input size up to pLimit.
	 * For example, 2 entries with limit 5 clear lru_2 to lru_4.
	 */
	public final void saveList(final List<String> pInput, final int pLimit) {
		int i;
		for (i = 0; i < pInput.size(); i++) {
			setString("lru_" + i, pInput.get(i));
		}
		for (int j = i; j < pLimit; j++) {
			remove("lru_" + j);
		}
	}


	/**
	 * Skips missing keys, then reverses, so the result is in the opposite order to the one
	 * saveList wrote.
	 */
	public final List<String> loadList(final int pLimit) {
		final List<String> list = new ArrayList<>();
		for (int i = 0; i < pLimit; i++) {
			getString("lru_" + i).ifPresent(list::add);
		}
		Collections.reverse(list);
		return list;
	}


	@Override
	protected final void setDefaults() {}
}
