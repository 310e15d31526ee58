/*
 * Error body read with Gson, which maps the JSON fields status, msg and stack onto these fields.
 * Only the message and the stack trace have getters.
 */
package uk.co.mivotor.seospider.api;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

class ApiErrorResponse {
  @SerializedName("status")
  @Inject
  private LoadStatus status;
  @SerializedName("msg")
  @Inject
  private String message;
  @SerializedName("stack")
  @Inject
  private String stackTrace;

  final String getMessage() { return message; }

  public final String getStackTrace() {
    return stackTrace;
  }

}
