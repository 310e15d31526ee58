/*
 * Gson-mapped part whose "inlineData" field is a GeminiDataHolder created eagerly, so it starts
 * non-null.
 */
package uk.co.mivotor.seospider.api.c;

import uk.co.mivotor.seospider.api.gemini.GeminiDataHolder;
import com.google.gson.annotations.SerializedName;

final class InlinePart {

  @SerializedName("inlineData")
  public GeminiDataHolder inlineData = new GeminiDataHolder();

}
