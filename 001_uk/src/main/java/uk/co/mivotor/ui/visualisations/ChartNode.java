/*
 * Lists the page fields a chart node can be labelled by, each with a message key for its display
 * label and a Gson name used when it is read from or written to JSON.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum ChartNode implements SizeUnit {

  @SerializedName("lastUrlPathComponent")
  LAST_URL_PATH_COMPONENT(
      "visualisations.last_url_path.label",
      "lastUrlPathComponent"
  ),

  @SerializedName("page_title")
  TITLE(
      "visualisations.page_title.label",
      "page_title"
  ),

  @SerializedName("h1")
  H1(
      "visualisations.h1.label",
      "h1"
  ),

  @SerializedName("h2")
  H2(
      "visualisations.h2.label",
      "h2"
  );

  private String labelKey;

  final String devValue;

  ChartNode(String labelKey, String devValue) {
    this.labelKey = labelKey;
    this.devValue = devValue;
  }

  @Override
  public String getLocalizedName() {
    // The key is translated on every call, so the label follows the current language, and toString
    // reuses it for display in controls.
    return Messages.translate(labelKey);
  }

  @Override
  public String getDevName() {
    return name();
  }

  @Override
  public String toString() {
    return getLocalizedName();
  }

}
