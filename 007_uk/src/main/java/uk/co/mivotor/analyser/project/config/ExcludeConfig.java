package uk.co.mivotor.analyser.project.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds user-input regexes for exclude crawling.
 *
 */
public class ExcludeConfig implements Serializable
{

    private static final Logger LOGGER = LogManager.getLogger(ExcludeConfig.class);

    private static final long serialVersionUID = 1L;

    private final List<String> mExcludeRegexList;

    /**
     * Default constructor.
     */
    public ExcludeConfig()
    {
        mExcludeRegexList = new ArrayList<>();
    }

    /**
     * Copy constructor.
     *
     * @param excludeConfig config to copy
     */
    public ExcludeConfig(final ExcludeConfig excludeConfig)
    {
        mExcludeRegexList = new ArrayList<>(excludeConfig.mExcludeRegexList);
    }

    /**
     * Sets exclude regex list from the given text, one regex per non-empty line.
     *
     * @param text String
     */
    public final void setExcludeRegexes(final String text)
    {
        // Clearing first means each call replaces the list rather than appending to it.
        mExcludeRegexList.clear();

        // `\R` matches any line-break sequence. Lines are trimmed and blanks dropped, so empty or
        // whitespace-only text gives an empty list. A null text throws.
        Stream.of(text.split("\\R")) // this is platform newline agnostic splitting
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .forEach(mExcludeRegexList::add);
    }

    /**
     * @return regexes list to return
     */
    public final List<String> getExcludeRegexList()
    {
        // The live list is returned, so changes made by callers also change what matchesAny
        // checks.
        return mExcludeRegexList;
    }

    /**
     * Determines if given String matches any of the regexes.
     *
     * @param url
     * @return
     */
    public final boolean matchesAny(final String url)
    {
        // String.matches needs the whole URL to match and compiles each regex on every call. An
        // empty list never matches.
        return mExcludeRegexList.stream().anyMatch(url::matches);
    }

    /**
     * Attempts compilation of all provided regexes.
     *
     * @return
     */
    private boolean isValid()
    {
        boolean valid = true;

        try
        {
            for (final String regex : mExcludeRegexList)
            {
                // Checking stops at the first regex that fails to compile.
                Pattern.compile(regex);
            }
        }
        catch (final PatternSyntaxException e)
        {
            valid = false;
            LOGGER.info("Failed to validate regex: " + e, e);
        }

        return valid;
    }

    @Override
    public boolean equals(final Object obj)
    {
        boolean equal = false;

        if (this == obj)
        {
            equal = true;
        }
        else if (obj instanceof ExcludeConfig)
        {
            final ExcludeConfig excludeConfig = (ExcludeConfig) obj;

            equal = Objects.equals(mExcludeRegexList, excludeConfig.mExcludeRegexList);
        }

        return equal;
    }

    @Override
    public int hashCode()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString()
    {
        // The regexes are joined one per line, in the same format setExcludeRegexes reads.
        final String builder = "ExcludeConfig [" + "mExcludeRegexList=" + String.join("\n", mExcludeRegexList) + "]";
        return builder;
    }

    /**
     * Clears the mExcludeRegexList if the regexes read from the stream are not valid.
     *
     * @param in
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        // One invalid regex discards the whole list, not just the bad entry.
        if (!isValid())
        {
            mExcludeRegexList.clear();
        }
    }
}
