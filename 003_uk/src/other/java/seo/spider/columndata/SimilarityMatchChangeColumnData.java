/*
 * Turns each row's similarity score in a crawl diff into an Integer change figure. The constructor
 * stores the crawl context, which computeValue uses to resolve the row's current entry before
 * reading its score. The two mapping methods attach one row-visitor handler and one visitor
 * decorator to the table cells.
 */
package seo.spider.columndata;

import java.util.Collection;
import java.util.List;

import seo.spider.results.CrawlContext;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.parity.ParityUtils;
import uk.co.mivotor.ui.crawloverview.sitestructure.StatRowVisitor;
import uk.co.mivotor.ui.crawloverview.sitestructure.StatVisitor;
import uk.co.mivotor.utils.V.table.CellEventHandler;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;

/**
 * Shows the percentage change: 100 minus the similarity score of the current entry.
 */
public final class SimilarityMatchChangeColumnData extends AbstractColumnData {

    /**
     * Held for the object's lifetime; every computeValue call passes it along with the row to find
     * the current entry.
     */
    private final CrawlContext results;

    public SimilarityMatchChangeColumnData(CrawlContext results) {
        super("SimilarityMatchChangePercentageColumnData",
              Messages.translate("crawldiff.tablecolumn.change_percent"),
              112);
        this.results = results;
    }

    @Override
    protected Object computeValue(AbstractLink data) {
        int similarityScore = ParityUtils.toCurrentEntry(results, data).getSimilarityScore();
        // A score of 0 shows as blank instead of 100. For example, a score of 85 gives 15.
        return similarityScore == 0 ? null : 100 - similarityScore;
    }

    @Override
    public Class<?> getValueType() {
        return Integer.class;
    }

    /**
     * List.of gives an immutable one-element list, built anew on each call.
     */
    @Override
    public <S, T> Collection<CellEventHandler<S, T>> getSourceMappings() {
        return List.of(new StatRowVisitor());
    }

    @Override
    public <S, T> Collection<TreeCellDecorator<S, T>> getTargetMappings() {
        return List.of(new StatVisitor());
    }
}
