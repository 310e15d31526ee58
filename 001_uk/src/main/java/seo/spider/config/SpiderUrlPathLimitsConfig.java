package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Size;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.json.schema_validators.UniqueUrlPathLimitsPatterns;

import uk.co.mivotor.seospider.url_path_limits.UrlPathLimitsInfo;
import uk.co.mivotor.utils.serialisation.ObjectFieldReader;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * URL path limits ("Limit by URL Path"): a list of regex path patterns, each capping how many URLs
 * matching it are queued. A URL matching several patterns is permitted only while every matching rule
 * is under its limit, and is counted against each.
 */
@UniqueUrlPathLimitsPatterns
@JsonClassDescription(
    "URL path limits ('Limit by URL Path'): caps on how many URLs matching a regex the crawl will queue, "
        + "so a faceted or paginated path cannot consume the crawl. A URL matching several rules is queued "
        + "only while every one is under its limit, and counts against each. Applying a config replaces "
        + "this list wholesale rather than merging into it, so send every rule you want to keep, or [] to "
        + "remove them all.")
public class SpiderUrlPathLimitsConfig implements Serializable
{
    /** Version for serialisation */
    private static final long serialVersionUID = 1L;

    private static String description =
        "URL path limits ('Limit by URL Path'): caps on how many URLs matching a regex the crawl will queue, "
            + "so a faceted or paginated path cannot consume the crawl. A URL matching several rules is queued "
            + "only while every one is under its limit, and counts against each. Applying a config replaces "
            + "this list wholesale rather than merging into it, so send every rule you want to keep, or [] to "
            + "remove them all.";

    private static int MAX_DEFINITIONS = 100;

    @Valid
    @Size(max = 100)
    @JsonProperty("definitions")
    private List<UrlPathLimitsInfo> mDefinitions = new ArrayList<>();

    /**
     * Default constructor.
     */
    public SpiderUrlPathLimitsConfig()
    {
    }

    /**
     * Copy constructor.
     *
     * @param config an object to copy from
     */
    public SpiderUrlPathLimitsConfig(final SpiderUrlPathLimitsConfig config)
    {
        // Each definition is copied on its own, so changing a rule in the copy leaves the source
        // config untouched.
        config.mDefinitions.forEach(d -> mDefinitions.add(new UrlPathLimitsInfo(d)));
    }

    /**
     * The rules whose pattern matches {@code path}.
     *
     * @param path the URL path
     * @return the matching rules
     */
    public final Stream<UrlPathLimitsInfo> definitionsMatching(final String path)
    {
        // The stream is lazy and runs over the live list. Changing the definitions before it is
        // consumed may throw ConcurrentModificationException.
        return mDefinitions.stream().filter(d -> d.matches(path));
    }

    /**
     * Adds an empty definition, unless the maximum number of definitions is reached.
     */
    public final void addDefinition()
    {
        // When 100 definitions already exist, the call is silently ignored; nothing is thrown.
        if (mDefinitions.size() < MAX_DEFINITIONS)
        {
            mDefinitions.add(new UrlPathLimitsInfo());
        }
    }

    /**
     * Remove definition.
     *
     * @param index the index of definition to be removed.
     */
    public final void removeDefinition(final int index)
    {
        // An index past the end is ignored. A negative index is not caught and throws
        // IndexOutOfBoundsException from the list.
        if (index < mDefinitions.size())
        {
            mDefinitions.remove(index);
        }
    }

    /**
     * Clear all matching patterns.
     */
    public final void clearDefinitions()
    {
        mDefinitions.clear();
    }

    /**
     * Get definitions count.
     *
     * @return matching patterns count.
     */
    public final int getDefinitionCount()
    {
        return mDefinitions.size();
    }

    /**
     * Get definition with the given {@code index}.
     *
     * @param index the index
     * @return the definition.
     */
    public final UrlPathLimitsInfo getDefinition(final int index)
    {
        // This returns the stored object itself, so changes to it change this config.
        return mDefinitions.get(index);
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }
        final SpiderUrlPathLimitsConfig other = (SpiderUrlPathLimitsConfig) obj;
        return new EqualsBuilder()
            .append(mDefinitions, other.mDefinitions)
            .isEquals();
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37)
            .append(mDefinitions)
            .toHashCode();
    }

    @Override
    public String toString()
    {
        final PrefixedToStringBuilder builder = new PrefixedToStringBuilder("SpiderUrlPathLimitsConfig", this);
        final StringBuilder definitions = new StringBuilder();
        for (int i = 0; i < mDefinitions.size(); i++)
        {
            definitions.append(System.getProperty("line.separator"));
            definitions.append("[");
            definitions.append(i);
            definitions.append("] ");
            definitions.append(mDefinitions.get(i));
        }
        return builder.append("mDefinitions", definitions.toString()).toString();
    }

    @SuppressWarnings("unchecked")
    private void readObject(final ObjectInputStream in)
    {
        // Fields are read by name with fallbacks rather than by default reading, so streams from
        // differing class shapes still load.
        final ObjectFieldReader r = new ObjectFieldReader(in);

        final Object definitions = r.getObject("mDefinitions", null);
        // A field that is missing or has the wrong type leaves an empty list rather than null. The
        // element types are not checked.
        if (definitions instanceof List)
        {
            mDefinitions = (List<UrlPathLimitsInfo>) definitions;
        }
        else
        {
            mDefinitions = new ArrayList<>();
        }
    }
}
