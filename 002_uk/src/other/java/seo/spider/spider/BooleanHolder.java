package seo.spider.spider;

/**
 * Holds a boolean value.
 *
 */
public final class BooleanHolder
{
    private final boolean value;

    /**
     * Holds our {@code boolean} value.
     *
     * @param c the value
     */
    public BooleanHolder(final boolean c)
    {
        value = c;
    }

    /**
     * Retrieves the held value.
     *
     * @return the value
     */
    public final boolean getValue()
    {
        return value;
    }
}
