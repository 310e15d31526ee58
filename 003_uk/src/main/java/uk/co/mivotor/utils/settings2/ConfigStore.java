package uk.co.mivotor.utils.settings2;

/**
 * Interaction with a per product configuration store.
 * Implemented by top level settings objects like {@link uk.co.mivotor.utils.settings.SettingsStore}
 */
public interface ConfigStore {

    /**
     * Gets a value for the key, or the default value if it doesn't exist.
     */
    boolean getBoolean(final String key, final boolean defaultValue);
    
    /**
     * Sets a value for the key
     */
    void setBoolean(final String key, final boolean value);

    /**
     * Gets a value for the key, or the default value if it doesn't exist.
     */
    String getString(final String key, final String defaultValue);
    
    /**
     * Sets a value for the key
     */
    void setString(final String key, final String value);

    /**
     * Gets a value for the key, or the default value if it doesn't exist.
     */
    int getInt(String key, int defaultValue);
    
    /**
     * Sets a value for the key
     */
    void setInt(String key, final int value);
    
}
