/*
 * The two supported encryption choices, parsed from their names.
 */
package uk.co.mivotor.seospider.q;

/**
 * Represents the supported email encryption methods.
 *
 */
public enum EncryptionMethod {

    TLS, SSL;

    public static EncryptionMethod fromString(String method) {
        // Matches exact upper-case names only: "tls" throws IllegalArgumentException, and a null
        // string throws NullPointerException.
        return switch (method) {
            case "TLS" -> TLS;
            case "SSL" -> SSL;
            default -> throw new IllegalArgumentException("Unknown email encryption method: " + method);
        };
    }
}
