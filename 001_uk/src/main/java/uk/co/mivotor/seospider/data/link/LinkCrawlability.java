package uk.co.mivotor.seospider.data.link;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Whether a link can be crawled, with a translated display name.
 */
public enum LinkCrawlability implements SizeUnit {

    /**
     * UNDEF has an empty key, so its localized name is the empty string and no translation lookup
     * is attempted.
     */
    UNDEF(""),
    // The link is crawlable, meaning that it is available to the spider for crawling
    CRAWLABLE("link_crawlability.crawlable"),
    // The link is not crawlable, meaning that it is not available to the spider for crawling
    UNCRAWLABLE("link_crawlability.uncrawlable");


    private final String mTranslationKey;


    private LinkCrawlability(String pTranslationKey) {
        this.mTranslationKey = pTranslationKey;
    }


    @Override
    public final String getLocalizedName() {
        // Skipping translation for an empty key keeps UNDEF from asking Messages for a key that
        // does not exist.
        return mTranslationKey.isEmpty() ? "" : Messages.translate(mTranslationKey);
    }

    @Override
    public final String getDevName() {
        // The dev name is the constant name, so it stays the same whatever the locale.
        return name();
    }

}
