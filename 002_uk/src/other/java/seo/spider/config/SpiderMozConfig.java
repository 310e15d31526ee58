package seo.spider.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.columndata.MozMetricsItem;
import seo.spider.columndata.id1185958820;

public class SpiderMozConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean mEnabled = false;
    private List<MozMetricsItem> mMetrics = new ArrayList<>();

    public SpiderMozConfig() {
        // The default metrics are copied into a new list, so editing this config never alters the
        // shared default collection.
        mMetrics.addAll(id1185958820.id142006137);
    }

    /**
     * Copy constructor
     *
     * @param copy the config to copy from
     */
    public SpiderMozConfig(SpiderMozConfig copy) {
        mEnabled = copy.mEnabled;
        // Copies the list so the two configs can change their metrics independently.
        mMetrics = new ArrayList<>(copy.mMetrics);
    }

    /**
     * Create a SpiderMozConfig from a SpiderMozscapeConfig
     *
     * @param legacyConfig the config to convert
     */
    public SpiderMozConfig(SpiderMozscapeConfig legacyConfig) {
        // Converts the legacy config's enabled flag and its metrics into this class.
        mEnabled = legacyConfig.id1986286646();
        mMetrics = uk.co.mivotor.seospider.l.id284993349.id1986286646(legacyConfig.id142006137());
    }

    /**
     * Sets whether this feature is enabled as a feature
     *
     * @param enabled whether Moz is enabled as a feature
     */
    public final void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /**
     * Returns whether this feature is enabled as a feature
     *
     * @return whether this feature is enabled as a feature
     */
    public final boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Returns the row Metrics
     *
     * @return the row Metrics
     */
    public final List<MozMetricsItem> getMetrics() {
        // Returns the live list, so a caller's changes alter this config directly.
        return mMetrics;
    }

    /**
     * Sets the row Metrics
     *
     * @param metrics the row Metrics
     */
    public final void setMetrics(List<MozMetricsItem> metrics) {
        // The list passed in is copied, so later changes by the caller do not reach this config.
        mMetrics = new ArrayList<>(metrics);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {return true;}
        if (o == null || getClass() != o.getClass()) {return false;}

        SpiderMozConfig that = (SpiderMozConfig) o;

        // Metrics are compared in order, so the same items in a different order make the configs
        // unequal.
        return new EqualsBuilder()
                .append(mEnabled, that.mEnabled)
                .append(mMetrics, that.mMetrics)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(mEnabled)
                .append(mMetrics)
                .toHashCode();
    }

    @Override
    public String toString() {
        return "SpiderMozConfig [mEnabled=" + mEnabled
                + ", mMetrics=" + mMetrics + "]";
    }
}
