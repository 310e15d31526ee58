/*
 * Column showing a request status read from the page's id2017611188().id406866189(). It passes
 * MajesticColumn one formatter for each id1491090013 constant.
 */
package seo.spider.columndata;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import uk.co.mivotor.seospider.api.majestic.id1491090013;

public final class MajesticRequestStatusColumn extends MajesticColumn {

	public MajesticRequestStatusColumn() {
		super(name, columnKey, (dbPage)->dbPage.id1986286646().id2017611188().id406866189(), statuses());
	}

	/**
	 * Get formatters for all possible status messages
	 * 
	 * @return List of formatters, one per possible status
	 */
	private static List<UnaryOperator<String>> statuses() {
		var result = new ArrayList<UnaryOperator<String>>();
		// The list follows the declaration order of id1491090013.values(), and each entry is that
		// constant's id1986286646 method reference.
		for(var m : id1491090013.values()) {
			result.add(m::id1986286646);
		}
		return result;
	}

	private static String name = "Majestic Request Status";
	private static String columnKey = "majestic.column.request_status";

}
