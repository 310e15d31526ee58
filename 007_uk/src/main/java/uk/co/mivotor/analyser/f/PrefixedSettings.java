/*
 * Wraps a shared settings store so that each read and write of a boolean, double or string uses a
 * key formed from the prefix, a dot, then the caller's key. Instances come from SettingsFactory,
 * since the constructor is package-private.
 */
package uk.co.mivotor.analyser.f;

import java.util.Optional;
import java.util.OptionalDouble;

import uk.co.mivotor.utils.utils.PropertiesSettings;

/**
 * Simple primitive settings (bool, double, string) stored under a key prefix.
 */
public final class PrefixedSettings
{
	private final PropertiesSettings store;
	private final String      prefix;
	
	/**
	 * The WorkspaceSettings argument is kept as its PropertiesSettings supertype, because only
	 * those typed accessors are used.
	 */
	PrefixedSettings(uk.co.mivotor.analyser.workspace.WorkspaceSettings store, String prefix)
	{
		this.store = store;
		this.prefix = prefix;
	}
	
	public void setBoolean(String key, boolean value)
	{
		store.setBoolean(key(key), value);
	}
	
	public Optional<Boolean> getBoolean(String key)
	{
		return store.getBoolean(key(key));
	}
	
	public OptionalDouble getDouble(String key)
	{
		return store.getDouble(key(key));
	}
	
	public void setDouble(String key, double value)
	{
		store.setDouble(key(key), value);
	}
	
	public void setString(String key, String value)
	{
		store.setString(key(key), value);
	}
	
	public Optional<String> getString(String key)
	{
		return store.getString(key(key));
	}
	
	/**
	 * Example: prefix "a.b.view" and key "zoom" give the stored key "a.b.view.zoom".
	 */
	private String key(String key)
	{
		return prefix + "." + key;
	}
}
