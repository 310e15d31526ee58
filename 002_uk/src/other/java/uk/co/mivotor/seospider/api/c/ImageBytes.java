/*
 * Gson-mapped holder for a base64 image string, empty by default.
 */
package uk.co.mivotor.seospider.api.c;

import com.google.gson.annotations.SerializedName;

public final class ImageBytes {

  @SerializedName("bytesBase64Encoded")
  public String bytesBase64Encoded = "";

}
