package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id476788963;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.id762949364;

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
		
		// The stored status is passed through a converter before display. The lookup happens only
		// when the status check passes.
		return statusAccepted ? id476788963.id1986286646(storage.id185793919(dbPage)) : null;
	}
}
