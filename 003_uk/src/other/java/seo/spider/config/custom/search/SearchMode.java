/*
 * Defines the two search modes, each with a UI label, a function that reads a stored per-search
 * count from crawl data, and the Java type that function returns. getValue applies the function
 * with the search's index as key, and getType tells the consumer to expect an Integer count or a
 * String label.
 */
package seo.spider.config.custom.search;

import java.util.function.BiFunction;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Labeled2;

/**
 * Enum which defines which search modes will be offered to the
 * user in the UI. Also determines the data type and method
 * used for getting values from the crawl data.
 */
public enum SearchMode implements Labeled2 {
    /**
     * Reports the stored match count for the key, or 0 when the key has no entry.
     */
    CONTAINS(
            Messages.get("configuration.custom.search.mode.contains"),
            (data, key) -> data.getSearchCounts().getOrDefault(key, 0),
            Integer.class
    ),

    DOES_NOT_CONTAIN(
            Messages.get("configuration.custom.search.mode.notcontains"),
            (data, key) -> {
                // countMatches stores 1 for a page without the query and 0 for one with it. So
                // only a stored 1 gives the Does Not Contain label, and anything else, including a
                // missing key read as 0, gives the Contains label.
                if (data.getSearchCounts().getOrDefault(key, 0) == 1) {
                    return Messages.get("configuration.custom.search.mode.notcontains");
                } else {
                    return SearchMode.CONTAINS.getLocalizedName();
                }
            },
            String.class
    );

    private final String mLocalizedName;
    private final BiFunction<AbstractCacheableData, Integer, Object> mDataGetter;
    /**
     * Class of the object mDataGetter returns: Integer for CONTAINS, String for DOES_NOT_CONTAIN.
     */
    private final Class<?> mType;

    SearchMode(String localizedName, BiFunction<AbstractCacheableData, Integer, Object> dataGetter, Class<?> dataType) {
        mLocalizedName = localizedName;
        mDataGetter = dataGetter;
        mType = dataType;
    }

    @Override
    public final String getLocalizedName() {
        return mLocalizedName;
    }

    @Override
    public final String getKey() {
        return name();
    }

    public final Object getValue(AbstractCacheableData data, int key) {
        return mDataGetter.apply(data, key);
    }

    public final Class<?> getType() {
        return mType;
    }
}
