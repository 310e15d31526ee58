/*
 * Gson-mapped response whose "candidates" list defaults to one element in an immutable list.
 */
package uk.co.mivotor.seospider.api.c;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class GenerateResponse {

  @SerializedName("candidates")
  public List<id1879221382> candidates = List.of(new id1879221382());

}
