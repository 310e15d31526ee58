/*
 * Reads the memory setting stored under LaunchParameter.MEMORY in a DefaultsStore for the user
 * home folder, and writes go through the inherited set. An empty stored string or a parse failure
 * yields MemorySetting.DEFAULT, while getDefault gives total memory in whole gigabytes.
 */
package uk.co.mivotor.utils.memory;

import uk.co.mivotor.utils.memorymanager.MemorySetting;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.ah.DefaultsStore;
import uk.co.mivotor.utils.launchmanager.LaunchParameter;
import uk.co.mivotor.utils.utils.DigitalStorageConversions;
import uk.co.mivotor.utils.utils.MemoryUtils;

/**
 * Reads and writes values from a user Properties file.
 *
 */
public class PropertyMemorySettingSource extends AbstractMemorySettingSource {

	private static final Logger LOGGER = LogManager.getLogger(PropertyMemorySettingSource.class);

	public PropertyMemorySettingSource(final String userHomeFolder) {
		super(new DefaultsStore(userHomeFolder));
	}

	@Override
	public final MemorySetting get() {
		MemorySetting currentMemorySetting = MemorySetting.DEFAULT;
		final String currentMemorySettingStr = this.store.read(LaunchParameter.MEMORY);
		if (currentMemorySettingStr.length() > 0) {
			// The last character is taken as the unit and the rest as the number, e.g. "512m"
			// gives 512 and "m"; a one-character string leaves an empty number that parseInt
			// rejects.
			final String valuePortion =
					currentMemorySettingStr.substring(0, currentMemorySettingStr.length() - 1);
			final String unitPortion =
					currentMemorySettingStr.substring(currentMemorySettingStr.length() - 1);

			try {
				final int value = Integer.parseInt(valuePortion);
				currentMemorySetting = new MemorySetting(value, unitPortion);
			} catch (IllegalArgumentException ex) {
				LOGGER.warn(String.format("Exception parsing string '%s'", currentMemorySettingStr), ex);
			}
		}
		return currentMemorySetting;
	}

	@Override
	public final MemorySetting getDefault() {
		// Rounded down, e.g. 15.7 GB of memory gives 15.
		int value = (int) Math.floor(MemoryUtils.getTotalMemoryGb());
		return new MemorySetting(value, DigitalStorageConversions.Unit.GB);
	}



}
