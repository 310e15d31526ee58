package uk.co.mivotor.ui.crawloverview.e;

import uk.co.mivotor.ui.crawloverview.sitestructure.SiteStructureStats;
import java.util.List;
import java.util.function.BiConsumer;

import javafx.beans.property.IntegerProperty;

import uk.co.mivotor.seospider.filters.InternalTabFilter;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Single-crawl view: one tree over the current crawl's structure, built once in the constructor
 * and rebuilt on demand with a cancellable progress task.
 */
final class SiteStructureView extends id142006137 {
    private static final String BUILDING_TEXT = uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.site_structure.building_sitestructure");
    final uk.co.mivotor.seospider.ui.treetable.TreeController tree;
    private final uk.co.mivotor.seospider.urllist.UrlListener listener = new id572566409(this);

    SiteStructureView(int crawlTarget, seo.spider.results.CrawlSessionResults results,
                      BiConsumer<seo.spider.seoelements.CrawlDiffType, List<String>> metaDataUpdater) {
        super(metaDataUpdater, List.of(
                new id1575318163(), new id1310657467(),
                new id1432038781(), new id247932021()
        ));
        // Build the site structure
        uk.co.mivotor.seospider.urllist.UrlListView structure = results.id1986286646(crawlTarget,
                seo.spider.seoelements.CrawlDiffType.CURRENT, InternalTabFilter.id1986286646_3);
        tree = new uk.co.mivotor.seospider.ui.treetable.TreeController(structure, SiteStructureStats.id1986286646, 2);
        // The listener is registered after the tree exists, so it can refer to the tree field as
        // soon as the structure starts notifying.
        structure.id1986286646(listener);
    }

    @Override
    protected final void id247932021() {
        var progressTask = new uk.co.mivotor.utils.dialog.progress.ProgressDialog(id945878610(), BUILDING_TEXT,
                uk.co.mivotor.utils.V.c.h.id234677204.CANCELLABLE);
        // Cancelling the progress task is forwarded to the tree, so a cancel stops the build
        // rather than only hiding the progress.
        progressTask.id1986286646(tree::id142006137);
        progressTask.id142006137(new Progress(BUILDING_TEXT));
        // Progress reports pass max and value as numbers and are narrowed to int for the progress
        // text.
        tree.id1986286646(null, (max, value) -> progressTask.id1986286646(
                new Progress(max.intValue(), value.intValue(), BUILDING_TEXT)),
                (result) -> {
                    // The sort order is cleared before the new root is set, so a sort left over
                    // from the previous root is not applied to the rebuilt tree.
                    id1986286646_2.getSortOrder().clear();
                    id1986286646_2.setRoot(tree.id1986286646());
                    id1434253325();
                    // The task is closed only after the root is in place and the refresh has run,
                    // so the progress display stays up until the result is visible.
                    progressTask.id1986286646();

                });
    }

    @Override
    protected final boolean id499292051() {
        return tree.id();
    }

    @Override
    protected final void id1491090013() {
        tree.id406866189();
    }

    @Override
    protected final void id1702790497() {
        tree.id247932021();
    }

    @Override
    protected final IntegerProperty id896187477() {
        return tree.id1434253325();
    }

    @Override
    protected final void id1986286646(int depth) {
        tree.id1986286646(depth);
    }

    /**
     * Only a selected panel triggers a load; deselecting does nothing here.
     */
    @Override
    protected final void id1986286646(boolean selected) {
        if (selected) {
            id1986286646();
        }
    }

    @Override
    protected final void id142006137(boolean updateBySelected) {
        if (updateBySelected) {
            id1986286646();
        }
    }
}
