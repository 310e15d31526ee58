package uk.co.mivotor.utils.memory;

import java.util.Optional;

import uk.co.mivotor.utils.storage.AbstractSettingsStore;
import uk.co.mivotor.utils.storage.SettingKey;

/**
 * An implementation of MemorySettingSource. Reads and writes values from AbstractSettingsStore.
 * 
 *
 */
public abstract class StoredMemorySettingSource extends AbstractMemorySettingSource {

	StoredMemorySettingSource(final AbstractSettingsStore store) {
		super(store);
	}

	@Override
	public final MemorySetting get() {
		// Whatever the store holds under MEMORY is returned as the MemorySetting itself, with no
		// parsing in this class.
		return this.store.read(SettingKey.MEMORY);
	}

	/**
	 * Returns the suffixed form (e.g. "2g") of the given memory setting.
	 */
	public static Optional<String> suffixedStringOf(final Object memorySetting) {
		// Throws ClassCastException for anything that is not a MemorySetting, and a null argument
		// fails on the call below with NullPointerException.
		final MemorySetting obj = (MemorySetting) memorySetting;
		return Optional.of(obj.toSuffixedString());
	}
}
