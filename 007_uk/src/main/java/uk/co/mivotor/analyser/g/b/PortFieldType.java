package uk.co.mivotor.analyser.g.b;

import java.util.Collections;

import uk.co.mivotor.analyser.g.Protocol;
import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;
import uk.co.mivotor.analyser.g.f.PortRule;
import uk.co.mivotor.ui.a.Translations;

/**
 * Field type for handling TCP/UDP port numbers in log files.
 * <p>
 * This field type recognizes numeric port values in log data (such as 80, 443, 8030, etc.)
 * and converts them into appropriate Protocol enums (HTTP, HTTPS, etc.) for metadata purposes.
 * <p>
 * PortFieldType maps standard port numbers to protocols, maps unrecognised ports to UNDEF
 * and treats non-numeric input as unstructured data.
 */
final class PortFieldType extends AbstractFieldType {


    /**
     * Constructs a new PortFieldType with default field configuration for port number handling.
     * <p>
     * Uses "80" as the default/example port number and includes the PORT field kind.
     * </p>
     */
    PortFieldType() {
        // The "80" is only the example shown for this field; parse also maps 443 to HTTPS, and
        // every other number to UNDEF.
        super(
                ColumnType.PORT,
                PortFieldType.class.getSimpleName(),
                Translations.translate("fieldtype.port"),
                "80",
                Collections.emptyList(),
                Collections.emptyList());
    }

    /**
     * Parses the port token and populates the field sink with metadata.
     * <p>
     * Attempts to parse the port number as an integer and map it to a protocol using {@link #protocolForPort(int)}.
     * If parsing fails, the token is treated as unstructured data.
     * </p>
     *
     * @param token the port number string to parse
     * @param consumer the field sink to populate with parsed metadata
     */
    @Override
    public void parse(final String token, final LogFileLineBuilder consumer) {
        try {
            // Integer.parseInt rejects a null, blank, signed-with-spaces or out-of-int-range token
            // with NumberFormatException, so all of these reach the fallback instead of setting a
            // protocol.
            int port = Integer.parseInt(token);
            // A number that parses but is not 80 or 443 still sets a protocol, UNDEF, rather than
            // falling back, so parse accepts ports that matches would reject.
            consumer.protocol(protocolForPort(port));
        } catch (NumberFormatException e) {
            reportError(consumer, token);
        }
    }

    /**
     * Determines if the given token represents a valid port number.
     * <p>
     * Checks if the token can be parsed as an integer and if that integer is contained within the known ports list.
     * </p>
     *
     * @param token the string to examine
     * @return true if the token is a valid known port number, false otherwise
     */
    @Override
    public boolean isValid(final String token) {
        boolean result = false;
        try {
            final int port = Integer.parseInt(token);
            // Matching requires membership in the known port list, which is stricter than parse; a
            // token such as "12345" parses but does not match.
            result = PortRule.knownPorts().contains(port);
        } catch (NumberFormatException e) {
            // Fall through, token is not a number
        }

        return result;
    }

    /**
     * Maps a port number to its corresponding {@link Protocol}.
     * <p>
     * If the port is not recognised, treat the protocol as UNDEF.
     * </p>
     *
     * @param port the port number to examine
     * @return the Protocol corresponding to the port number, or Protocol.UNDEF
     */
    private static Protocol protocolForPort(int port) {

        // Only 80 and 443 are mapped here; adding a port to the known list without a case here
        // gives UNDEF for it.
        final Protocol protocol = switch (port) {
            case 80 -> Protocol.HTTP;
            case 443 -> Protocol.HTTPS;
            default -> Protocol.UNDEF;
        };

        return protocol;
    }
}
