/*
 * Holds the Search Console settings for a crawl: a date range, a general block of URL-matching and
 * result-limit options, the device, country and search type to report on, a query filter with its
 * operator, and an enabled flag. Jackson annotations fix each field's JSON name and attach
 * descriptions, and Persistence annotations tag most settings UNPUBLISHED and the enabled flag
 * RUNTIME_STATE. The no-argument constructor sets defaults and the copy constructor builds a
 * separate instance. readObject restores a serialized stream and maps older stored shapes onto the
 * current fields: a null country becomes NONE, a stored type ALL becomes WEB, and the date range
 * can come from any of three stored forms.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.google.GoogleDateRangeConfig;
import seo.spider.config.json.Persistence;
import seo.spider.config.json.PersistenceMode;
import seo.spider.configwindows.google.service.GoogleServiceDateRangeConfig;
import seo.spider.google.searchconsole.DeviceType;
import seo.spider.google.searchconsole.FilterOperator;
import seo.spider.google.searchconsole.ResultsType;

import uk.co.mivotor.util.iso.Iso31661Alpha3CountryCode;
import uk.co.mivotor.utils.serialisation.ObjectFieldReader;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

@JsonClassDescription("Search Console: clicks, impressions, CTR and position from Google Search Console, matched onto crawled URLs. " +
        "Data comes only for the property selected in the desktop app, which sf_list_api_connections shows as site; URLs outside it get none. " +
        "Requested when the crawl starts, so set it before starting the crawl. Only the date range can be set here; device, country, search type and " +
        "query filter are chosen in the desktop app. URL Inspection is gSCUrlInspectionConfig. " +
        "Data only arrives while the API is connected, which is not part of this configuration: sf_list_api_connections reports each API's state, " +
        "and sf_connect_api connects one from credentials already saved on this machine. " +
        "A category configured for an API that is not connected applies cleanly and then fetches nothing.")
public class SpiderGSCConfig implements Serializable
{
    private static final long serialVersionUID = 1L;

    private static String DESCRIPTION = "Search Console: clicks, impressions, CTR and position from Google Search Console, matched onto crawled URLs. " +
            "Data comes only for the property selected in the desktop app, which sf_list_api_connections shows as site; URLs outside it get none. " +
            "Requested when the crawl starts, so set it before starting the crawl. Only the date range can be set here; device, country, search type and " +
            "query filter are chosen in the desktop app. URL Inspection is gSCUrlInspectionConfig. " +
            "Data only arrives while the API is connected, which is not part of this configuration: sf_list_api_connections reports each API's state, " +
            "and sf_connect_api connects one from credentials already saved on this machine. " +
            "A category configured for an API that is not connected applies cleanly and then fetches nothing.";

    private static final String COUNTRY_DESCRIPTION = "ISO 3166-1 alpha-3 (3-letter) country code, e.g. USA, GBR.";
    private static final String TYPE_DESCRIPTION = "Google Search Console search surface to report on: DISCOVER, GOOGLE_NEWS, NEWS, IMAGE, VIDEO, WEB (ALL is deprecated).";
    private static final String FILTER_OPERATOR_DESCRIPTION = "Determines how searchQueryFilter is matched against the GSC query dimension (e.g. literal substring for CONTAINS, regex for INCLUDING_REGEX/EXCLUDING_REGEX).";
    private static final String SEARCH_QUERY_FILTER_DESCRIPTION = "Value matched against the GSC query dimension, interpreted according to filterOperator.";
    private static final String GENERAL_DESCRIPTION = "General query settings shared with other Google API integrations (URL matching normalization and result-count limiting).";

    /**
     * Unlike the other setting fields, this one carries no Persistence annotation.
     */
    @JsonProperty(value = "dateRangeConfig")
    private GoogleDateRangeConfig mDateRangeConfig;

    /**
     * Built from 100000 both in the default constructor and as readObject's fallback; getGeneral
     * returns this same instance, so edits through it change this config.
     */
    @Persistence(mode = PersistenceMode.UNPUBLISHED)
    @JsonPropertyDescription(GENERAL_DESCRIPTION)
    @JsonProperty(value = "general")
    private DefaultGeneralApiConfig mGeneral;

    @Persistence(mode = PersistenceMode.UNPUBLISHED)
    @JsonProperty(value = "device")
    private DeviceType mDevice;

    /**
     * setCountry and readObject turn null into NONE, and the default constructor starts from NONE,
     * so those paths never store null here.
     */
    @Persistence(mode = PersistenceMode.UNPUBLISHED)
    @JsonPropertyDescription(COUNTRY_DESCRIPTION)
    @JsonProperty(value = "country")
    private Iso31661Alpha3CountryCode mCountry;

    /**
     * Defaults to WEB, and readObject turns a stored ALL into WEB.
     */
    @Persistence(mode = PersistenceMode.UNPUBLISHED)
    @JsonPropertyDescription(TYPE_DESCRIPTION)
    @JsonProperty(value = "type")
    private ResultsType mType;

    @Persistence(mode = PersistenceMode.UNPUBLISHED)
    @JsonPropertyDescription(FILTER_OPERATOR_DESCRIPTION)
    @JsonProperty(value = "filterOperator")
    private FilterOperator mFilterOperator;

    @Persistence(mode = PersistenceMode.UNPUBLISHED)
    @JsonPropertyDescription(SEARCH_QUERY_FILTER_DESCRIPTION)
    @JsonProperty(value = "searchQueryFilter")
    private String mSearchQueryFilter;

    /**
     * Unlike the enabled flag in SpiderGAConfig, this one is compared in equals and mixed into
     * hashCode.
     */
    @Persistence(mode = PersistenceMode.RUNTIME_STATE)
    @JsonProperty(value = "enabled")
    private boolean mEnabled = false;

    /**
     * Default constructor: initialises every setting to its default.
     */
    public SpiderGSCConfig()
    {
        mDateRangeConfig = new GoogleDateRangeConfig();
        mGeneral = new DefaultGeneralApiConfig(100000);
        mDevice = DeviceType.ALL;
        mCountry = Iso31661Alpha3CountryCode.NONE;
        mType = ResultsType.WEB;
        mFilterOperator = FilterOperator.NONE;
        // An empty string rather than null, so getSearchQueryFilter returns a non-null value until
        // a setter changes it.
        mSearchQueryFilter = "";
    }

    /**
     * Date range and general block become new objects built from the source's; the remaining
     * fields are assigned directly, so both instances refer to the same values.
     */
    public SpiderGSCConfig(SpiderGSCConfig o)
    {
        mDateRangeConfig = new GoogleDateRangeConfig(o.mDateRangeConfig);
        mGeneral = new DefaultGeneralApiConfig(o.mGeneral);
        mDevice = o.mDevice;
        mCountry = o.mCountry;
        mType = o.mType;
        mFilterOperator = o.mFilterOperator;
        mSearchQueryFilter = o.mSearchQueryFilter;

        mEnabled = o.mEnabled;
    }

    public final GoogleDateRangeConfig getDateRangeConfig()
    {
        return mDateRangeConfig;
    }

    public final DefaultGeneralApiConfig getGeneral()
    {
        return mGeneral;
    }

    public final DeviceType getDevice()
    {
        return mDevice;
    }

    public final void setDevice(DeviceType device)
    {
        mDevice = device;
    }

    public final Iso31661Alpha3CountryCode getCountry()
    {
        return mCountry;
    }

    /**
     * A null argument is stored as NONE, so setCountry(null) followed by getCountry() returns NONE
     * rather than null.
     */
    public final void setCountry(Iso31661Alpha3CountryCode country)
    {
        mCountry = Objects.requireNonNullElse(country, Iso31661Alpha3CountryCode.NONE);
    }

    public final ResultsType getType()
    {
        return mType;
    }

    public final void setType(ResultsType type)
    {
        mType = type;
    }

    public final FilterOperator getFilterOperator()
    {
        return mFilterOperator;
    }

    public final void setFilterOperator(FilterOperator filterOperator)
    {
        mFilterOperator = filterOperator;
    }

    public final String getSearchQueryFilter()
    {
        return mSearchQueryFilter;
    }

    public final void setSearchQueryFilter(String searchQueryFilter)
    {
        mSearchQueryFilter = searchQueryFilter;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        // Exact-class check, so a subclass instance never equals a plain SpiderGSCConfig.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        SpiderGSCConfig that = (SpiderGSCConfig) o;

        // Compares all eight fields, mEnabled included, by value through EqualsBuilder.
        return new EqualsBuilder()
                .append(mEnabled, that.mEnabled)
                .append(mDateRangeConfig, that.mDateRangeConfig)
                .append(mGeneral, that.mGeneral)
                .append(mDevice, that.mDevice)
                .append(mCountry, that.mCountry)
                .append(mType, that.mType)
                .append(mFilterOperator, that.mFilterOperator)
                .append(mSearchQueryFilter, that.mSearchQueryFilter)
                .isEquals();
    }

    @Override
    public int hashCode()
    {
        // Hashes the same eight fields that equals compares, so equal configs always produce equal
        // hashes.
        return new HashCodeBuilder(17, 37)
                .append(mDateRangeConfig)
                .append(mGeneral)
                .append(mDevice)
                .append(mCountry)
                .append(mType)
                .append(mFilterOperator)
                .append(mSearchQueryFilter)
                .append(mEnabled)
                .toHashCode();
    }

    @Override
    public String toString()
    {
        return new PrefixedToStringBuilder("SpiderGSCConfig", this)
                .append("mDateRangeConfig", mDateRangeConfig)
                .append("mGeneral", mGeneral)
                .append("mDevice", mDevice)
                .append("mCountry", mCountry)
                .append("mType", mType)
                .append("mFilterOperator", mFilterOperator)
                .append("mSearchQueryFilter", mSearchQueryFilter)
                .append("mEnabled", mEnabled)
                .toString();
    }

    public final void setEnabled(boolean enabled)
    {
        mEnabled = enabled;
    }

    public final boolean isEnabled()
    {
        return mEnabled;
    }

    /**
     * Called by Java serialization in place of default reading; each field is fetched by name from
     * ObjectFieldReader with the second argument as its fallback value.
     */
    private void readObject(ObjectInputStream ois)
    {
        final ObjectFieldReader reader = new ObjectFieldReader(ois);

        mGeneral = (DefaultGeneralApiConfig) reader.getObject("mGeneral", new DefaultGeneralApiConfig(100000));
        mDevice =  (DeviceType) reader.getObject("mDevice", DeviceType.ALL);
        // requireNonNullElse covers a stored null as well as the fallback path, so a stream
        // holding a null country still yields NONE.
        mCountry = Objects.requireNonNullElse((Iso31661Alpha3CountryCode) reader.getObject("mCountry", Iso31661Alpha3CountryCode.NONE), Iso31661Alpha3CountryCode.NONE);
        // ALL, which is not a selectable type, is read back as WEB
        final ResultsType type = (ResultsType) reader.getObject("mType", ResultsType.WEB);
        mType = type.isAll() ? ResultsType.WEB : type;
        mFilterOperator = (FilterOperator) reader.getObject("mFilterOperator", FilterOperator.NONE);
        mSearchQueryFilter = (String) reader.getObject("mSearchQueryFilter", "");

        mEnabled = reader.getBoolean("mEnabled", false);

        // Starts from a default range, so a stored mDateRangeConfig of neither handled type still
        // leaves a non-null range.
        mDateRangeConfig = new GoogleDateRangeConfig();
        Object object = reader.getObject("mDateRangeConfig", null);
        if (object != null)
        {
            // A GoogleServiceDateRangeConfig is converted by copying its start and end dates into
            // a new GoogleDateRangeConfig.
            if (object instanceof GoogleServiceDateRangeConfig config)
            {
                mDateRangeConfig = new GoogleDateRangeConfig(config.getStartDate(), config.getEndDate());
            }
            else if (object instanceof GoogleDateRangeConfig c)
            {
                // A stored GoogleDateRangeConfig is used exactly as read, without copying.
                mDateRangeConfig = c;
            }
        }
        else
        {
            // When mDateRangeConfig is absent or null, a DateRangeConfig stored as mDateRange is
            // tried and its start and end dates copied; if that is missing too, a default range is
            // used. A stream holding only mDateRange therefore yields a GoogleDateRangeConfig with
            // that range's dates.
            mDateRangeConfig = Optional.ofNullable((DateRangeConfig) reader.getObject("mDateRange", null))
                .map(dateRangeConfigItem-> new GoogleDateRangeConfig(dateRangeConfigItem.getStartDate(), dateRangeConfigItem.getEndDate()))
                .orElse(new GoogleDateRangeConfig());
        }
    }
}
