package uk.co.mivotor.analyser.g.b;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;

/**
 * Base class for field types that require token splitting before matching/parsing.
 * <p>
 * Tokens may arrive as a comma-separated list; the first usable, non-excluded item is the wanted value.
 */
public abstract class SplitFieldType extends AbstractFieldType {

    /**
     * Constructs a new SplitFieldType with the specified parameters.
     *
     * @param kind the ColumnType value that identifies this field type
     * @param name the programmatic name for this field type
     * @param displayName the human-readable name shown in UI elements
     * @param aliases the list of standard column names that map to this field
     * @param altAliases the list of alternative column names for this field
     */
    protected SplitFieldType(final ColumnType kind, final String name, final String displayName, final List<String> aliases, final List<String> altAliases) {
        // Every split subtype shares this example value; subclasses cannot pass their own.
        super(kind, name, displayName, "93.184.216.34", aliases, altAliases);
    }

    /**
     * Parses the provided token by splitting it into a list and allowing the subclass to populate the specific values.
     * <p>
     * If no usable item is found, the first item is used; a blank result is treated as unstructured data.
     * </p>
     *
     * @param token the string token to parse
     * @param consumer the consumer to populate if successful
     */
    @Override
    public final void parse(final String token, final LogFileLineBuilder consumer) {
        String firstHit = "";
        // Arrays.asList over split never yields an empty list, as split on a non-empty or empty
        // string returns at least one element, so the isEmpty branch below is always taken.
        final List<String> items = Arrays.asList(token.split(","));
        if (!items.isEmpty()) {
            firstHit = items.stream()
                            .map(String::trim)
                            .filter(IpAddresses::isValidIpv4)
                            .filter(Predicate.not(IpAddresses::isPrivateAddress))
                            .findFirst()
                            .orElse(items.get(0));
        }

        // A blank choice, such as from the token ",", goes to the fallback rather than to the
        // subclass.
        if (!firstHit.isBlank()) {
            apply(consumer, firstHit);
        } else {
            reportError(consumer, token);
        }
    }

    /**
     * Determines if the given token is a valid IP address or hostname.
     * <p>
     * Validates the token using the {@link IpAddresses} utility class, which checks for valid IP addresses and hostnames.
     * </p>
     *
     * @param token the string to examine
     * @return true if the token is a valid IP address or hostname, false otherwise
     */
    @Override
    public boolean isValid(final String token) {
        // Matching checks the whole token, not its split parts, so a comma-separated list matches
        // only if IpAddresses accepts it as given.
        return IpAddresses.isValidAddressList(token);
    }

    /**
     * Allows the subclass to populate the specific values from the selected element of the split list.
     *
     * @param consumer the consumer to populate
     * @param token the split token to populate with
     */
    protected abstract void apply(LogFileLineBuilder consumer, final String token);
}
