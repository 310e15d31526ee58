/*
 * Immutable mail settings whose username becomes the sender address. The SMTP properties are null
 * when built with the two-argument constructor, and SmtpEmailNotifier refuses such settings with a
 * NullPointerException.
 */
package uk.co.mivotor.seospider.email;

import java.util.Properties;

import javax.annotation.Nullable;

public final class EmailSettings {

	private final String username;
	private final String password;
	private final Properties smtpProperties;

	public EmailSettings (String emailAddress, String password, @Nullable Properties smtpProperties) {
		super();
		this.username = emailAddress;
		this.password = password;
		this.smtpProperties = smtpProperties;
	}

	public EmailSettings (String emailAddress, String password) {
		this(emailAddress, password, null);
	}

	public final String getUsername () {
		return username;
	}

	public final String getPassword () {
		return password;
	}

	@Nullable
	public final Properties getSmtpProperties () {
		return smtpProperties;
	}

}
