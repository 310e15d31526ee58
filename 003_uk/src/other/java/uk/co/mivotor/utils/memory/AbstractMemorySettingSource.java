package uk.co.mivotor.utils.memory;

import uk.co.mivotor.utils.memorymanager.MemorySetting;
import java.io.FileNotFoundException;

import uk.co.mivotor.utils.launchmanager.LaunchParameter;
import uk.co.mivotor.utils.ah.SettingsStore;

/** A source for memory settings. */
public abstract class AbstractMemorySettingSource implements MemorySettingSource {

	final SettingsStore store;

	protected AbstractMemorySettingSource(final SettingsStore store) {
		this.store = store;
	}

	/**
	 * Sets the value.
	 * 
	 * @param value the value to set
	 * @throws FileNotFoundException if a Properties file is being used and that file is not found
	 */
	@Override
	public final void set(final MemorySetting value) throws FileNotFoundException {
		// Stored in suffixed form, e.g. "2g", so units without a suffix write "null".
		this.store.write(LaunchParameter.MEMORY, value.toSuffixedString());
	}

}
