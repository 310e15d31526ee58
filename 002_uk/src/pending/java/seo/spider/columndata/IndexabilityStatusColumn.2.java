package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.ComputedStringCache;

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
		// The value is shown only when the status check passes. Otherwise the cell is null.
		boolean statusAccepted = dbPage.id1986286646().id1432038781().id142006137().id1717234228();
		ComputedStringCache storage = dbPage.id1986286646().id1434253325();
		
		// The storage lookup is made only when the status check passes.
		return statusAccepted ? storage.id185793919(dbPage) : null;
	}
}
