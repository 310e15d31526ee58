/*
 * Pairs each search input format with its UI label and a shared counter that counts query
 * occurrences in text. Callers get the counting strategy through getSearcher instead of branching
 * on the constant, as countMatches in CustomSearchInfo does.
 */
package seo.spider.config.custom.search;

import seo.spider.matching.RegexOccurrenceCounter;
import seo.spider.matching.OccurrenceCounter;
import seo.spider.matching.SubstringOccurrenceCounter;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Labeled2;

/**
 * Enum which determines which OccurrenceCounter will be used
 * for a given search type.
 */
public enum SearchDataType implements Labeled2 {
    TEXT(Messages.get("configuration.custom.search.configure.searchfor.text"), new SubstringOccurrenceCounter()),
    REGEX(Messages.get("configuration.custom.search.configure.searchfor.regex"), new RegexOccurrenceCounter());

    private final String mLocalizedName;
    /**
     * One counter instance per constant, used by every search of this type.
     */
    private final OccurrenceCounter mCustomSearcher;

    SearchDataType(String localizedName, OccurrenceCounter customSearcher) {
        mLocalizedName = localizedName;
        mCustomSearcher = customSearcher;
    }

    @Override
    public final String getLocalizedName() {
        return mLocalizedName;
    }

    @Override
    public final String getKey() {
        // The constant name serves as the stable key, independent of the localized label.
        return name();
    }

    public final OccurrenceCounter getSearcher() {
        return mCustomSearcher;
    }

    @Override
    public final String toString() {
        return name();
    }
}
