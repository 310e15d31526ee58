/*
 * Stores one table's sort order and filter search text as two SerializableProperty objects,
 * defaulting to timestamp descending and an empty search. Both constructors fill the final,
 * initializer-created properties by value and then register them through initProperties. The
 * getters and setters read and write those properties, and the property accessors expose the
 * objects themselves. equals compares the two properties, and hashCode always throws.
 */
package uk.co.mivotor.analyser.project.config;

import java.util.Objects;

import uk.co.mivotor.analyser.column.ColumnProperties;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.utils.utils.SortType;

/**
 * Configuration class per Table View to be stored in ui config file <*.seospiderconfig>.
 */
public class EventsConfig extends AbstractDetailsTabConfig
{
    private static final long serialVersionUID = 1L;

    /**
     * The default sort order for this tab.
     */
    public static final SortData DEFAULT_SORT_DATA = new SortData(SortType.DESCENDING, ColumnProperties.TIMESTAMP);

    /**
     * Sort order of the tableView.
     */
    private final SerializableProperty<SortData> mSortData = new SerializableProperty<>();

    /**
     * Active search text in URL filter inside the tab/table.
     */
    private final SerializableProperty<String> mSearchText = new SerializableProperty<>();

    /**
     * Default constructor.
     */
    public EventsConfig()
    {
        mSortData.set(DEFAULT_SORT_DATA);
        mSearchText.set("");
        initProperties();
    }

    /**
     * Copy constructor.
     *
     * @param eventsConfig config to copy
     */
    public EventsConfig(final EventsConfig eventsConfig)
    {
        // The properties are final and already created by their initializers, so the copy sets the
        // source's current values into its own property objects instead of replacing them.
        mSortData.set(eventsConfig.mSortData.get());
        mSearchText.set(eventsConfig.mSearchText.get());

        initProperties();
    }

    @Override
    public final SortData getSortData()
    {
        return mSortData.get();
    }

    @Override
    public final SortData getDefaultSortData()
    {
        // This is always timestamp descending, even for an instance whose starting sort was
        // changed with setSortData, as the Directories URLs table does.
        return DEFAULT_SORT_DATA;
    }

    /**
     * @param sortData SortData to set
     */
    public final void setSortData(final SortData sortData)
    {
        mSortData.set(sortData);
    }

    @Override
    public final String getSearchText()
    {
        return mSearchText.get();
    }

    @Override
    public final void setSearchText(final String searchText)
    {
        mSearchText.set(searchText);
    }

    /**
     * @return sortData property
     */
    public final SerializableProperty<SortData> getSortDataProperty()
    {
        return mSortData;
    }

    /**
     * @return searchText property
     */
    public final SerializableProperty<String> getSearchTextProperty()
    {
        return mSearchText;
    }

    @Override
    public int hashCode()
    {
        // This always throws, so keep instances out of hash-based collections.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(final Object obj)
    {
        boolean equal = false;

        if (this == obj)
        {
            equal = true;
        }
        else if (obj instanceof EventsConfig)
        {
            final EventsConfig tableConfig = (EventsConfig) obj;

            // Two configs match when both the sort property and the search-text property compare
            // equal under SerializableProperty's equals.
            equal = Objects.equals(mSortData, tableConfig.mSortData) && Objects.equals(mSearchText, tableConfig.mSearchText);
        }

        return equal;
    }

    @Override
    public String toString()
    {
        final String builder = "EventsConfig [" + "mSortData=" + mSortData.get() + ", mSearchText=" + mSearchText.get() + "]";
        return builder;
    }

    private void initProperties()
    {
        addUnwireables(mSortData, mSearchText);
    }
}
