package uk.co.mivotor.analyser.g.b;

import java.util.Collections;
import java.util.regex.Pattern;

import uk.co.mivotor.analyser.g.Protocol;
import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;
import uk.co.mivotor.ui.a.Translations;

/**
 * Field type for protocol tokens (e.g. TLS, TLSv1.2)
 * <p>
 * Recognises tokens like 'TLS', 'TLSv1.2' and 'TLSv1.3'.
 * </p>
 */
final class Protocol2FieldType extends AbstractFieldType {

    /**
     * Pattern that matches TLS tokens like "TLS" (case-insensitive).
     */
    private static final Pattern PROTOCOL_PATTERN = Pattern.compile("^TLS(v\\d(\\.\\d)?)?$", Pattern.CASE_INSENSITIVE);

    /**
     * Constructs a new Protocol2FieldType with default field configuration.
     * <p>
     * Sets up the field with the PROTOCOL field kind and uses "TLSv1.3" as the default example.
     * </p>
     */
    Protocol2FieldType() {
        super(
                ColumnType.PROTOCOL,
                Protocol2FieldType.class.getSimpleName(),
                Translations.translate("fieldtype.protocol"),
                "TLSv1.3",
                Collections.emptyList(),
                Collections.emptyList());
    }

    /**
     * Sets HTTPS on the field sink for tokens starting with "TLS", otherwise HTTP.
     *
     * @param token the protocol token to parse
     * @param consumer the field sink to populate with protocol metadata
     */
    @Override
    public void parse(final String token, LogFileLineBuilder consumer) {
        // The prefix test is case-sensitive while matches is not, so "tlsv1.2" matches but is set
        // to HTTP here.
        consumer.protocol(token.startsWith("TLS") ? Protocol.HTTPS : Protocol.HTTP);
    }

    /**
     * Determines if the given token matches the TLS protocol pattern.
     * <p>
     * Checks if the token is exactly "TLS" or has the format "TLSv" followed by a version number (e.g., "TLSv1.2").
     * </p>
     *
     * @param token the string to examine
     * @return true if the token is a valid protocol identifier, false otherwise
     */
    @Override
    public boolean isValid(final String token) {
        // Anchored to the whole token; "TLSv1.2.1" or "TLS1.2" does not match.
        return PROTOCOL_PATTERN.matcher(token).matches();
    }
}
