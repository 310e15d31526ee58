package uk.co.mivotor.seospider.api.pagespeed;

import java.util.function.Supplier;

import seo.spider.columndata.PageSpeedMetricsItem;

import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.db.DbColumns;
import uk.co.mivotor.seospider.db.PageSpeedTableOperations;
import uk.co.mivotor.seospider.storage.StringPool;

public final class PageSpeedResultSource extends ApiMetrics {

	private final Supplier<PageSpeedTableOperations> responseSupplier;

	public PageSpeedResultSource(StringPool _storage, Supplier<PageSpeedTableOperations> responseSupplier) {
		super(_storage);
		this.responseSupplier = responseSupplier;
	}

	@Override
	public final Object get(String part) {
		// Only the JSON response column is fetched from the page speed table, looked up by the
		// row's encoded URL; every other part is read from the stored metrics.
		if (part.equals(PageSpeedMetricsItem.JSON_RESPONSE.getFieldName())) {
			return this.responseSupplier.get().getJsonResponse((String) super.get(DbColumns.encodedUrl.allColumns()));
		}
		return super.get(part);
	}
}
