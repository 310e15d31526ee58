/*
 * Rewrites Integer values in an ApiMetrics to Long wherever the matching AhrefsMetricsItem, looked
 * up by API name, declares a Long column type. All other entries are left untouched.
 */
package uk.co.mivotor.seospider.upgrade;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.AhrefsMetricsItem;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;

public class AhrefsMetricsConverter implements Consumer<ApiMetrics>
{

	private static final Logger log = LogManager.getLogger(AhrefsMetricsConverter.class);

	@Override
	public void accept(final ApiMetrics arg)
	{
		final ApiMetrics m = arg;

		// Indexes every item by API name. When two items share a name the merge function keeps the
		// first, so toMap does not throw on duplicates.
		final Map<String, AhrefsMetricsItem> items = Arrays.stream(AhrefsMetricsItem.values()).collect(Collectors.toMap(AhrefsMetricsItem::getApiName, i -> i, (v1, v2) -> v1));

		m.getEntries().forEach(e ->
				{
					final AhrefsMetricsItem c = items.get(e.getKey());
					if (c != null && c.getColType() == Long.class && e.getValue() instanceof Integer)
					{
						m.put(e.getKey(), Long.valueOf(e.getValue().toString()));

						log.info("Converted {} from Integer to Long", e.getKey());
					}
				}

		);
	}
}
