package uk.co.mivotor.analyser.project.api.responsecodes;

import uk.co.mivotor.analyser.db.a.LogFileUrls;
import uk.co.mivotor.analyser.project.config.UrlDataComparisonType;

/**
 * A utility class that creates URL data requests.
 * 
 *
 */

public final class UrlDataRequestFactory {
	/**
	 * Create a request based on the relevant details in the provided
	 * {@link UrlsRequest}.
	 * 
	 * @param type    the comparison type of the requested data
	 * @param context details of what data will be requested from the database
	 * @return a newly constructed URL data request
	 */
	public static UrlDataComparisonRequest create(UrlDataComparisonType type, final UrlsRequest context) {
		// The loader factory creates a new instance per request rather than sharing one.
		return new ResponseCodesRequestBuilder()
				.comparisonType(type).urlsRequest(context)
				.filter(LogFileUrls::new)
				.columns(
						uk.co.mivotor.analyser.column.ResponseCodeColumns.columns(context))
				.sortData(context.getSortData())
				.startIdx(context.getStartIdx())
				.maxResults(context.getMaxResults())
				.dateRange(context.getDateRange())
				.projection(context.getProjection())
				.build();
	}
}
