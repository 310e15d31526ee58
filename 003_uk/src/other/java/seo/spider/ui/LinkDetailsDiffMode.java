/*
 * Enumerates the link-details choices offered in crawl-diff mode, each with a localized title and
 * description looked up once when the enum is initialized; AUTO is the default.
 */
package seo.spider.ui;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Labeled2;

public enum LinkDetailsDiffMode implements Labeled2 {

    AUTO(Messages.get("crawldiff.link_details_diff.auto"), Messages.get("crawldiff.link_details_diff.auto.description")),
    CURRENT(Messages.get("crawldiff.link_details_diff.current"), Messages.get("crawldiff.link_details_diff.current.description")),
    PREVIOUS(Messages.get("crawldiff.link_details_diff.previous"), Messages.get("crawldiff.link_details_diff.previous.description")),
    ADDED(Messages.get("crawldiff.link_details_diff.added"), Messages.get("crawldiff.link_details_diff.added.description")),
    REMOVED(Messages.get("crawldiff.link_details_diff.removed"), Messages.get("crawldiff.link_details_diff.removed.description"));

    /**
     * DEFAULT is an alias of AUTO, not a separate constant, so values() still returns five
     * entries.
     */
    public static final LinkDetailsDiffMode DEFAULT = AUTO;
    private final String title;
    private final String description;

    LinkDetailsDiffMode(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public final String getDescription() {
        return this.description;
    }

    @Override
    public final String getText() {
        return this.title;
    }

    @Override
    public final String getKey() {
        // The key is the constant name, so it stays the same in every language while getText
        // follows the translated messages.
        return name();
    }
}
