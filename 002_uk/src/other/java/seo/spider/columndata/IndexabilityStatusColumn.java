/*
 * Two column classes that each report a page's indexability status as a string. The first resolves
 * a referenced item through the superclass, then asks that item's storage object for the status,
 * giving null when nothing is referenced. The second reads the status from the page's own storage,
 * but only when a boolean flag on the page's config path is set.
 */
package seo.spider.columndata;

import seo.spider.results.id1575318163;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.id762949364;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.ComputedStringCache;

/**
 * <p>
 * Column for indexability status
 * </p>
 */
public final class IndexabilityStatusColumn extends id284993349
{
	private static String indexabilityTitle = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.indexability_status");

	public IndexabilityStatusColumn(final id1575318163 crawl, final seo.spider.results.id overview)
	{
		// The column id and title both combine the overview's name with a fixed or translated
		// label, so each overview produces its own key and heading.
		super(crawl, overview, overview.name() + "IndexabilityStatus", overview.id1986286646() + " " + indexabilityTitle, 156);
	}

	public Class<?> id1986286646()
	{
		return String.class;
	}

	@Override
	protected Object id1986286646(final id995128248 dataItem)
	{
		// Null when the data item references nothing, which leaves the status null.
		final id995128248 referencedItem = this.id142006137(dataItem);
		String status = null;

		if (referencedItem != null)
		{
			final id762949364 dbIndexableStatus = referencedItem.id1986286646().id1434253325();
			status = dbIndexableStatus.id185793919(referencedItem);
		}

		return status;
	}

}

public final class IndexabilityStatusColumn extends ColumnDef {
	
	public IndexabilityStatusColumn() {
		super("Indexability Status", title, 200);
	}

	public static final String title = uk.co.mivotor.seospider.i18n.Messages.translate("table.column.indexability_status");
	
	@Override
	public Class<?> getValueClass() {
		return String.class;
	}

	@Override
	protected Object getValue(AbstractLink dbPage) {
		boolean statusAccepted = dbPage.id1986286646().id1432038781().id142006137().id1717234228();
		ComputedStringCache storage = dbPage.id1986286646().id1434253325();
		
		// A cleared flag yields null rather than a status string.
		return statusAccepted ? storage.id185793919(dbPage) : null;
	}
}
