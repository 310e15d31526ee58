/*
 * Font styles with a display name returned by toString, a lowercase cssName read by
 * ChartCommands.setFontStyle, and matching lowercase names for Gson.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

public enum FontStyle {
  @SerializedName("normal") NORMAL("Normal", "normal"),
  @SerializedName("italic") ITALIC("Italic", "italic");

  private String displayName;
  final String cssName;

  FontStyle(String displayName, String cssName) {
    this.displayName = displayName;
    this.cssName = cssName;
  }

  @Override
  public final String toString() {
    return displayName;
  }
}
