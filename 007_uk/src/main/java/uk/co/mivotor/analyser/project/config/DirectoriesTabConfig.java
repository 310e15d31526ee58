/*
 * Holds the saved UI state of the Directories tab: the sort order inherited from
 * AbstractTabConfig, the table view type, the tree expand level, and two nested EventsConfig
 * objects for the events and URLs tables. Both constructors set the properties and nested configs
 * first and then call initProperties, which passes them to addUnwireables. The copy constructor
 * builds fresh properties and nested configs from the source's current values before that call.
 * equals compares all of this state plus the superclass part, while hashCode always throws.
 */
package uk.co.mivotor.analyser.project.config;

import java.util.Objects;

import uk.co.mivotor.analyser.column.ColumnProperties;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.ui.javafx.directories.TableViewType;
import uk.co.mivotor.utils.utils.SortType;

/**
 * UI properties to save/load/import/export (as part of UIConfig within .seospiderconfig) for Directories tab.
 */
public class DirectoriesTabConfig extends AbstractTabConfig
{
    /**
     * The default sort order.
     */
    private static final SortData DEFAULT_SORT = new SortData(SortType.DESCENDING, ColumnProperties.PATH);

    private static final long serialVersionUID = 3L;

    /**
     * The default view type.
     */
    public static final TableViewType DEFAULT_VIEW_TYPE = TableViewType.TREE;

    /**
     * Table view type.
     */
    private SerializableProperty<TableViewType> mTableViewType = new SerializableProperty<>();

    /**
     * Level to expand tree.
     */
    private SerializableProperty<Integer> mTreeExpandLevel = new SerializableProperty<>();

    /**
     * Config for Events table within Directories.
     */
    private final EventsConfig mEventsConfig;

    /**
     * Config for Urls table within Directories.
     */
    private final EventsConfig mUrlsConfig;

    /**
     * Default constructor.
     */
    public DirectoriesTabConfig()
    {
        // The defaults are a tree view expanded to level 2; these set values on the property
        // objects that the field initializers created.
        mTableViewType.set(DEFAULT_VIEW_TYPE);
        mTreeExpandLevel.set(2);

        mEventsConfig = new EventsConfig();

        mUrlsConfig = new EventsConfig();
        // The URLs table starts sorted by path descending, the same order as the tab itself,
        // instead of the timestamp descending order that EventsConfig would otherwise give it.
        mUrlsConfig.setSortData(DEFAULT_SORT);

        initProperties();
    }

    /**
     * Copy constructor.
     */
    public DirectoriesTabConfig(final DirectoriesTabConfig directoriesTabConfig)
    {
        super(directoriesTabConfig);

        // New properties replace the ones from the field initializers, so setting a value on the
        // copy does not change the source's property objects.
        mTableViewType = new SerializableProperty<>(directoriesTabConfig.mTableViewType.get());
        mTreeExpandLevel = new SerializableProperty<>(directoriesTabConfig.mTreeExpandLevel.get());
        mEventsConfig = new EventsConfig(directoriesTabConfig.mEventsConfig);
        mUrlsConfig = new EventsConfig(directoriesTabConfig.mUrlsConfig);

        // This runs after the properties are replaced, so the objects registered are the new ones
        // and not the discarded initializer instances.
        initProperties();
    }

    @Override
    public final SortData getDefaultSortData()
    {
        return DEFAULT_SORT;
    }

    @Override
    public final void resetSortData()
    {
        // Puts the tab back to path descending through the inherited setter.
        setSortData(DEFAULT_SORT);
    }

    // ---------------------------------------------------------------- Events Table

    /**
     * @return Events table config for the Directories
     */
    public final EventsConfig getEventsConfig()
    {
        return mEventsConfig;
    }

    // ---------------------------------------------------------------- Urls Table

    /**
     * @return Urls table config for the Directories
     */
    public final EventsConfig getUrlsConfig()
    {
        return mUrlsConfig;
    }

    // ---------------------------------------------------------------- Properties

    /**
     * @return tableViewType property
     */
    public final SerializableProperty<TableViewType> getTableViewTypeProperty()
    {
        return mTableViewType;
    }

    /**
     * @return treeExpandLevel property
     */
    public final SerializableProperty<Integer> getTreeExpandLevelProperty()
    {
        return mTreeExpandLevel;
    }

    @Override
    public int hashCode()
    {
        // This always throws, so a DirectoriesTabConfig must not be put in a HashSet or used as a
        // HashMap key, even though equals is overridden.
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
        else if (obj instanceof DirectoriesTabConfig)
        {
            // Two configs are equal only when the superclass state, both properties and both
            // nested table configs all match; the property comparison relies on
            // SerializableProperty's own equals.
            final DirectoriesTabConfig uiConfig = (DirectoriesTabConfig) obj;

            //@formatter:off
            equal = super.equals(uiConfig)
            && Objects.equals(mTableViewType, uiConfig.mTableViewType)
            && Objects.equals(mTreeExpandLevel, uiConfig.mTreeExpandLevel)
            && Objects.equals(mUrlsConfig, uiConfig.mUrlsConfig)
            && Objects.equals(mEventsConfig, uiConfig.mEventsConfig);
            //@formatter:on
        }

        return equal;
    }

    @Override
    public String toString()
    {
        //@formatter:off
        final String builder = "DirectoriesTabConfig ["
        + "mTableViewType=" + mTableViewType.get()
        + ", mTreeExpandLevel=" + mTreeExpandLevel.get()
        + ", mUrlsConfig=" + mUrlsConfig
        + ", mEventsConfig=" + mEventsConfig
        + super.toString()
        + "]";
        //@formatter:on
        return builder.toString();
    }

    private void initProperties()
    {
        // Registers both properties and both nested table configs with addUnwireables; any new
        // property field would need to be added here as well.
        addUnwireables(mTableViewType, mTreeExpandLevel, mUrlsConfig, mEventsConfig);
    }
}
