/*
 * Holds a username, password and optional mail session properties; settings built with the
 * two-argument constructor have null properties, and SmtpEmailSender refuses those.
 */
package uk.co.mivotor.seospider.email;

import java.util.Properties;

import javax.annotation.Nullable;

public final class SmtpSettings {

	private final String username;
	
	private final String password;

	private final Properties properties;
	
	public SmtpSettings(String username, String password, @Nullable Properties properties) {
		this.username = username;
		this.password = password;
		this.properties = properties;
	}
	
	public SmtpSettings(String username, String password) {
		this(username, password, null);
	}
	
	public final String getUsername() {
		return username;
	}

	public final String getPassword() {
		return password;
	}

	@Nullable
	public final Properties getProperties() {
		return properties;
	}

}
