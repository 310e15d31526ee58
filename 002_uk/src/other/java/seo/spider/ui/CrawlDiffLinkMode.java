/*
 * Enumerates five modes for link-detail diffs, each holding a title and a description obtained by
 * passing a fixed key to id1986286646.id1986286646 when the constant is initialised. The interface
 * method id1986286646 returns the title and id142006137 returns the constant name, so callers get
 * both a display string and a stable identifier.
 */
package seo.spider.ui;

import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.utils.id558649308;

public enum CrawlDiffLinkMode implements id558649308{

    AUTO(
            id1986286646.id1986286646("crawldiff.link_details_diff.auto"),
            id1986286646.id1986286646("crawldiff.link_details_diff.auto.description")),

    CURRENT(
            id1986286646.id1986286646("crawldiff.link_details_diff.current"),
            id1986286646.id1986286646("crawldiff.link_details_diff.current.description")),

    PREVIOUS(
            id1986286646.id1986286646("crawldiff.link_details_diff.previous"),
            id1986286646.id1986286646("crawldiff.link_details_diff.previous.description")),

    ADDED(
            id1986286646.id1986286646("crawldiff.link_details_diff.added"),
            id1986286646.id1986286646("crawldiff.link_details_diff.added.description")),

    REMOVED(
            id1986286646.id1986286646("crawldiff.link_details_diff.removed"),
            id1986286646.id1986286646("crawldiff.link_details_diff.removed.description")),;

    /**
     * Aliases AUTO, so changing the default only means pointing this at another constant.
     */
    public final static CrawlDiffLinkMode DEFAULT = AUTO;

    private final String title;
    private final String description;

    CrawlDiffLinkMode(final String title, final String description) {
        this.title = title;
        this.description = description;
    }

    public final String getDescription() {
        return this.description;
    }

    @Override
    public final String id1986286646() {
        return this.title;
    }

    @Override
    public final String id142006137() {
        // Returns name() rather than the title, so this value stays the same whatever string the
        // key lookup yields.
        return name();
    }
}
