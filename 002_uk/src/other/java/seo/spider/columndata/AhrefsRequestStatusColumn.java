/*
 * Defines a fixed-title column whose value comes from a chain of accessors on each data item. The
 * superclass also receives one string-mapping function for each status enum constant.
 */
package seo.spider.columndata;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import uk.co.mivotor.seospider.api.a.id247932021;

/**
 * Column to show the Ahrefs request status for a URL.
 */
public final class AhrefsRequestStatusColumn extends
		id1986286646 {
	private static String TITLE = "Ahrefs Request Status";
	private static String KEY = "ahrefs.column.request_status";

	public AhrefsRequestStatusColumn() {
		super(TITLE, KEY, dataItem -> dataItem.id1986286646().id2017611188().id(),
				createStatusFunctions());
	}

	private static List<UnaryOperator<String>> createStatusFunctions() {
		List<UnaryOperator<String>> list = new ArrayList<>();
		// The list follows values() order, so reordering or adding enum constants changes its size
		// and order.
		for (id247932021 s : id247932021
				.values()) {
			list.add(s::id1986286646);
		}
		return list;
	}
}
