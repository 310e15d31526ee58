package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Optional;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.google.GoogleDateRangeConfig;
import seo.spider.configwindows.google.service.GoogleServiceDateRangeConfig;
import seo.spider.google.searchconsole.DeviceType;
import seo.spider.google.searchconsole.FilterOperator;
import seo.spider.google.searchconsole.ResultsType;

import uk.co.mivotor.util.iso.Iso31661Alpha3CountryCode;

/**
 * The Google Search Console Config class, this contains all the common GSC settings
 */
public class SpiderGSCConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Every field is set by both constructors and by readObject, so none stays null unless a
     * setter passes null.
     */
    private GoogleDateRangeConfig mDateRangeConfig;
    private DefaultGeneralApiConfig mGeneral;
    private DeviceType mDevice;
    private Iso31661Alpha3CountryCode mCountry;
    private ResultsType mType;
    private FilterOperator mFilterOperator;
    private String mSearchQueryFilter;
    private boolean mEnabled = false;

    public SpiderGSCConfig() {
        mDateRangeConfig = new GoogleDateRangeConfig();
        // The same 100000 fallback is used in readObject, so new and reloaded configs agree.
        mGeneral = new DefaultGeneralApiConfig(100000);
        mDevice = DeviceType.ALL;
        mCountry = Iso31661Alpha3CountryCode.NONE;
        mType = ResultsType.WEB;
        mFilterOperator = FilterOperator.NONE;
        mSearchQueryFilter = "";
    }

    /**
     * Copy constructor
     *
     * @param copy the config to copy from
     */
    public SpiderGSCConfig(SpiderGSCConfig copy) {
        // The date range and general configs are copied so that changing the copy leaves the
        // source untouched. Enums and the String are shared, since they cannot change.
        mDateRangeConfig = new GoogleDateRangeConfig(copy.mDateRangeConfig);
        mGeneral = new DefaultGeneralApiConfig(copy.mGeneral);
        mDevice = copy.mDevice;
        mCountry = copy.mCountry;
        mType = copy.mType;
        mFilterOperator = copy.mFilterOperator;
        mSearchQueryFilter = copy.mSearchQueryFilter;
        mEnabled = copy.mEnabled;
    }

    /**
     * Get the Date Range config
     *
     * @return the Date Range config
     */
    public final GoogleDateRangeConfig getDateRangeConfig() {
        return mDateRangeConfig;
    }

    /**
     * Get the general Config
     *
     * @return the general config
     */
    public final DefaultGeneralApiConfig getGeneral() {
        return mGeneral;
    }

    /**
     * Get the device type
     *
     * @return the device type
     */
    public final DeviceType getDevice() {
        return mDevice;
    }

    /**
     * Set the device type
     *
     * @param device the device type
     */
    public final void setDevice(DeviceType device) {
        mDevice = device;
    }

    /**
     * Get the Country
     *
     * @return the Country
     */
    public final Iso31661Alpha3CountryCode getCountry() {
        return mCountry;
    }

    /**
     * Set the Country
     *
     * @param country the Country
     */
    public final void setCountry(Iso31661Alpha3CountryCode country) {
        mCountry = country;
    }

    /**
     * Get the type of results to show
     *
     * @return the type of results to show
     */
    public final ResultsType getType() {
        return mType;
    }

    /**
     * Set the type of results to show
     *
     * @param type the type of results to show
     */
    public final void setType(ResultsType type) {
        mType = type;
    }

    /**
     * Get the Filter Operator
     *
     * @return the Filter Operator
     */
    public final FilterOperator getFilterOperator() {
        return mFilterOperator;
    }

    /**
     * Set the Filter Operator
     *
     * @param filterOperator the Filter Operator
     */
    public final void setFilterOperator(FilterOperator filterOperator) {
        mFilterOperator = filterOperator;
    }

    /**
     * Get the Search Query Filter
     *
     * @return the Search Query Filter
     */
    public final String getSearchQueryFilter() {
        return mSearchQueryFilter;
    }

    /**
     * Set the Search Query Filter
     *
     * @param searchQueryFilter the Search Query Filter
     */
    public final void setSearchQueryFilter(String searchQueryFilter) {
        mSearchQueryFilter = searchQueryFilter;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {return true;}
        if (o == null || getClass() != o.getClass()) {return false;}

        SpiderGSCConfig that = (SpiderGSCConfig) o;

        // mEnabled is part of equality, so a disabled config never equals an otherwise identical
        // enabled one.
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
    public int hashCode() {
        // Covers the same fields as equals, so equal configs hash alike.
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
    public String toString() {
        return new uk.co.mivotor.utils.R.id406866189("SpiderGSCConfig", this)
                .id1986286646("mDateRangeConfig", mDateRangeConfig)
                .id1986286646("mGeneral", mGeneral)
                .id1986286646("mDevice", mDevice)
                .id1986286646("mCountry", mCountry)
                .id1986286646("mType", mType)
                .id1986286646("mFilterOperator", mFilterOperator)
                .id1986286646("mSearchQueryFilter", mSearchQueryFilter)
                .id1986286646("mEnabled", mEnabled)
                .toString();
    }

    /**
     * Set this google service is enabled
     *
     * @param enabled  the enabled
     */
    public final void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /**
     * Returns if the Google Service is enabled
     *
     * @return the enabled
     */
    public final boolean isEnabled() {
        return mEnabled;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        uk.co.mivotor.utils.N.id142006137 n = new uk.co.mivotor.utils.N.id142006137(in);

        // Each field is read by name with a fallback, so a stream written before a field existed
        // still loads; this default must match the one set in the no-arg constructor.
        mGeneral = (DefaultGeneralApiConfig) n.id1986286646("mGeneral", new DefaultGeneralApiConfig(100000));
        mDevice = (DeviceType) n.id1986286646("mDevice", DeviceType.ALL);
        mCountry = (Iso31661Alpha3CountryCode) n.id1986286646("mCountry", Iso31661Alpha3CountryCode.NONE);
        var type = (ResultsType) n.id1986286646("mType", ResultsType.WEB);
        // When the stored results type reports true from id(), it is replaced with WEB, so that
        // type never survives a reload.
        mType = type.id() ? ResultsType.WEB : type;
        mFilterOperator = (FilterOperator) n.id1986286646("mFilterOperator", FilterOperator.NONE);
        mSearchQueryFilter = (String) n.id1986286646("mSearchQueryFilter", "");
        // Read after the other fields but before the date range, which needs extra steps to pick
        // between the stored class forms.
        mEnabled = n.id1986286646("mEnabled", false);
        GoogleDateRangeConfig dateRangeConfig = new GoogleDateRangeConfig();

        // Passing null as the fallback lets the code below tell an absent new-style field apart
        // from a stored one.
        var rawDateRangeConfig = n.id1986286646("mDateRangeConfig", null);

        //lets try load in new config, if missing or raw datarange config try that
        if (rawDateRangeConfig != null) {
            //if its the previous version of the google service date range config then copy it into the newer class
            if (rawDateRangeConfig instanceof GoogleServiceDateRangeConfig serviceDateRangeConfig) {
                // Converts the older service date range class into the current class through its
                // two values, so both forms load into one field type.
                dateRangeConfig = new GoogleDateRangeConfig(serviceDateRangeConfig.id1986286646(), serviceDateRangeConfig.id142006137());
            }
            else if (rawDateRangeConfig instanceof GoogleDateRangeConfig) {
                // A value of any other type is dropped, and the fresh default created above is
                // kept.
                dateRangeConfig = (GoogleDateRangeConfig) rawDateRangeConfig;
            }
        }
        else { //no new date range config so lets look at the legacy date range instead
            // Consulted only when no mDateRangeConfig field was stored. If the legacy field is
            // also absent, the default range stays.
            var legacyDateRangeConfig = (DateRangeConfig) n.id1986286646("mDateRange", null);
            if (legacyDateRangeConfig != null) {
                // The null check above already holds, so orElse is never taken here.
                dateRangeConfig = Optional.ofNullable(
                                legacyDateRangeConfig)
                        .map(x -> new GoogleDateRangeConfig(x.id1986286646(), x.id142006137()))
                        .orElse(new GoogleDateRangeConfig());
            }
        }

        // Assigned last, so the field always ends up non-null whichever branch ran.
        mDateRangeConfig = dateRangeConfig;
    }
}
