/*
 * Lists the two ways chart nodes can be coloured, by a user colour or by a colour scheme, with a
 * display label and a Gson name for each.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum ColourMode implements SizeUnit {

  @SerializedName("user")
  USER_COLOUR(Messages.translate("visualisations.user_colour.label"), "user"),

  @SerializedName("colourScheme")
  COLOUR_SCHEME(Messages.translate("visualisations.colour_scheme.label"), "colourScheme");

  final String label;
  final String value;

  ColourMode(String label, String value) {
    this.label = label;
    this.value = value;
  }

  @Override
  public String getLocalizedName() {
    return label;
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
