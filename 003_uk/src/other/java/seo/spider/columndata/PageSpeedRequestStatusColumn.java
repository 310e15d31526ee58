package seo.spider.columndata;

import java.util.List;
import java.util.function.UnaryOperator;

/**
 * Column set up wholly through its base: a name, a message key, a function reaching the row's
 * PageSpeed store and one identity string transform.
 */
public final class PageSpeedRequestStatusColumn extends AbstractSeoColumn {

	private static String title = "PageSpeed Request Status";

	public PageSpeedRequestStatusColumn() {
		super("PageSpeed Request Status",
			"pagespeed.column.request_status",
			row -> row.getCrawlResults()
				.getDataSource()
				.getPageSpeedStore(),
			List.of((UnaryOperator<String>) status -> status));
	}

}
