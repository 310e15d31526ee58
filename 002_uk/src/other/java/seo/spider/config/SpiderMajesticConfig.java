package seo.spider.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.columndata.MajesticMetricsItem;

import uk.co.mivotor.seospider.api.majestic.MajesticDataSource;

/**
 * This class contains all the information about the majestic configuration
 */

public class SpiderMajesticConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean mEnabled = false;
    /**
     * Not re-checked on load, so a null data source or column list from a stream stays null.
     */
    private MajesticDataSource mDataSource;
    private ArrayList<MajesticMetricsItem> mEnabledColumns;

    public SpiderMajesticConfig() {
        mDataSource = MajesticDataSource.FRESH;
        mEnabledColumns = new ArrayList<>();
        // The default columns, in the order the enabled list keeps them.
        mEnabledColumns.addAll(Arrays.asList(
                MajesticMetricsItem.EXTERNAL_BACKLINKS_EXACT,
                MajesticMetricsItem.REFERRING_DOMAINS_EXACT,
                MajesticMetricsItem.TRUST_FLOW_EXACT,
                MajesticMetricsItem.CITATION_FLOW_EXACT
        ));
    }

    /**
     * Copy constructor
     *
     * @param copy the config to copy from
     */
    public SpiderMajesticConfig(SpiderMajesticConfig copy) {
        mEnabled = copy.mEnabled;
        mDataSource = copy.mDataSource;
        // Copies the column list so the two configs can change their columns independently. The
        // enum items themselves are shared.
        mEnabledColumns = new ArrayList<>(copy.mEnabledColumns);
    }

    /**
     * Sets whether Majestic is enabled as a feature
     *
     * @param enabled whether Majestic is enabled as a feature
     */
    public final void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /**
     * Returns whether Majestic is enabled as a feature
     *
     * @return whether Majestic is enabled as a feature
     */
    public final boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Sets the Majestic data source
     *
     * @param dataSource the Majestic data source
     */
    public void setDataSource(MajesticDataSource dataSource) {
        mDataSource = dataSource;
    }

    /**
     * Returns the Majestic data source
     *
     * @return the Majestic data source
     */
    public final MajesticDataSource getDataSource() {
        return mDataSource;
    }

    /**
     * Returns the enabled Columns
     *
     * @return the enabled Columns
     */
    public final List<MajesticMetricsItem> getEnabledColumns() {
        // Returns the live list, so a caller's changes alter this config directly.
        return mEnabledColumns;
    }

    /**
     * Sets the enabled Columns
     *
     * @param enabledColumns the enabled Columns
     */
    public final void setEnabledColumns(List<MajesticMetricsItem> enabledColumns) {
        // The list passed in is copied, so later changes by the caller do not reach this config.
        mEnabledColumns = new ArrayList<>(enabledColumns);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {return true;}
        if (o == null || getClass() != o.getClass()) {return false;}

        SpiderMajesticConfig that = (SpiderMajesticConfig) o;

        return new EqualsBuilder()
                .append(mEnabled, that.mEnabled)
                .append(mDataSource, that.mDataSource)
                .append(mEnabledColumns, that.mEnabledColumns)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(mEnabled)
                .append(mDataSource)
                .append(mEnabledColumns)
                .toHashCode();
    }

    @Override
    public String toString() {
        // Prints enum names so the output does not depend on any toString override.
        var displayList = mEnabledColumns
                .stream().map(MajesticMetricsItem::name)
                .toList();
        return "SpiderMajesticConfig [mEnabled=" + mEnabled
                + ", mDataSource=" + mDataSource
                + ", enabledColumns=" + displayList + "]";
    }
}
