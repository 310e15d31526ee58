/*
 * Shows a tree table that compares the current and previous results for one crawl target. Loading
 * passes both result sets to a builder, which delivers the finished tree to applyView; depth
 * changes, the emptiness check and the level property all go through that stored tree.
 */
package uk.co.mivotor.ui.crawloverview.e;

import java.util.List;
import java.util.function.BiConsumer;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

import seo.spider.seoelements.id1226632114;

final class SiteStructureDiffView extends id142006137 {
    private final int crawlTarget;
    private final seo.spider.results.id1801461608 results;
    /**
     * Holds the tree's level, copied in applyView.
     */
    private IntegerProperty currentLevel = new SimpleIntegerProperty();
    private uk.co.mivotor.seospider.ui.p.c.id1042291041 tree;

    SiteStructureDiffView(int crawlTarget, seo.spider.results.id1801461608 results,
                          BiConsumer<seo.spider.seoelements.id695894389, List<String>> metaDataUpdater) {
        super(metaDataUpdater, List.of(new id2017611188()));
        this.crawlTarget = crawlTarget;
        this.results = results;
    }

    @Override
    protected final void id247932021() {
        // The two fetches differ only in CURRENT versus PREVIOUS, so the builder compares like
        // with like.
        var current = results.id1986286646(crawlTarget, seo.spider.seoelements.id695894389.CURRENT, id1226632114.id1986286646_3);
        var previous = results.id1986286646(crawlTarget, seo.spider.seoelements.id695894389.PREVIOUS, id1226632114.id1986286646_3);
        var builder = new id284993349(id945878610(), results, current, previous);
        // The tree stays null until the builder calls applyView back.
        builder.id1986286646(this::applyView);
    }

    @Override
    protected final boolean id499292051() {
        // A tree whose root has no children counts as empty.
        return tree != null && !tree.id1986286646().getChildren().isEmpty();
    }

    @Override
    protected final void id1491090013() {
        if (tree != null) {
            tree.id406866189();
        }
    }

    private void applyView(uk.co.mivotor.seospider.ui.p.c.id1042291041 t) {
        this.tree = t;
        this.currentLevel.set(t.id1434253325().get());

        // The sort order is cleared before the root is swapped, so columns sorted for the old tree
        // are not kept for the new one.
        id1986286646_2.getSortOrder().clear();
        id1986286646_2.setRoot(tree.id1986286646());
        id1434253325();
    }

    @Override
    protected final void id1702790497() {
        // No implementation
    }

    @Override
    protected final void id1986286646(int depth) {
        // This needs applyView to have run first, because the tree is null before then.
        tree.id1986286646(depth);
    }


    @Override
    protected final void id1986286646(boolean selected) {
        // No implementation
    }

    @Override
    protected final void id142006137(boolean updateBySelected) {
        // This refreshes only when the update is driven by the selection.
        if (updateBySelected) {
            id1986286646();
        }
    }


    @Override
    protected final IntegerProperty id896187477() {
        return currentLevel;
    }
}
