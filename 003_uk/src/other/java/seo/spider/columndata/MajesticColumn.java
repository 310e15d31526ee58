package seo.spider.columndata;

import uk.co.mivotor.seospider.api.majestic.MajesticRequestLevel;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

public final class MajesticColumn extends AbstractColumnData
{
	private final MajesticColumnKey key;


	public MajesticColumn(MajesticColumnKey key)
	{
		super(key.getCacheKey(), key.getDisplayName(), key.getDisplayName(), 300, true);
		this.key = key;
	}


	@Override
	public final Class<?> getValueType()
	{
		return key.getValueType();
	}


	@Override
	protected final Object computeValue(AbstractCacheableData g)
	{
		Object value;

		// The combined level adds the exact-URL count to the http/https count instead of reading
		// one entry.
		if (key.getMajesticType() == MajesticRequestLevel.EXACT_HTTP_HTTPS_URL)
		{
			// for http/https query, report the total of both the exact url and the http/https type
			Object normalValue = this.getValueFor(g, MajesticRequestLevel.EXACT_URL);
			Object httpsValue = this.getValueFor(g, MajesticRequestLevel.EXACT_HTTP_HTTPS_URL);
			Long total = null;

			if (normalValue != null && httpsValue != null)
			{
				// Both values are cast to Long, so the lookup key must hold Long values for this
				// level or the cast throws.
				total = (Long) normalValue + (Long) httpsValue;
			}
			else if (normalValue != null)
			{
				// When only one side is present its value is used alone; with neither the result
				// stays null and the cell is blank.
				total = (Long) normalValue;
			}
			else if (httpsValue != null)
			{
				total = (Long) httpsValue;
			}

			value = total;
		}
		else
		{
			value = getValueFor(g, key.getMajesticType());
		}

		return value;
	}


	private Object getValueFor(AbstractCacheableData g, MajesticRequestLevel type)
	{
		Object value = null;

		// look up the metrics for the query in the cache
		String query = type.formatQuery(g.getKey());
		ApiMetrics domainMetrics = g.getContext().getApiCaches().getMetricsCache().get(query);

		// No cached metrics for the query leaves the value null.
		if (domainMetrics != null)
		{
			value = domainMetrics.get(key.getLookupKey());
		}

		return value;
	}
}
