/*
 * Adds one computed field to the stored API metrics. A request for the JSON response field looks
 * up the row's URL in the parent metrics, then gets the JSON for that URL from the table the
 * supplier returns. Every other field goes straight to the parent.
 */
package uk.co.mivotor.seospider.api.pagespeed;

import java.util.function.Supplier;

import seo.spider.columndata.PageSpeedMetricsItem;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.tables.ColumnDefinitions;
import uk.co.mivotor.seospider.tables.ResultsTable;
import uk.co.mivotor.seospider.storage.Normaliser;

public final class PageSpeedResultSource extends ApiMetrics {

	/**
	 * Called on each JSON response request, so each lookup uses whatever table the supplier
	 * returns at that moment.
	 */
	private final Supplier<ResultsTable> responseSupplier;

	public PageSpeedResultSource(Normaliser _storage, Supplier<ResultsTable> responseSupplier) {
		super(_storage);
		this.responseSupplier = responseSupplier;
	}

	@Override
	public final Object get(String part) {
		if (part.equals(PageSpeedMetricsItem.JSON_RESPONSE.getFieldName())) {
			return this.responseSupplier.get().getJsonResponse((String) super.get(ColumnDefinitions.urlColumn.getName()));
		}
		return super.get(part);
	}
}
