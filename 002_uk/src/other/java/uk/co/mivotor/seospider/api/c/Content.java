/*
 * Gson-mapped holder whose "content" JSON field starts as a new object.
 */
package uk.co.mivotor.seospider.api.c;

import com.google.gson.annotations.SerializedName;

public final class Content {

  @SerializedName("content")
  public id1193039905 content = new id1193039905();

}
