/*
 * Reads and writes boolean, string and int settings by string key; each getter also takes a
 * default value.
 */
package uk.co.mivotor.utils.f;

public interface ConfigSettings {
	boolean getBoolean(String key, boolean defaultValue);

	void setBoolean(String key, boolean value);

	String getString(String key, String defaultValue);

	void setString(String key, String value);

	int getInt(String key, int defaultValue);

	void setInt(String key, int value);
}
