/*
 * Shows the result of one configured custom search for each URL. The constructor takes a one-based
 * number and stores it zero-based, and every lookup checks it against the current search count. A
 * number beyond the configured searches falls back to a localized generic label, Integer as the
 * type and a null value.
 */
package seo.spider.columndata;

import seo.spider.config.custom.search.SpiderCustomSearchConfig;

public final class CustomSearchColumn extends ColumnDefinition {

    private static final String CUSTOM_SEARCH_KEY = "configuration.custom.search";

    private final int index;
    private final SpiderCustomSearchConfig config;

    public CustomSearchColumn(int index, SpiderCustomSearchConfig config, boolean visible) {
        super("Search " + index, getName(index, config), "Search " + index, 250,
                visible);
        this.index = index - 1;
        this.config = config;
    }

    /**
     * Takes the one-based number, while getNameAt takes the zero-based one; both return the same
     * name for the same search, for example 1 here and 0 there.
     */
    public static String getName(int index, SpiderCustomSearchConfig config) {
        String name;
        if (index - 1 < config.getSearchCount()) {
            name = config.getSearch(index - 1).getName();
        } else {
            name = Messages.getString(CUSTOM_SEARCH_KEY, index);
        }

        return name;
    }

    @Override
    public final Class<?> getType() {
        Class<?> type = Integer.class;

        if (index < config.getSearchCount()) {
            // The type comes from the search's own settings and is read again on every call, so it
            // follows the configuration as it is now.
            type = config.getSearch(index).getSettings().getType();
        }

        return type;
    }

    @Override
    public final String getColumnName() {
        return getNameAt(index, config);
    }

    @Override
    public final String getDescription() {
        return Messages.getString(CUSTOM_SEARCH_KEY, index + 1) + ": " + getNameAt(index, config);
    }

    @Override
    protected final Object getValue(UrlData urlData) {
        Object value = null;

        if (index < config.getSearchCount()) {
            final CustomSearch search = config.getSearch(index);
            value = search.getSettings().getValue(urlData, index);
        }

        return value;
    }

    private static String getNameAt(int i, SpiderCustomSearchConfig config) {
        final String name;
        if (i < config.getSearchCount()) {
            name = config.getSearch(i).getName();
        } else {
            name = Messages.getString(CUSTOM_SEARCH_KEY, i + 1);
        }
        return name;
    }
}
