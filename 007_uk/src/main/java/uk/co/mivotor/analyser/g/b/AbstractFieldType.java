package uk.co.mivotor.analyser.g.b;

import java.text.ParseException;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Helper class for defining {@link FieldType}. Only implements methods applicable to all implementations.
 */
abstract class AbstractFieldType implements FieldType
{
    private final ColumnType columnType;
    private final String name;
    private final String displayName;
    private final String example;
    private final List<String> names;
    private final List<String> aliases;

    /**
     * Creates a new field type
     * @param columnType the {@link ColumnType} type of the database column this field type maps to
     * @param name the internal name of this field type
     * @param displayName the name that will be displayed for this field type in the UI
     * @param example an example field value of this field type
     * @param names a {@link List} of the standard names the field type may be found under
     * @param aliases a {@link List} of any additional names supported by this implementation
     */
    protected AbstractFieldType(
            final ColumnType columnType,
            final String name,
            final String displayName,
            final String example,
            final List<String> names,
            final List<String> aliases
    )
    {
        this.columnType = columnType;
        this.name = name;
        this.displayName = displayName;
        this.example = example;
        this.names = names;
        // Aliases are stored lower cased so they can be matched regardless of case; standard names
        // keep their case.
        this.aliases = aliases.stream().map(String::toLowerCase).toList();
    }

    @Override
    public ColumnType getColumnType()
    {

        return columnType;
    }

    @Override
    public final List<String> getAliases()
    {
        return aliases;
    }

    @Override
    public final List<String> getNames()
    {
        return names;
    }

    /**
     * Returns the display name used in the UI, while AbstractFieldType returns the internal name.
     */
    @Override
    public final String getKey()
    {
        return displayName;
    }

    @Override
    public final String getExample()
    {
        return example;
    }

    @Override
    public final String getLabel()
    {
        return name;
    }

    /**
     * Default implementation of isUnset always returns false.
     * Subclasses wishing to override this behaviour must override this method
     */
    @Override
    public boolean isUnset(final String text)
    {
        return false;
    }

    @Override
    public final String toString()
    {
        return name;
    }

    /**
     * Equality is by internal name only, so two instances of the same field type compare equal.
     */
    @Override
    public boolean equals(final Object object)
    {
        boolean equal = false;
        if (this == object)
        {
            equal = true;
        }
        else if (object instanceof AbstractFieldType)
        {
            equal = Objects.equals(getLabel(), ((AbstractFieldType) object).getLabel());
        }
        return equal;
    }

    @Override
    public int hashCode()
    {
        // Based on the internal name only, matching equals.
        return new HashCodeBuilder(17, 37).append(name).toHashCode();
    }

    /**
     * Lets callers raise a checked ParseException without declaring it; the text becomes the
     * exception message at offset 0.
     */
    protected static void throwParseException(final Exception cause, final String text)
    {
        final var exception = new ParseException(text, 0);
        exception.initCause(cause);
        throw sneakyThrow(exception);
    }

    protected final void reportError(final uk.co.mivotor.analyser.g.d.LogFileLineBuilder callback, final String value)
    {
        callback.appendError(uk.co.mivotor.ui.a.Translations.translate("fieldparse.error", getKey(), value));
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable throwable) throws T
    {
        throw (T) throwable;
    }
}
