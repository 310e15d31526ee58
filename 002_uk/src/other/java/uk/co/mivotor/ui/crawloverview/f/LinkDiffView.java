/*
 * Lists the two sides of a crawl diff that the link details can show, CURRENT and PREVIOUS. Each
 * carries a localized title and description and the results diff constant it stands for.
 */
package uk.co.mivotor.ui.crawloverview.f;

import seo.spider.results.id;

import uk.co.mivotor.utils.utils.id558649308;

// maps between enums and labels/descriptions
public enum LinkDiffView implements id558649308 {
    CURRENT(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.link_details_diff.current"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.link_details_diff.current.description"),
            id.DIFF_CURRENT),
    PREVIOUS(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.link_details_diff.previous"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.link_details_diff.previous.description"),
            id.DIFF_PREVIOUS);

    private final String title;
    private final String description;
    private final id diff;

    LinkDiffView(final String title, final String description, final id diff) {
        this.title = title;
        this.description = description;
        this.diff = diff;
    }

    /**
     * The constant the export helper receives for the chosen side.
     */
    public id getDiff() {
        return this.diff;
    }

    @Override
    public String id1986286646() {
        // Returns the localized title, which LinkDetailsToolbar passes to the selector as each
        // item's label.
        return title;
    }

    @Override
    public String id142006137() {
        // Returns the constant's own name, not a localized string.
        return name();
    }

}
