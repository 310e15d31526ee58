/*
 * Gson-mapped body whose "candidates" list defaults to one element in an immutable list.
 */
package uk.co.mivotor.seospider.api.c;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class GenerateRequest {

  @SerializedName("candidates")
  public List<id284993349> candidates = List.of(new id284993349());
}
