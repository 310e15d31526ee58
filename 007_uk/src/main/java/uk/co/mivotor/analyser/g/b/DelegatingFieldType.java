package uk.co.mivotor.analyser.g.b;

import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;
import uk.co.mivotor.utils.Text;

/**
 * A field type that delegates all parsing and matching operations to another field definition
 * after cleaning the token input.
 * <p>
 * This class serves as a bridge between the field definition system and the parsing engine,
 * applying cleaning logic to tokens before they're processed by the delegated field definition.
 * </p>
 */
public final class DelegatingFieldType extends AbstractFieldType {

    /**
     * The underlying field definition that will receive the cleaned tokens.
     */
    private final FieldType delegate;

    /**
     * Creates a new delegating field type that forwards operations to the specified field definition.
     * <p>
     * The constructor initializes this field type with all metadata from the provided {@code delegate},
     * ensuring consistent behaviour of this delegating field.
     * </p>
     *
     * @param delegate the field definition that will process the cleaned tokens
     */
    public DelegatingFieldType(final FieldType delegate) {
        // All metadata is copied from the delegate, so this type lists the same kind, names and
        // aliases as the one it wraps.
        super(delegate.getColumnType(),
                delegate.getLabel(),
                delegate.getKey(),
                delegate.getExample(),
                delegate.getNames(),
                delegate.getAliases());
        this.delegate = delegate;
    }

    /**
     * Parses the provided token after applying cleaning logic, then forwards
     * the cleaned token to the delegated field definition's parser.
     * <p>
     * The cleaning removes unwanted characters according to the rules in {@link Text#CLEANER}.
     * </p>
     *
     * @param token the raw string token to parse
     * @param consumer the line builder that receives the parsed value
     */
    @Override
    public void parse(final String token, final LogFileLineBuilder consumer) {
        // Cleaning happens only on parse; isValid passes the raw token, so the delegate must
        // accept uncleaned input when matching.
        final String cleanedToken = Text.CLEANER.clean(token);
        delegate.parse(cleanedToken, consumer);
    }

    /**
     * Determines if the given token matches the delegated field definition's matching criteria.
     * <p>
     * Delegates the matching decision directly to the underlying field definition.
     * </p>
     *
     * @param token the string to examine
     * @return true if the token matches the delegate's pattern, otherwise false
     */
    @Override
    public boolean isValid(final String token) {
        // The token is not cleaned here, unlike in parse.
        return delegate.isValid(token);
    }

    /**
     * Indicates whether some other object is equal to this field type.
     * <p>
     * Delegates equality comparison to the underlying field definition to ensure
     * consistent equality semantics.
     * </p>
     *
     * @param o the object to compare with
     * @return true if the objects are equal, false otherwise
     */
    @Override
    public boolean equals(final Object o) {
        // Equality is the delegate's, so a wrapper compares equal to whatever its delegate does
        // and can stand in for it in sets and maps; the check is not symmetric unless the delegate
        // treats the wrapper as equal too.
        return delegate.equals(o);
    }

    /**
     * Returns a hash code value for this field type.
     * <p>
     * Uses the hash code from the underlying field definition to ensure consistent
     * hashing behaviour.
     * </p>
     *
     * @return a hash code value for this object
     */
    @Override
    public int hashCode() {
        // Kept consistent with equals by using the same delegate.
        return delegate.hashCode();
    }
}
