package uk.co.mivotor.utils.memory;

import uk.co.mivotor.utils.memorymanager.MemorySetting;
import java.io.FileNotFoundException;

/** A source for memory settings. */
public interface MemorySettingSource {

	/**
	 * Sets the value.
	 * 
	 * @param value the value to set
	 * @throws FileNotFoundException if a Properties file is being used and that file is not found
	 */
	void set(final MemorySetting value) throws FileNotFoundException;

	/** Gets the current value from this source. May be the default if none is set. */
	MemorySetting get();

	/** Gets the default value. */
	MemorySetting getDefault();
}
