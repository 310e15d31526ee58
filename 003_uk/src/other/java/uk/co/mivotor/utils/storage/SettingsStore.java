package uk.co.mivotor.utils.storage;

import java.io.FileNotFoundException;

/**
 * <p>
 * Allows writing and reading user facing settings to and from some form of storage, such as configuration files or
 * system default storage.
 *
 */
public interface SettingsStore {

    /**
     * The value is substituted into the key's format when the store writes files.
     */
    void write(final SettingKey key, final String val) throws FileNotFoundException;
    void delete(final SettingKey key);
    /**
     * The returned type depends on the key's reader, or is a raw string for defaults.
     */
    Object read(final SettingKey key);

}
