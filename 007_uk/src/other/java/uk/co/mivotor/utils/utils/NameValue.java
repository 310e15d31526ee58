/*
 * Immutable pair of two strings with value-based equality; either string may be null, and equals,
 * hashCode and toString all accept null fields.
 */
package uk.co.mivotor.utils.utils;

import java.util.Objects;

/**
 * The class is final, so the instanceof check in equals cannot be made asymmetric by a subclass.
 */
public final class NameValue
{

    /**
     * name
     */
    private final String name;

    /**
     * value
     */
    private final String value;

    public NameValue(final String name, final String value)
    {
        this.name = name;
        this.value = value;
    }

    /**
     * @return the name
     */
    public final String name()
    {
        return name;
    }

    /**
     * @return the value
     */
    public final String value()
    {
        return value;
    }

    /**
     * Objects.hash accepts nulls, so a pair with a null name or value still hashes without error.
     */
    @Override
    public final int hashCode()
    {
        // Hash is derived from the same fields that equals compares.
        return Objects.hash(name, value);
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean result = false;

        if (this == obj)
        {
            result = true;
        }
        else if (obj instanceof NameValue)
        {
            NameValue that = ((NameValue) obj);
            // Objects.equals treats two nulls as equal, so (null, "a") equals another (null, "a").
            result = Objects.equals(name, that.name) && Objects.equals(value, that.value);
        }

        return result;
    }

    @Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder();
        // The labels differ from the field names; ("k", "v") prints "NameValue [mName=k,
        // mValue=v]".
        builder.append("NameValue [mName=");
        builder.append(name);
        builder.append(", mValue=");
        builder.append(value);
        builder.append("]");
        return builder.toString();
    }

}
