package uk.co.mivotor.utils.ah;

import java.io.FileNotFoundException;

/**
 * Provides access to read and write application settings.
 */
public interface SettingsStore {

    /**
     * Writes the specified argument.
     *
     * @param pKey the argument
     * @param pVal the value
     */
    void write(SettingKey pKey, String pVal) throws FileNotFoundException;

    /**
     * Removes the specified key.
     *
     * @param pKey the argument
     */
    void delete(SettingKey pKey);

    /**
     * Reads the specified key.
     *
     * @param pKey the argument
     */
    Object read(SettingKey pKey);
}
