/*
 * Tab settings for the bytes view: they extend the shared sort and search state with a table view
 * type (LIST by default), a tree expand level (2 by default) and an events config. Only the events
 * config is registered for setWired propagation and counted in equality.
 */
package uk.co.mivotor.analyser.project.config;

import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.ui.javafx.directories.TableViewType;
import uk.co.mivotor.utils.utils.SortType;

public class BytesTabConfig extends AbstractTabConfig {
    private static final long serialVersionUID = 1L;

    /**
     * Sorts by event count, highest first; getDefaultSortData returns it, and the superclass
     * constructor calls that before this class's fields are set.
     */
    private static SortData DEFAULT_SORT_DATA = new SortData(SortType.DESCENDING,
            uk.co.mivotor.analyser.column.ColumnProperties.NUM_EVENTS);
    public static final TableViewType DEFAULT_TABLE_VIEW_TYPE = TableViewType.LIST;

    private SerializableProperty<TableViewType> mTableViewType;

    private SerializableProperty<Integer> mTreeExpandLevel;

    private final EventsConfig mEventsConfig;

    public BytesTabConfig() {
        mTableViewType = new SerializableProperty<>();
        mTableViewType.set(DEFAULT_TABLE_VIEW_TYPE);

        mTreeExpandLevel = new SerializableProperty<>();
        mTreeExpandLevel.set(2);

        mEventsConfig = new EventsConfig();

        // Only mEventsConfig is registered, so setWired leaves the table view type and tree expand
        // level untouched.
        registerUnwireables();
    }

    public BytesTabConfig(BytesTabConfig old) {
        super(old);

        mTableViewType = new SerializableProperty<>(old.mTableViewType.get());
        mTreeExpandLevel = new SerializableProperty<>(old.mTreeExpandLevel.get());
        mEventsConfig = new EventsConfig(old.mEventsConfig);

        registerUnwireables();
    }

    @Override
    public final SortData getDefaultSortData() {
        return DEFAULT_SORT_DATA;
    }

    public final EventsConfig getEventsConfig() {
        return mEventsConfig;
    }

    public final SerializableProperty<TableViewType> getTableViewTypeProperty() {
        return mTableViewType;
    }

    public final SerializableProperty<Integer> getTreeExpandLevelProperty() {
        return mTreeExpandLevel;
    }

    /**
     * The table view type and tree expand level are ignored, so two configs that differ only in
     * those compare equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BytesTabConfig)) {
            return false;
        }

        BytesTabConfig rhs = (BytesTabConfig) other;

        return super.equals(other) && Objects.equals(mEventsConfig, rhs.mEventsConfig);
    }

    /**
     * appendSuper calls AbstractTabConfig.hashCode, which throws UnsupportedOperationException, so
     * this method throws before building a value.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(mEventsConfig)
                .toHashCode();
    }

    /**
     * Produces BytesTabConfig [mEventsConfig=...AbstractTabConfig [...]], with the superclass text
     * appended directly.
     */
    @Override
    public String toString() {
        //@formatter:off
        return "BytesTabConfig ["+ ""
                + "mEventsConfig=" + mEventsConfig
                + super.toString()
                + "]";
        //@formatter:on
    }

    private void registerUnwireables() {
        addUnwireables(
                mEventsConfig
        );
    }
}
