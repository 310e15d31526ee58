/*
 * Lists the spiral layouts with their JSON names for Gson and fixed English display names that
 * toString returns for display.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

public enum SpiralType {
  @SerializedName("archimedean")
  ARCHIMEDEAN(
      "Archimedean",
      "archimedean"
  ),

  @SerializedName("rectangular")
  RECTANGULAR(
      "Rectangular",
      "rectangular"
  );

  private String displayName;
  private String value;

  SpiralType(String localizedName, String value) {
    this.displayName = localizedName;
    this.value = value;
  }

  @Override
  public String toString() {
    return displayName;
  }
}
