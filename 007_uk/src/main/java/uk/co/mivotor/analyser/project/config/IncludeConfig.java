package uk.co.mivotor.analyser.project.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

/**
 * The include counterpart of ExcludeConfig that BackEndConfig keeps beside it: the URL patterns a
 * project includes, copied with the config and compared by value.
 */
public class IncludeConfig implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<String> mIncludeRegexList;

    public IncludeConfig()
    {
        mIncludeRegexList = new ArrayList<>();
    }

    public IncludeConfig(final IncludeConfig includeConfig)
    {
        // The copy gets its own list, so later setIncludeRegexes calls on either config leave the
        // other unchanged.
        mIncludeRegexList = new ArrayList<>(includeConfig.mIncludeRegexList);
    }

    /**
     * Replaces the list with the non-blank lines of the given text, each trimmed.
     *
     * @param text one pattern per line
     */
    public final void setIncludeRegexes(final String text)
    {
        mIncludeRegexList.clear();

        // \R splits on any line break, so Windows and Unix text both work: "a\r\n  b \n\n" gives
        // [a, b]. A null text throws NullPointerException.
        Stream.of(text.split("\\R"))
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .forEach(mIncludeRegexList::add);
    }

    /**
     * @return the include patterns, one per entry
     */
    public final List<String> getIncludeRegexList()
    {
        // The live list, not a copy: changes made through it change the config and what isIncluded
        // accepts.
        return mIncludeRegexList;
    }

    /**
     * Whether the URL is imported: every URL when no pattern is set, else a URL that one of the
     * patterns matches whole, as {@link ExcludeConfig#matchesAny} matches.
     *
     * @param url the URL of a log line
     * @return true to import the line
     */
    public final boolean isIncluded(final String url)
    {
        // String.matches needs the whole URL to match and compiles the pattern on every call; a
        // malformed pattern throws PatternSyntaxException here, not when set.
        return mIncludeRegexList.isEmpty() || mIncludeRegexList.stream().anyMatch(url::matches);
    }

    @Override
    public int hashCode()
    {
        // Always throws, so an IncludeConfig cannot be a key in a hash-based set or map.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof IncludeConfig))
        {
            return false;
        }
        return Objects.equals(mIncludeRegexList, ((IncludeConfig) obj).mIncludeRegexList);
    }

    @Override
    public String toString()
    {
        return "IncludeConfig [mIncludeRegexList=" + mIncludeRegexList + "]";
    }
}
