package uk.co.mivotor.seospider.email;

import java.util.Properties;

import javax.annotation.Nullable;

/**
 * Builds the Jakarta Mail session properties for sending through an SMTP server.
 */
public final class SmtpProperties {

	/**
	 * Holds only the static build method.
	 */
	private SmtpProperties() {
	}

	/**
	 * The server always requires authentication. TLS upgrades the plain connection with STARTTLS
	 * and refuses to send without it; SSL connects over SSL from the start.
	 *
	 * @param authMechanisms the SASL mechanisms to offer, for example "XOAUTH2"; null leaves Jakarta
	 *                       Mail's default (LOGIN, PLAIN and the others it supports)
	 */
	public static Properties build(String host, int port, EmailEncryption encryption, @Nullable String authMechanisms) {
		Properties properties = new Properties();
		properties.put("mail.smtp.host", host);
		// Properties.getProperty returns null for non-String values, so the port is stored as
		// text.
		properties.put("mail.smtp.port", Integer.toString(port));
		properties.put("mail.smtp.auth", "true");
		// An encryption value other than TLS or SSL adds no encryption property.
		switch (encryption) {
		case TLS -> {
			properties.put("mail.smtp.starttls.enable", "true");
			properties.put("mail.smtp.starttls.required", "true");
		}
		case SSL -> {
			properties.put("mail.smtp.ssl.enable", "true");
			// The SSL socket factory uses the same port as the server connection.
			properties.put("mail.smtp.socketFactory.port", Integer.toString(port));
		}
		}
		if (authMechanisms != null) {
			properties.put("mail.smtp.auth.mechanisms", authMechanisms);
		}
		return properties;
	}
}
