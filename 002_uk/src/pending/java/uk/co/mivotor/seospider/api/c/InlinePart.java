package uk.co.mivotor.seospider.api.c;

import com.google.gson.annotations.SerializedName;

final class InlinePart {

  /**
   * Gson maps this field to the "inlineData" key; it starts as an empty object so callers never
   * see null before deserialization fills it.
   */
  @SerializedName("inlineData")
  public InlineData inlineData = new InlineData();

}
