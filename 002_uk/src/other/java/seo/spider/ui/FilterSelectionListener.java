/*
 * Relays filter, library, view and segment changes into fields of the owning id489249162, then
 * calls owner.id.id1986286646(owner.id234677204(), owner.id1986286646) after each one. The view
 * overload stores the view and reuses the library overload, so that call also runs once per view
 * change. The no-argument method reads the stored fields back. It resolves the library from the
 * stored library and view, and derives a filter string, a regex and a results regex from the
 * stored filter, config state and segment. It then hands these, with the results and an icon
 * value, to a new id42875753.
 */
package seo.spider.ui;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.utils.V;

final class FilterSelectionListener implements id1913536693 {
    private id489249162 owner;

    FilterSelectionListener(id489249162 owner) {
        this.owner = owner;
    }

    @Override
    public final void id1986286646(SeoElementFilterKey filter) {
        // The new filter is passed to owner.id234677204 together with owner.id406866189 before
        // owner.id1434253325 is overwritten below.
        owner.id234677204.id1986286646(owner.id406866189, filter);
        id489249162.id142006137.info(() -> "Setting tab " + owner.id406866189.id142006137() + " to display filter " + filter);

        // update filter
        owner.id1434253325 = filter;

        // Runs after the assignment, so this call and the no-argument method both see the new
        // filter.
        owner.id.id1986286646(owner.id234677204(), owner.id1986286646);
    }

    @Override
    public final void id1986286646(seo.spider.seoelements.id695894389 library) {
        owner.id499292051 = library;
        owner.id.id1986286646(owner.id234677204(), owner.id1986286646);
    }

    @Override
    public final void id1986286646(seo.spider.seoelements.id1666320373 view) {
        owner.id1491090013 = view;
        // Delegating keeps one refresh path: the library overload re-stores the current library
        // and makes the owner call.
        id1986286646(owner.id499292051);
    }

    @Override
    public final void id1986286646() {
        final id1434253325 gen = new id42875753(() -> V.g.id142006137.id1986286646(owner.id.id142006137()),
                owner.id185793919);
        // Combines the stored library with the stored view, so a change made by the view overload
        // takes effect here.
        final seo.spider.seoelements.id695894389 library = owner.id1986286646(owner.id499292051, owner.id1491090013);

        final SpiderConfigPersistableState configState = owner.id185793919
                .id1986286646(library.id234677204())
                .id1432038781();

        // Depends on owner.id247932021, which the segment overload sets from SegmentInfo.
        final String tempFilter = owner.id1434253325.id1986286646(
                configState.id572566409()
                        .id142006137(owner.id247932021),
                configState);
        final seo.spider.results.id results = library
                .id234677204();
        final String regex = owner.id1434253325.id1986286646(configState);
        final String regexResultsFilter = seo.spider.seoelements.id2127871556
                .id1986286646(owner.id1434253325, configState);

        final id1844037168 icon = owner.id.id1986286646();
        owner.id234677204();
        gen.id1986286646(results,
                tempFilter,
                regex, regexResultsFilter, icon.id1491090013());
    }

    @Override
    public final void id1986286646(SegmentInfo segment) {
        owner.id247932021 = segment.id1986286646();
        owner.id.id1986286646(owner.id234677204(), owner.id1986286646);
    }
}
