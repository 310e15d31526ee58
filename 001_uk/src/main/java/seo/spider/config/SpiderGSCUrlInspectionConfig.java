/*
 * Holds four on/off settings for URL Inspection: whether it is selected, whether non-indexable
 * URLs are ignored, an enabled stamp that Persistence tags as RUNTIME_STATE, and whether requests
 * are spread over several properties. Jackson annotations fix each field's JSON name and attach
 * descriptions to two of them. Every flag starts false and the copy constructor copies each one;
 * with no readObject of its own, standard Java serialization stores the four booleans. equals,
 * hashCode and toString all cover all four fields.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import java.io.Serializable;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.json.Persistence;
import seo.spider.config.json.PersistenceMode;

@JsonClassDescription("URL Inspection: Google's index status for each " +
        "internal HTML or PDF URL, and each internal URL that is blocked by robots.txt or not 2xx (images, CSS and JS excepted), " +
        "requested as it is crawled, so set it before starting the crawl. It has no connection of its own: it runs only while " +
        "Search Console (gsc) is connected and configSelected is true, against the property chosen for Search Console. " +
        "Each property allows 2,000 inspections a day, after which no more are requested; it costs no API credits. " +
        "Data only arrives while the API is connected, which is not part of this configuration: sf_list_api_connections reports each API's state, " +
        "and sf_connect_api connects one from credentials already saved on this machine. " +
        "A category configured for an API that is not connected applies cleanly and then fetches nothing.")
public class SpiderGSCUrlInspectionConfig implements Serializable
{
    private static final long serialVersionUID = 1L;

    private static String DESCRIPTION = "URL Inspection: Google's index status for each " +
            "internal HTML or PDF URL, and each internal URL that is blocked by robots.txt or not 2xx (images, CSS and JS excepted), " +
            "requested as it is crawled, so set it before starting the crawl. It has no connection of its own: it runs only while " +
            "Search Console (gsc) is connected and configSelected is true, against the property chosen for Search Console. " +
            "Each property allows 2,000 inspections a day, after which no more are requested; it costs no API credits. " +
            "Data only arrives while the API is connected, which is not part of this configuration: sf_list_api_connections reports each API's state, " +
            "and sf_connect_api connects one from credentials already saved on this machine. " +
            "A category configured for an API that is not connected applies cleanly and then fetches nothing.";

    /**
     * Both description constants are final because annotation values must be compile-time
     * constants.
     */
    private static final String CONFIG_SELECTED_DESCRIPTION = "The Enable URL Inspection tick box.";
    private static final String USE_MULTIPLE_PROPERTIES_DESCRIPTION = "Send each URL to the most specific property the account has for it, among those on the chosen property's domain, so each property's daily quota is used. A URL no other property covers uses the chosen one.";

    @JsonPropertyDescription(CONFIG_SELECTED_DESCRIPTION)
    @JsonProperty(value = "configSelected")
    private boolean mConfigSelected;

    @JsonProperty(value = "ignoreNonIndexable")
    private boolean mIgnoreNonIndexable;

    /**
     * The only field with a Persistence mode, yet it is still compared in equals and hashed, so
     * two configs differing only in this runtime flag are unequal.
     */
    @Persistence(mode = PersistenceMode.RUNTIME_STATE)
    @JsonProperty(value = "enabledStamp")
    private boolean mEnabledStamp;

    @JsonPropertyDescription(USE_MULTIPLE_PROPERTIES_DESCRIPTION)
    @JsonProperty(value = "useMultipleProperties")
    private boolean mUseMultipleProperties;

    /**
     * Default constructor: initialises every setting to its default.
     */
    public SpiderGSCUrlInspectionConfig()
    {
        mConfigSelected = false;
        mIgnoreNonIndexable = false;
        mEnabledStamp = false;
        mUseMultipleProperties = false;
    }

    /**
     * Copies all four flags; as they are primitives, the copy shares no state with the source.
     */
    public SpiderGSCUrlInspectionConfig(SpiderGSCUrlInspectionConfig o)
    {
        mConfigSelected = o.mConfigSelected;
        mIgnoreNonIndexable = o.mIgnoreNonIndexable;
        mEnabledStamp = o.mEnabledStamp;
        mUseMultipleProperties = o.mUseMultipleProperties;
    }

    /**
     * The getters are final, so a subclass cannot change what they report, while every setter
     * except setEnabledStamp can be overridden.
     */
    public final boolean isConfigSelected()
    {
        return mConfigSelected;
    }

    public void setConfigSelected(boolean configSelected)
    {
        mConfigSelected = configSelected;
    }

    public final boolean isIgnoreNonIndexable()
    {
        return mIgnoreNonIndexable;
    }

    public void setIgnoreNonIndexable(boolean ignoreNonIndexable)
    {
        mIgnoreNonIndexable = ignoreNonIndexable;
    }

    public final boolean isUseMultipleProperties()
    {
        return mUseMultipleProperties;
    }

    public void setUseMultipleProperties(boolean useMultipleProperties)
    {
        mUseMultipleProperties = useMultipleProperties;
    }

    public final boolean isEnabledStamp()
    {
        return mEnabledStamp;
    }

    public final void setEnabledStamp(boolean enabledStamp)
    {
        mEnabledStamp = enabledStamp;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        // instanceof rather than an exact-class check, so a subclass instance with the same four
        // flags compares equal, and a null argument returns false here.
        if (!(o instanceof SpiderGSCUrlInspectionConfig))
        {
            return false;
        }
        final SpiderGSCUrlInspectionConfig that = (SpiderGSCUrlInspectionConfig) o;
        // Compares all four flags, mEnabledStamp included.
        return mConfigSelected == that.mConfigSelected &&
                mIgnoreNonIndexable == that.mIgnoreNonIndexable &&
                mEnabledStamp == that.mEnabledStamp &&
                mUseMultipleProperties == that.mUseMultipleProperties;
    }

    @Override
    public int hashCode()
    {
        // Feeds the same four flags that equals compares into HashCodeBuilder, so equal instances
        // hash alike; the builder requires odd non-zero seeds, which both of these are.
        return new HashCodeBuilder(247, 2053981)
                .append(mConfigSelected)
                .append(mIgnoreNonIndexable)
                .append(mEnabledStamp)
                .append(mUseMultipleProperties)
                .toHashCode();
    }

    @Override
    public String toString()
    {
        // Prints the flags in field order, so a new instance gives SpiderGSCUrlInspectionConfig
        // [mConfigSelected=false, mIgnoreNonIndexable=false, mEnabledStamp=false,
        // mUseMultipleProperties=false].
        return "SpiderGSCUrlInspectionConfig [mConfigSelected=" + mConfigSelected +
                ", mIgnoreNonIndexable=" + mIgnoreNonIndexable +
                ", mEnabledStamp=" + mEnabledStamp +
                ", mUseMultipleProperties=" + mUseMultipleProperties +
                "]";
    }
}
