/*
 * Columns showing an indexability text for a page. The first computes it from the page's own
 * stored data, but only when a status check passes. The second finds the matching page from
 * another results source through id142006137 and computes it from that page's data, prefixing its
 * header with the source label. Both return null for an empty cell.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id476788963;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.id762949364;
import seo.spider.results.CrawlContext;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.ComputedStringCache;

public final class IndexabilityColumn extends ColumnDef {
	
	public IndexabilityColumn() {
		super("Indexability", title, 135);
	}

	private static String title = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.indexability");
	
	@Override
	public Class<?> getValueClass() {
		return String.class;
	}

	@Override
	protected Object getValue(id995128248 dbPage) {
		boolean statusAccepted = dbPage.id1986286646().id1432038781().id142006137().id1717234228();
		id762949364 storage = dbPage.id1986286646().id1434253325();
		
		// The text comes from id476788963.id1986286646 applied to the storage's result for this
		// page; a failed status check gives null.
		return statusAccepted ? id476788963.id1986286646(storage.id185793919(dbPage)) : null;
	}
}

/**
 * Shows the indexability of the matching URL from the given results source.
 *
 * @see uk.co.mivotor.seospider.storage.id762949364#id185793919(id995128248)
 */
public final class IndexabilityColumn extends AbstractColumnData {

    private static String header = uk.co.mivotor.seospider.i18n.Messages.translate("table.column.indexability");

    /**
     * The source name prefixes the column name, so a source named X gives "XIndexability" and
     * columns for different sources stay distinct.
     */
    public IndexabilityColumn(final CrawlContext matrix, final seo.spider.results.DiffType source) {
        super(matrix, source, source.name() + "Indexability",
                source.id1986286646() + " " + header,
                135);
    }

    @Override
    public final Class<?> id1986286646() {
        return String.class;
    }

    @Override
    protected final Object id1986286646(final AbstractLink u) {
        String value = null;
        final AbstractLink internalUrlDetails;
        if ((internalUrlDetails = id142006137(u)) != null) {
            final ComputedStringCache indexabilityStats =
                    internalUrlDetails.id1986286646().id1434253325();
            value = id476788963
                    .id1986286646(indexabilityStats.id185793919(internalUrlDetails));
        }
        return value;
    }



}
