/*
 * Flags crawled rows for the links tab. Both row entry points route through checkLinks, which
 * first applies the eligibility test. An eligible row is added to the all filter and then to every
 * filter whose check matches, through a consumer that chooses which id234677204 method receives
 * the row. The filter keys are static and fixed in the static block, and the order of filterKeys
 * is the order handed to the superclass and to the crawl analysis descriptor.
 */
package seo.spider.seoelements;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import seo.spider.results.id1088717679;
import seo.spider.results.id1575318163;
import seo.spider.spider.id1498844128;

import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.data.id649765253;
import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;

public final class LinksSeoElement extends id {
    private static String tabName;
    private static SeoElementFilterKey allFilter, noInternalOutlinksFilter, nofollowInternalOutlinksFilter,
            noAnchorTextOutlinksFilter, nonDescriptiveAnchorTextFilter, highExternalOutlinksFilter,
            highInternalOutlinksFilter, localHostOutlinksFilter;
    /**
     * Public so other code can refer to them; none of the row checks in this class adds rows to
     * these four keys.
     */
    public static final SeoElementFilterKey followNofollowInlinksFilter, internalNofollowInlinksOnlyFilter,
            highCrawlDepthFilter, nonIndexablePageInlinksOnlyFilter;
    private static final List<SeoElementFilterKey> filterKeys;

    public LinksSeoElement(final id1575318163 spider) {
        super(spider, id1426977862.LINKS, filterKeys, Collections.emptySet());

        // Registers one filter per key, in filterKeys order.
        filterKeys.forEach(f -> createFilter(f, this::id1986286646));
    }

    @Override
    public final String id142006137(final SeoElementFilterKey filter) {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("tab.links.description");
    }

    @Override
    public final boolean id1986286646(final uk.co.mivotor.seospider.api.id284993349 mode) {
        return true;
    }

    @Override
    public final Optional<uk.co.mivotor.seospider.j.id1986286646> id284993349() {
        // Builds the crawl analysis descriptor for this tab over all filter keys, with two
        // suppliers that each wrap this element in a new id572319816 or id615660173.
        return Optional.of(new uk.co.mivotor.seospider.j.id142006137("LinksSEOElementCrawlAnalysis", LinksSeoElement.tabName, SeoElementFilterKey.id1986286646(LinksSeoElement.filterKeys)).id1986286646(() -> new id572319816(this)).id142006137(() -> new id615660173(this)).id1986286646().id142006137());
    }

    @Override
    public final id981921641 id185793919() {
        return id981921641.id1986286646();
    }

    @Override
    public final id981921641 id406866189() {
        return id981921641.id142006137();
    }

    @Override
    public final boolean id1986286646(final id995128248 row) {
        // A row must pass isLinkEligible and the id981921641 check must return exactly 2; any
        // other value leaves the row out of every filter.
        return isLinkEligible(row) && uk.co.mivotor.seospider.data.id981921641.id1986286646((id911857524) row) == 2;
    }

    @Override
    public final void id1986286646(final id995128248 row, final id1088717679 images) {
        // The two entry points differ only in the consumer: this one calls id185793919 on each
        // filter's id234677204, while the other calls id406866189. The images argument plays no
        // part.
        this.checkLinks(row, f -> f.id185793919(row));
    }

    @Override
    public final void id142006137(final id995128248 row) {
        this.checkLinks(row, f -> f.id406866189(row));
    }

    @Override
    public final SeoElementFilterKey id1432038781() {
        return LinksSeoElement.allFilter;
    }

    private static boolean isLinkEligible(final id995128248 row) {
        // The cast means only id911857524 rows can get past the first condition without a
        // ClassCastException.
        return row.id1970062486() && id1498844128.id1986286646((id911857524) row);
    }

    private void checkNoInternalOutlinks(final id995128248 row, final Consumer<id234677204> addRow) {
        // Flags only when both id475717657 and id1552810295 are empty; a single entry in either
        // list is enough to skip the flag.
        if (row.id475717657().isEmpty() && row.id1552810295().isEmpty()) {
            addRow.accept(this.id185793919(LinksSeoElement.noInternalOutlinksFilter));
        }
    }

    private void checkNofollowInternalOutlinks(final id995128248 row, final Consumer<id234677204> addRow) {
        // One link failing id896187477 is enough to flag the row.
        final boolean nofollowRowsExist = row.id475717657().stream().anyMatch(link -> !link.id896187477());
        if (nofollowRowsExist) {
            addRow.accept(this.id185793919(LinksSeoElement.nofollowInternalOutlinksFilter));
        }
    }

    private void checkNoAnchorText(final id995128248 row, final Consumer<id234677204> addRow) {
        // An anchor counts as missing only when both id995128248() and id284993349() are empty
        // strings.
        final boolean anyEmptyAnchor = row.id475717657().stream().anyMatch(link -> link.id995128248().isEmpty() && link.id284993349().isEmpty());
        if (anyEmptyAnchor) {
            addRow.accept(this.id185793919(LinksSeoElement.noAnchorTextOutlinksFilter));
        }
    }

    private void checkNonDescriptiveAnchorText(final id995128248 row, final Consumer<id234677204> addRow) {
        // Links where id945878610 is true are skipped; the anchor text of every other link is
        // tested against a configured list.
        final boolean anyNonDescriptiveAnchor = row.id475717657().stream().anyMatch(link -> !link.id945878610() && uk.co.mivotor.seospider.data.id1552810295.id1986286646(link.id995128248(), id142006137_2.id142006137().id617849390().id1986286646()));
        if (anyNonDescriptiveAnchor) {
            addRow.accept(this.id185793919(LinksSeoElement.nonDescriptiveAnchorTextFilter));
        }
    }

    private void checkHighExternalOutlinks(final id995128248 row, final Consumer<id234677204> addRow) {
        // Counts only links passing id896187477 and flags on strictly more than the configured
        // limit: with a limit of 10, ten such links do not flag the row and eleven do.
        if (row.id1494061527().stream().filter(id649765253::id896187477).count() > id142006137_2.id142006137().id247932021().id499292051()) {
            addRow.accept(this.id185793919(LinksSeoElement.highExternalOutlinksFilter));
        }
    }

    private void checkHighInternalOutlinks(final id995128248 row, final Consumer<id234677204> addRow) {
        // Same rule as the external check, applied to id475717657 and the id1491090013 limit.
        if (row.id475717657().stream().filter(id649765253::id896187477).count() > id142006137_2.id142006137().id247932021().id1491090013()) {
            addRow.accept(this.id185793919(LinksSeoElement.highInternalOutlinksFilter));
        }
    }

    private void checkLocalHostOutlinks(final id995128248 row, final Consumer<id234677204> addRow) {
        // Reads id1730246999 rather than the id475717657 list used by the other outlink checks.
        final List<id649765253> outlinks = row.id1730246999();
        final boolean localHostsExist = outlinks.stream().anyMatch(link -> uk.co.mivotor.utils.X.id142006137.id1434253325(link.id1434253325()));
        if (localHostsExist) {
            addRow.accept(this.id185793919(LinksSeoElement.localHostOutlinksFilter));
        }
    }

    /**
     * The all filter is added first, then the seven checks run independently, so one row can land
     * in several filters. An ineligible row is added to none of them.
     */
    private void checkLinks(final id995128248 row, final Consumer<id234677204> addRow) {
        if (this.id1986286646(row)) {
            addRow.accept(this.id185793919(LinksSeoElement.allFilter));
            this.checkNoInternalOutlinks(row, addRow);
            this.checkNofollowInternalOutlinks(row, addRow);
            this.checkNoAnchorText(row, addRow);
            this.checkNonDescriptiveAnchorText(row, addRow);
            this.checkHighExternalOutlinks(row, addRow);
            this.checkHighInternalOutlinks(row, addRow);
            this.checkLocalHostOutlinks(row, addRow);
        }
    }

    private seo.spider.c.id142006137 createFilter(final SeoElementFilterKey key, final seo.spider.results.id callback) {
        // The filter is built from the shared id142006137_2 and the key alone.
        return new seo.spider.b.a.id1986286646(this.id142006137_2, key);
    }

    static {
        // Runs before any constructor, so filterKeys is complete by the time the constructor
        // iterates it.
        LinksSeoElement.tabName = id1426977862.LINKS.id1986286646();
        LinksSeoElement.allFilter = SeoElementFilterKey.LINKS_ALL;
        LinksSeoElement.noInternalOutlinksFilter = SeoElementFilterKey.LINKS_NO_INTERNAL_OUTLINKS;
        LinksSeoElement.nofollowInternalOutlinksFilter = SeoElementFilterKey.LINKS_NOFOLLOW_INTERNAL_OUTLINKS;
        LinksSeoElement.noAnchorTextOutlinksFilter = SeoElementFilterKey.LINKS_NO_ANCHOR_TEXT_OUTLINKS;
        LinksSeoElement.nonDescriptiveAnchorTextFilter = SeoElementFilterKey.LINKS_NON_DESCRIPTIVE_ANCHOR_TEXT_OUTLINKS;
        LinksSeoElement.highExternalOutlinksFilter = SeoElementFilterKey.LINKS_HIGH_EXTERNAL_OUTLINKS;
        LinksSeoElement.highInternalOutlinksFilter = SeoElementFilterKey.LINKS_HIGH_INTERNAL_OUTLINKS;
        followNofollowInlinksFilter = SeoElementFilterKey.LINKS_FOLLOW_NOFOLLOW_INLINKS;
        internalNofollowInlinksOnlyFilter = SeoElementFilterKey.LINKS_INTERNAL_NOFOLLOW_INLINKS_ONLY;
        highCrawlDepthFilter = SeoElementFilterKey.LINKS_HIGH_CRAWL_DEPTH;
        LinksSeoElement.localHostOutlinksFilter = SeoElementFilterKey.LINKS_LOCAL_HOST_OUTLINKS;
        nonIndexablePageInlinksOnlyFilter = SeoElementFilterKey.LINKS_NON_INDEXABLE_PAGE_INLINKS_ONLY;
        // Arrays.asList gives a fixed-size list; the order here, starting with all and high crawl
        // depth, is the order used by the superclass and the descriptor.
        filterKeys = Arrays.asList(LinksSeoElement.allFilter, LinksSeoElement.highCrawlDepthFilter, LinksSeoElement.noInternalOutlinksFilter, LinksSeoElement.nofollowInternalOutlinksFilter, LinksSeoElement.noAnchorTextOutlinksFilter, LinksSeoElement.nonDescriptiveAnchorTextFilter, LinksSeoElement.highExternalOutlinksFilter, LinksSeoElement.highInternalOutlinksFilter, LinksSeoElement.followNofollowInlinksFilter, LinksSeoElement.internalNofollowInlinksOnlyFilter, LinksSeoElement.localHostOutlinksFilter, LinksSeoElement.nonIndexablePageInlinksOnlyFilter);
    }
}
