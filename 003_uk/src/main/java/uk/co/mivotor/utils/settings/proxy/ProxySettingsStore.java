/*
 * Maps each ProxySettings field to its own key in a ConfigStore: each setter writes one key, and
 * getSettings reads all six back, using defaults for missing keys. Only the password is
 * transformed, encrypted with AesGcmCipher when written and decrypted when read, so whatever sits
 * under the password key is passed to decrypt.
 */
package uk.co.mivotor.utils.settings.proxy;

import java.util.Optional;

import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.settings2.ConfigStore;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Reads / writes {@link ProxySettings} in the product's {@link ConfigStore}, encrypting the password with
 * {@link AesGcmCipher} on write and decrypting on read.
 */
public final class ProxySettingsStore {

	/**
	 * Returned by getPort when no port is stored; ProxySetup.getSystemSettings falls back to the
	 * same number.
	 */
	private static int DEFAULT_PORT = 3128;
	
	private static final String KEY_ENABLED = "proxy.enabled";
	private static final String KEY_ADDRESS = "proxy.address";
	private static final String KEY_PORT = "proxy.port";
	private static final String KEY_USE_CREDENTIALS = "proxy.usecredentials";
	private static final String KEY_USER = "proxy.user";
	private static final String KEY_PASSWORD = "proxy.password";

	private final ConfigStore m_config;

	public ProxySettingsStore(final ProxyConfigFile inConfig) {
		m_config = inConfig;
	}
	
	/**
	 * Pairs a new ProxyConfigFile for the given directories with a new store; each call builds
	 * fresh instances.
	 */
	public static ProxySettingsStore forLocation(final AppDirs inDirs) {
		ProxyConfigFile store = new ProxyConfigFile(inDirs);
		ProxySettingsStore proxyStore = new ProxySettingsStore(store);
		return proxyStore;
	}

	/** @return the current settings, with the password decrypted (or {@code null}). */
	public ProxySettings getSettings() {
		// A missing address, user or password comes back as null here, and ProxySettings turns it
		// into an empty string, so the returned settings never hold null.
		return new ProxySettings(
				isEnabled()
				, getAddress()
				, getPort()
				, isUseCredentials()
				, getUser()
				, getPassword()
			);
	}

	public void setEnabled(final boolean inEnabled) {
		m_config.setBoolean(KEY_ENABLED, inEnabled);
	}

	public void setAddress(final String inAddress) {
		m_config.setString(KEY_ADDRESS, inAddress);
	}

	public void setPort(final int inPort) {
		m_config.setInt(KEY_PORT, inPort);
	}

	public void setUseCredentials(final boolean inUseCredentials) {
		m_config.setBoolean(KEY_USE_CREDENTIALS, inUseCredentials);
	}

	public void setUser(final String inUser) {
		m_config.setString(KEY_USER, inUser);
	}

	/** Encrypts the password prior to persisting. */
	public void setPassword(final String inPassword) {
		m_config.setString(KEY_PASSWORD, AesGcmCipher.encrypt(inPassword));
	}
	
	private boolean isEnabled() {
		// Defaults to disabled when the key is absent; isUseCredentials likewise defaults to
		// false.
		return m_config.getBoolean(KEY_ENABLED, false);
	}

	private int getPort() {
		int port = m_config.getInt(KEY_PORT, DEFAULT_PORT);
		return port;
	}

	private String getAddress() {
		String address = m_config.getString(KEY_ADDRESS, null);
		return address;
	}

	private boolean isUseCredentials() {
		return m_config.getBoolean(KEY_USE_CREDENTIALS, false);
	}

	private String getUser() {
		String user = m_config.getString(KEY_USER, null);
		return user;
	}

	/** Decrypts the stored password. */
	private String getPassword() {
		// Only a present value reaches AesGcmCipher.decrypt; a missing key yields null and skips
		// decryption.
		String password = Optional.ofNullable(m_config.getString(KEY_PASSWORD, null))
				.map(AesGcmCipher::decrypt).orElse(null);
		return password;
	}

}
