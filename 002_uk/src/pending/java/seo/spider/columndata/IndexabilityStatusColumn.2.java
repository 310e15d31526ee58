package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.id762949364;

public final class IndexabilityStatusColumn extends ColumnDef {
	
	public IndexabilityStatusColumn() {
		super("Indexability Status", title, 200);
	}

	public static final String title = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.indexability_status");
	
	@Override
	public Class<?> getValueClass() {
		return String.class;
	}

	@Override
	protected Object getValue(id995128248 dbPage) {
		// The value is shown only when the status check passes. Otherwise the cell is null.
		boolean statusAccepted = dbPage.id1986286646().id1432038781().id142006137().id1717234228();
		id762949364 storage = dbPage.id1986286646().id1434253325();
		
		// The storage lookup is made only when the status check passes.
		return statusAccepted ? storage.id185793919(dbPage) : null;
	}
}
