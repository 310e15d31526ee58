/*
 * Parses the email encryption mode from its exact, case-sensitive name; any other string,
 * including "tls", throws.
 */
package uk.co.mivotor.seospider.email;

public enum EmailEncryption {
	TLS,
	SSL;
	
	public static EmailEncryption parse(String encryption) {
		var out = switch (encryption) {
		case "TLS" -> TLS;
		case "SSL" -> SSL;
		default    -> throw new IllegalArgumentException(
			"Unknown email encryption method: " + encryption 
		);
		};
		
		return out;
	}
}
