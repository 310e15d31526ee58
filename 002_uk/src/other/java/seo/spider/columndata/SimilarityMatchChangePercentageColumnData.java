/*
 * Gives each row a change figure for comparison tables: the crawl context held since construction
 * and the row go to a static resolver call, and the similarity percentage it yields is subtracted
 * from 100. Cells also get an extra event handler and decorator from the crawl overview package.
 */
package seo.spider.columndata;

import java.util.Collection;
import java.util.List;

/**
 * Shows 100 minus the similarity percentage as a change value.
 */
public final class SimilarityMatchChangePercentageColumnData extends AbstractColumnData {

    private final seo.spider.results.CrawlContext state;

    public SimilarityMatchChangePercentageColumnData(seo.spider.results.CrawlContext state) {
        // The class's simple name is the column's fixed identifier, separate from the translated
        // header.
        super(SimilarityMatchChangePercentageColumnData.class.getSimpleName(),
                uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.tablecolumn.change_percent"), 112);
        this.state = state;
    }

    @Override
    protected final Object setVisible(uk.co.mivotor.seospider.data.AbstractLink data) {
        Integer value = null;
        int percentage;

        // A percentage of 0 gives null, not 100, so those rows stay blank; 85 shows as 15.
        if (0 !=
                (percentage = uk.co.mivotor.seospider.parity.DiffResolver.id1986286646(state, data)
                        .id247932021
                                ()))
            value = 100 - percentage;
        return value;
    }

    @Override
    public final Class<?> getValueType() {
        return Integer.class;
    }

    @Override
    public final <S, T> Collection<uk.co.mivotor.utils.V.table.CellEventHandler<S, T>> id1702790497() {
        // A new handler is built on each call, and List.of makes the returned collection
        // unmodifiable.
        return List.of(new uk.co.mivotor.ui.crawloverview.e.id406866189());
    }

    @Override
    public final <S, T> Collection<uk.co.mivotor.utils.V.table.TreeCellDecorator<S, T>> id896187477() {
        return List.of(new uk.co.mivotor.ui.crawloverview.e.id());
    }
}
