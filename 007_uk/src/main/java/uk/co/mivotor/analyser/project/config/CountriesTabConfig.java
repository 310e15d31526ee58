/*
 * Tab settings for the countries view: the shared sort and search state plus an events config,
 * which is registered for setWired propagation and compared in equals.
 */
package uk.co.mivotor.analyser.project.config;

import java.util.Objects;

import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.utils.utils.SortType;

public class CountriesTabConfig extends AbstractTabConfig {
    private static final long serialVersionUID = 1L;

    /**
     * Sorts by rank ascending, so rank 1 comes first; the superclass constructor uses it through
     * getDefaultSortData.
     */
    public static final SortData DEFAULT_SORT_DATA = new SortData(SortType.ASCENDING,
            uk.co.mivotor.analyser.column.ColumnProperties.RANK);

    private final EventsConfig mEventsConfig;

    public CountriesTabConfig() {
        mEventsConfig = new EventsConfig();
        addUnwireables(mEventsConfig);
    }

    /**
     * Copies the sort and search state through the superclass, then gives the copy its own
     * EventsConfig built from the old one.
     */
    public CountriesTabConfig(CountriesTabConfig old) {
        super(old);

        mEventsConfig = new EventsConfig(old.mEventsConfig);
        addUnwireables(mEventsConfig);
    }

    @Override
    public final SortData getDefaultSortData() {
        return DEFAULT_SORT_DATA;
    }

    public final EventsConfig getEventsConfig() {
        return mEventsConfig;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof CountriesTabConfig)) {
            return false;
        }

        CountriesTabConfig rhs = (CountriesTabConfig) other;

        //@formatter:off
        return super.equals(other) && Objects.equals(mEventsConfig, rhs.mEventsConfig);
        //@formatter:on
    }

    /**
     * Always throws, so these configs cannot be keys in hash-based collections.
     */
    @Override
    public int hashCode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        //@formatter:off
        return "CountriesTabConfig [" + ""
                + "mEventsConfig=" + mEventsConfig
                + super.toString()
                + "]";
    }
}
