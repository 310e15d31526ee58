/*
 * Holds one font-coverage entry: the source as a loose key-value map, plus the selector, coverage
 * and font size, all kept as strings.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.h.JsonName;

/**
 * Fields carry both the Gson key and a JsonName with the same name, so both naming schemes match.
 */
public class FontCoverage {
  @SerializedName("source")
  @JsonName(name = "source")
  @Inject
  private Map<String, Object> source;

  @SerializedName("selector")
  @JsonName(name = "selector")
  @Inject
  private String selector;

  @SerializedName("coverage")
  @JsonName(name = "coverage")
  @Inject
  private String coverage;

  @SerializedName("fontSize")
  @JsonName(name = "fontSize")
  @Inject
  private String fontSize;

  /**
   * Assigns the arguments as given, so the map passed in is shared with the caller and is not
   * copied.
   */
  public FontCoverage(Map<String, Object> source, String selector, String coverage, String fontSize) {
    this.source = source;
    this.selector = selector;
    this.coverage = coverage;
    this.fontSize = fontSize;
  }

  public final String coverage() {
    return coverage;
  }

  public final String fontSize() {
    return fontSize;
  }

  public final String selector() {
    return selector;
  }

  /**
   * Returns that same map, so a change made through it is visible to the holder of this object.
   */
  public final Map<String, Object> source() {
    return source;
  }
}
