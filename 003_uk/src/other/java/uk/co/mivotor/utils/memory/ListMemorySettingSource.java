package uk.co.mivotor.utils.memory;

import uk.co.mivotor.utils.memorymanager.MemorySetting;
import java.util.List;

import uk.co.mivotor.utils.ah.IniFileStore;
import uk.co.mivotor.utils.utils.DigitalStorageConversions;
import uk.co.mivotor.utils.utils.MemoryUtils;

/**
 * An implementation of MemorySettingSource. Reads and writes values from L4jIniSettingsStore.
 * 
 *
 */
public final class ListMemorySettingSource extends StoredMemorySettingSource {

	/**
	 * Constructor.
	 * 
	 * @param lines the .ini lines
	 * @param memorySettingPrefix the prefix for the memory setting
	 */
	public ListMemorySettingSource(final List<String> lines, final String memorySettingPrefix) {
		// The store is built before the check, since super must come first, so an empty list still
		// reaches the store constructor.
		super(new IniFileStore(lines, memorySettingPrefix));
		if (lines == null || lines.isEmpty()) {
			throw new IllegalArgumentException("Memory file must be present");
		}
	}

	@Override
	public final MemorySetting getDefault() {
		// Whole GB of total memory, rounded down, e.g. 7.9 gives 7.
		int value = (int) Math.floor(MemoryUtils.getTotalMemoryGb());
		return new MemorySetting(value, DigitalStorageConversions.Unit.GB);
	}

}
