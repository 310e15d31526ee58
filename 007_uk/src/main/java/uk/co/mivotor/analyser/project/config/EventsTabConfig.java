/*
 * Saved UI state for the Events tab, adding no fields of its own to AbstractTabConfig. It supplies
 * a default sort of event count descending and limits equals to other EventsTabConfig instances,
 * leaving the comparison itself to the superclass.
 */
package uk.co.mivotor.analyser.project.config;

import uk.co.mivotor.analyser.column.ColumnProperties;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.utils.utils.SortType;

/**
 * UI properties to save/load/import/export (as part of UIConfig within .seospiderconfig) for the Events tab.
 */
public class EventsTabConfig extends AbstractTabConfig
{
    private static final long serialVersionUID = 2L;

    /**
     * The default sort order.
     */
    private static final SortData DEFAULT_SORT = new SortData(SortType.DESCENDING, ColumnProperties.NUM_EVENTS);

    /**
     * Default constructor.
     */
    public EventsTabConfig()
    {
    }

    /**
     * Copy constructor.
     */
    public EventsTabConfig(final EventsTabConfig commonTabConfig)
    {
        // Copying is left entirely to the AbstractTabConfig copy constructor, since this class
        // holds no extra state.
        super(commonTabConfig);
    }

    @Override
    public final SortData getDefaultSortData()
    {
        return DEFAULT_SORT;
    }

    @Override
    public boolean equals(final Object obj)
    {
        boolean equal = false;

        if (this == obj)
        {
            equal = true;
        }
        else if (obj instanceof EventsTabConfig)
        {
            final EventsTabConfig uiConfig = (EventsTabConfig) obj;

            // Because of the type check above, a config of another tab type is unequal even when
            // its inherited state is identical.
            equal = super.equals(uiConfig);
        }

        return equal;
    }

    @Override
    public String toString()
    {
        final String builder = "EventsTabConfig [" + super.toString() + "]";
        return builder.toString();
    }
}
