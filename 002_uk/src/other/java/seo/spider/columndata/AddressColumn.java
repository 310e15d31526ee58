package seo.spider.columndata;

import java.util.Comparator;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * Displays the address of a URL, wrapped in an {@link id1777820263} and sorted with its own comparator.
 */
public class AddressColumn extends id406866189 {

	public AddressColumn() {
		super("Address", uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.address"), 500);
	}

	@Override
	public final Class<?> id1986286646() {
		return id1777820263.class;
	}

	/**
	 * Each row gets a fresh wrapper around the URL details, so sorting uses the wrapper's
	 * comparator below instead of plain string order.
	 */
	@Override
	protected final Object id1986286646(final id995128248 u) {
		return new id1777820263(u);
	}

	@Override
	public final Comparator<id1777820263> id1491090013() {
		return id1777820263.id1986286646();
	}

	@Override
	public final boolean id499292051() {
		return true;
	}

}
