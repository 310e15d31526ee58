package uk.co.mivotor.seospider.email;

/**
 * Encryption method for SMTP email.
 */
public enum EmailEncryption {

	TLS,

	SSL;

	/**
	 * Get encryption value from its name.
	 */
	public static EmailEncryption fromString (String securityMode) {
		// The match is exact and case-sensitive; a null mode throws NullPointerException from the
		// switch.
		return switch (securityMode) {
		case "TLS" -> TLS;
		case "SSL" -> SSL;
		default -> throw new IllegalArgumentException("Unknown email encryption method: " + securityMode);
		};
	}

}
