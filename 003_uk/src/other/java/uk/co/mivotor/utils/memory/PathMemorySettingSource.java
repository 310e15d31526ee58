package uk.co.mivotor.utils.memory;

import uk.co.mivotor.utils.memorymanager.MemorySetting;
import java.nio.file.Path;

import uk.co.mivotor.utils.ah.PropertyFileStore;
import uk.co.mivotor.utils.utils.DigitalStorageConversions;
import uk.co.mivotor.utils.utils.MemoryUtils;

/**
 * An implementation of MemorySettingSource. Reads and writes values from PlainTextSettingsStore.
 * 
 *
 */
public final class PathMemorySettingSource extends StoredMemorySettingSource {

	/**
	 * Constructor.
	 * 
	 * @param file the file containing the valid settings
	 * @param memorySettingPrefix the prefix for the memory setting
	 */
	public PathMemorySettingSource(final Path file, final String memorySettingPrefix) {
		super(new PropertyFileStore(file, memorySettingPrefix));
	}

	@Override
	public final MemorySetting getDefault() {
		// Whole GB of total memory, rounded down, e.g. 3.9 gives 3.
		int value = (int) Math.floor(MemoryUtils.getTotalMemoryGb());
		return new MemorySetting(value, DigitalStorageConversions.Unit.GB);
	}

}
