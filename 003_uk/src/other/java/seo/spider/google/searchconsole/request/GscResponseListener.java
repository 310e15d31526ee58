/*
 * Receives the outcome of one send: either the returned rows or a failure message.
 */
package seo.spider.google.searchconsole.request;

import com.google.api.services.searchconsole.v1.model.ApiDataRow;

import java.util.List;

public interface GscResponseListener {
  void onRows(List<ApiDataRow> rows);

  void onFailure(String message);
}
