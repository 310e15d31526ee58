/*
 * Seven readability levels from very easy to very hard, each holding a message key. One method
 * passes the key to a helper and returns its result, and another returns the constant's name. The
 * static lookup returns the first constant whose helper result equals the given string, or an
 * empty Optional when none does.
 */
package uk.co.mivotor.seospider.data;

import java.util.Arrays;
import java.util.Optional;

public enum id851702265 implements uk.co.mivotor.utils.utils.id558649308
{
    VERY_EASY("readability.very_easy"),
    EASY("readability.easy"),
    FAIRLY_EASY("readability.fairly_easy"),
    NORMAL("readability.normal"),
    FAIRLY_HARD("readability.fairly_hard"),
    HARD("readability.hard"),
    VERY_HARD("readability.very_hard");

    private final String key;

    id851702265(final String key)
    {
        this.key = key;
    }

    @Override
    public final String id1986286646()
    {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646(this.key);
    }

    @Override
    public final String id142006137()
    {
        return this.name();
    }

    public static Optional<id851702265> id1986286646(final String value)
    {
        return Arrays.stream(values()).filter(a -> a.id1986286646().equals(value)).findFirst();
    }
}
