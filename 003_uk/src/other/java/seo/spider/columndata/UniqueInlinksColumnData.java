package seo.spider.columndata;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * The Class UniqueInlinksColumnData donates a column that shows a count of
 * the number of unique inlinks to a record.
 */
public final class UniqueInlinksColumnData extends AbstractColumnDataBase {

    private static final String uniqueInlinksLabel = Messages.translate("table.column.unique_inlinks");

    /**
     * Instantiates a new unique inlinks column data.
     *
     * @param model       the state provider
     * @param crawlStorage the crawl storage type to get unique inlinks for
     */
    public UniqueInlinksColumnData(CrawlContext model, DiffType crawlStorage) {
        // The canonical name is the storage enum name plus a suffix, so each storage type gets a
        // distinct column key.
        super(model, crawlStorage, crawlStorage.name() + "UniqueInlinks", crawlStorage.getLabel()
                + " " + uniqueInlinksLabel, 136);
    }

    @Override
    public final Class<?> getValueType() {
        return Integer.class;
    }

    @Override
    protected final Object computeValue(AbstractLink p) {
        Integer v = null;

        AbstractLink ent;
        // Null when lookupRecord finds no matching record, leaving the cell empty.
        if ((ent = lookupRecord(p)) != null) {
            // The counter is read at the record's own position within its context's counters.
            v = ent.getOwner().getCounters().get(ent.getPosition()).getValue();
        }

        return v;
    }

}
