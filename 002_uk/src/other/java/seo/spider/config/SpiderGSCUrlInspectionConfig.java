package seo.spider.config;

import java.io.Serializable;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The URL Inspection Service Config class, this contains all the settings for the URL inspection service
 */
public class SpiderGSCUrlInspectionConfig implements Serializable {
    /**
     * Default serialization is used, so renaming or retyping a field changes what older saved
     * streams load into.
     */
    private static final long serialVersionUID = 1L;

    private boolean mConfigSelected = false;
    private boolean mIgnoreNonIndexable = false;
    private boolean mEnabledStamp = false;
    private boolean mUseMultipleProperties = false;

    /**
     * All four flags start false.
     */
    public SpiderGSCUrlInspectionConfig() {
    }

    /**
     * Create a copy of a SpiderGSCUrlInspectionConfig
     *
     * @param copy the config to copy from
     */
    public SpiderGSCUrlInspectionConfig(SpiderGSCUrlInspectionConfig copy) {
        mConfigSelected = copy.mConfigSelected;
        mIgnoreNonIndexable = copy.mIgnoreNonIndexable;
        mEnabledStamp = copy.mEnabledStamp;
        mUseMultipleProperties = copy.mUseMultipleProperties;
    }

    /**
     * Get is this config is selected
     *
     * @return if the config is selected
     */
    public final boolean isConfigSelected() {
        return mConfigSelected;
    }

    /**
     * Set the config selected state
     *
     * @param configSelected if the config is selected
     */
    public void setConfigSelected(boolean configSelected) {
        mConfigSelected = configSelected;
    }

    /**
     * Get if we ignore none indexable pages
     *
     * @return if we ignore none indexable pages
     */
    public final boolean isIgnoreNonIndexable() {
        return mIgnoreNonIndexable;
    }

    /**
     * Set if we ignore none indexable pages
     *
     * @param ignoreNonIndexable if we ignore none indexable pages
     */
    public void setIgnoreNonIndexable(boolean ignoreNonIndexable) {
        mIgnoreNonIndexable = ignoreNonIndexable;
    }

    /**
     * Get is this using multiple properties for the inspection
     *
     * @return if this is using multiple properties
     */
    public final boolean isUseMultipleProperties() {
        return mUseMultipleProperties;
    }

    /**
     * Set if this is using multiple properties for the inspection
     *
     * @param useMultipleProperties if this is using multiple properties
     */
    public void setUseMultipleProperties(boolean useMultipleProperties) {
        mUseMultipleProperties = useMultipleProperties;
    }

    /**
     * Returns if the config has stamping enabled for URL Inspection service
     *
     * @return the state of the stamp service
     */
    public final boolean isEnabledStamp() {
        return mEnabledStamp;
    }

    /**
     * Sets if the URL Inspection Stamping service is enabled
     *
     * @param enabledStamp the state of the stamp service
     */
    public final void setEnabledStamp(boolean enabledStamp) {
        mEnabledStamp = enabledStamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof rather than an exact class test, unlike the sibling configs, so a
        // subclass can compare equal to this class.
        if (!(o instanceof SpiderGSCUrlInspectionConfig)) return false;
        SpiderGSCUrlInspectionConfig that = (SpiderGSCUrlInspectionConfig) o;
        return mConfigSelected == that.mConfigSelected &&
                mIgnoreNonIndexable == that.mIgnoreNonIndexable &&
                mEnabledStamp == that.mEnabledStamp &&
                mUseMultipleProperties == that.mUseMultipleProperties;
    }

    @Override
    public int hashCode() {
        // Hashes the same four flags that equals compares, keeping the two consistent.
        return new HashCodeBuilder(247, 2053981)
                .append(mConfigSelected)
                .append(mIgnoreNonIndexable)
                .append(mEnabledStamp)
                .append(mUseMultipleProperties)
                .toHashCode();
    }

    @Override
    public String toString() {
        return "SpiderGSCUrlInspectionConfig [mConfigSelected=" + mConfigSelected
                + ", mIgnoreNonIndexable=" + mIgnoreNonIndexable
                + ", mEnabledStamp=" + mEnabledStamp
                + ", mUseMultipleProperties=" + mUseMultipleProperties + "]";
    }
}
