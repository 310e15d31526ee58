/*
 * Gson-mapped holder for a "data" string that defaults to empty.
 */
package uk.co.mivotor.seospider.api.c;

import com.google.gson.annotations.SerializedName;

final class InlineData {


  @SerializedName("data")
  public String data = "";

}
