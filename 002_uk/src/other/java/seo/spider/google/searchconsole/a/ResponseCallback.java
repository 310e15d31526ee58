/*
 * Receives a request's outcome: the returned data rows on success, or a message on failure.
 */
package seo.spider.google.searchconsole.a;

import com.google.api.services.searchconsole.v1.model.ApiDataRow;

import java.util.List;

public interface ResponseCallback {

	void onSuccess(List<ApiDataRow> rows);
	void onFailure(String message);

}
