/*
 * Gson-mapped holder of a url, a port and a mobile flag, stored under the JSON fields url, port
 * and isMobile. Values are set only in the constructor and have no getters.
 */
package uk.co.mivotor.seospider.api;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

final class ConnectionSettings {
  @SerializedName("url")
  @Inject
  private String url;
  @SerializedName("port")
  @Inject
  private int port;
  @SerializedName("isMobile")
  @Inject
  private boolean isMobile;

  ConnectionSettings(String url, int port, boolean isMobile) {
    this.url = url;
    this.port = port;
    this.isMobile = isMobile;
  }
}
