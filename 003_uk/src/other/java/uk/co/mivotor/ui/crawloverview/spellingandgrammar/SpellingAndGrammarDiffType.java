/*
 * Defines the two sides of a spelling and grammar crawl comparison, current and previous, each
 * pairing a localized name and description with the crawl storage type that holds that side's
 * data.
 */
package uk.co.mivotor.ui.crawloverview.spellingandgrammar;

import seo.spider.results.CrawlStorageType;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.Translatable;

public enum SpellingAndGrammarDiffType implements Translatable {
    /**
     * Message strings are looked up once, when the enum class initializes.
     */
    CURRENT (Messages.getString("crawldiff.link_details_diff.current"), Messages.getString("crawldiff.link_details_diff.current.description"), CrawlStorageType.DIFF_CURRENT),
    PREVIOUS (Messages.getString("crawldiff.link_details_diff.previous"), Messages.getString("crawldiff.link_details_diff.previous.description"), CrawlStorageType.DIFF_PREVIOUS);

    private final String mUserFacingName;
    private final String mDescription;
    private final CrawlStorageType mStorageType;

    SpellingAndGrammarDiffType(String userFacingName, String description, CrawlStorageType storageType) {
        this.mUserFacingName = userFacingName;
        this.mDescription = description;
        this.mStorageType = storageType;
    }

    /**
     * Maps each side to its stored crawl, DIFF_CURRENT or DIFF_PREVIOUS.
     */
    public final CrawlStorageType getStorageType() {
        return mStorageType;
    }

    @Override
    public final String getLocalizedName() {
        return mUserFacingName;
    }

    @Override
    public final String getDevName() {
        // Returns the constant name, which stays the same in every locale, unlike the localized
        // name.
        return this.name();
    }
}
