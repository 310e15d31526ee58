/*
 * Gson-mapped part wrapping an "inlineData" object that is non-null by default.
 */
package uk.co.mivotor.seospider.api.c;

import com.google.gson.annotations.SerializedName;

public final class ImagePart {

  @SerializedName("inlineData")
  public id1088717679 inlineData = new id1088717679();

}
