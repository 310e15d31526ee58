/*
 * Receives a query's outcome: the returned rows on success, or a message on failure.
 */
package seo.spider.google.searchconsole.service;

import com.google.api.services.searchconsole.v1.model.ApiDataRow;

import java.util.List;

public interface ResponseHandler
{
  void onSuccess(final List<ApiDataRow> rows);
  void onFailure(final String failureMessage);
}
