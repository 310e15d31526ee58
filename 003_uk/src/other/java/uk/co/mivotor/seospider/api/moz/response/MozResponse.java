/*
 * Abstract Gson-bound base that holds the decoded JSON "result" member of a Moz reply and acts as
 * a MetricsSource.
 */
package uk.co.mivotor.seospider.api.moz.response;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics.MetricsSource;

public abstract class MozResponse<M, R> implements MetricsSource<M> {

  @SerializedName("result")
  public R result;
}
