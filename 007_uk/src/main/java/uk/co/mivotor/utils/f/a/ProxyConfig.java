package uk.co.mivotor.utils.f.a;

import java.util.Optional;

import uk.co.mivotor.utils.f.ConfigSettings;
import uk.co.mivotor.utils.j.AesGcmCrypto;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Maps proxy fields to keys in the proxy config file; only the password is stored encrypted.
 */
public final class ProxyConfig {

	private final ConfigSettings settings;

	private ProxyConfig(ProxyConfigFile settings){
		this.settings = settings;
	}

	/**
	 * Create from the {@link uk.co.mivotor.utils.f.PersistentConfig} settings.
	 *
	 * @param folder
	 * 		The folder config object pointing to the folder to write in to
	 *
	 * @return The ProxyConfig
	 */
	public static ProxyConfig create(AppDirs folder) {
		var file = new ProxyConfigFile(folder);
		return new ProxyConfig(file);
	}

	public final ProxySettings getSettings() {
		// Reads the file afresh on each call, so the result reflects the latest setters.
		return new ProxySettings(isEnabled(), getAddress(), getPort(), isUseCredentials(), getUser(), getPassword());
	}

	/**
	 * Set enabled.
	 *
	 * @param enabled The enabled flag
	 */
	public final void setEnabled(final boolean enabled) {
		this.settings.setBoolean("proxy.enabled", enabled);
	}

	/**
	 * Set the address.
	 *
	 * @param address The address
	 */
	public final void setAddress(final String address) {
		// A null address is not stored, so the previous address stays in place.
		this.settings.setString("proxy.address", address);
	}

	/**
	 * Set the port.
	 *
	 * @param port The port
	 */
	public final void setPort(final int port) {
		this.settings.setInt("proxy.port", port);
	}

	/**
	 * Set whether the proxy requires authentication.
	 *
	 * @param useCredentials The useCredentials flag
	 */
	public final void setUseCredentials(final boolean useCredentials) {
		this.settings.setBoolean("proxy.usecredentials", useCredentials);
	}

	/**
	 * Set the user.
	 *
	 * @param user The user name
	 */
	public final void setUser(final String user) {
		this.settings.setString("proxy.user", user);
	}

	/**
	 * Set the password.
	 *
	 * @param password The password
	 */
	public final void setPassword(final String password) {
		// Encrypted before storage; getPassword decrypts it on the way out.
		this.settings.setString("proxy.password", AesGcmCrypto.encrypt(password));
	}

	/**
	 * Get whether the proxy is enabled.
	 *
	 * @return Whether the proxy is enabled
	 */
	private boolean isEnabled() {
		return this.settings.getBoolean("proxy.enabled", false);
	}

	/**
	 * Get the port.
	 *
	 * @return The port
	 */
	private int getPort() {
		// The backing file returns 3128 for a missing key whatever default is passed here.
		return this.settings.getInt("proxy.port", 3128);
	}

	/**
	 * Get the address for the proxy.
	 *
	 * @return The address
	 */
	private String getAddress() {
		// A missing address comes back null and becomes an empty host in ProxySettings.
		return this.settings.getString("proxy.address", null);
	}

	/**
	 * Get whether the proxy requires authentication.
	 *
	 * @return Whether credentials are used
	 */
	private boolean isUseCredentials() {
		return this.settings.getBoolean("proxy.usecredentials", false);
	}

	/**
	 * Get the user.
	 *
	 * @return The user name
	 */
	private String getUser() {
		return this.settings.getString("proxy.user", null);
	}

	/**
	 * Get the decrypted password.
	 *
	 * @return The password, or {@code null} if none is stored
	 */
	private String getPassword() {
		// Decrypts only when a value is stored, so a missing password stays null instead of
		// reaching the cipher.
		return Optional.ofNullable(this.settings.getString("proxy.password", null))
			.map(AesGcmCrypto::decrypt)
			.orElse(null);
	}
}
