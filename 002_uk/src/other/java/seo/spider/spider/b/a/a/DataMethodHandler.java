/*
 * Converts the "data" value of a script result into rows of strings and stores them in the crawl
 * data map under the snippet index. A list result is cut to at most maxRowsToDisplay rows.
 */
package seo.spider.spider.b.a.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.mivotor.seospider.data.id1226632114;

final class DataMethodHandler implements JsMethodHandler {

	private final id1226632114 spider;

	DataMethodHandler(final id1226632114 spider) {
		this.spider = spider;
	}

	@Override
	public void handle(final int index, final int maxRowsToDisplay, final Map<?, ?> resultValue) {
		final List<String> data = new ArrayList<>();
		final Object dataObject = resultValue.get("data");
		// A missing or null value still yields the single row "null".
		if (dataObject == null) {
			data.add("null");
		} else if (dataObject instanceof List<?> dataList) {
			// A list of 300 items with maxRowsToDisplay 250 keeps the first 250 rows, and a cap of
			// 0 keeps none.
			for (int j = 0; j < Math.min(maxRowsToDisplay, dataList.size()); j++) {
				final Object data1 = dataList.get(j);
				data.add(data1.toString());
			}
		} else {
			data.add(dataObject.toString());
		}

		// Only a list cut to nothing (an empty list or a cap of 0) stores nothing. Storing follows
		// the same empty-map rule as CollectingResultHandler.
		if (!data.isEmpty()) {
			if (spider.id1777820263().isEmpty()) {
				final Map<Integer, List<String>> dataMap = new HashMap<>();
				dataMap.put(index, data);
				spider.id142006137(dataMap);
			} else {
				spider.id1777820263().put(index, data);
			}
		}
	}
}
