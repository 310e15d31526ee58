/*
 * Lists the two selectable themes, each pairing a string from Messages with the stylesheet
 * provider whose path DefaultThemeService adds or removes.
 */
package uk.co.mivotor.utils.W.i;

import org.apache.commons.text.WordUtils;

import uk.co.mivotor.utils.utils.Labeled;

public enum Theme implements Labeled {
  LIGHT(uk.co.mivotor.utils.x.Messages.getString("user_interface.light"), new LightThemeStylesheet()),
  DARK(uk.co.mivotor.utils.x.Messages.getString("user_interface.dark"), new DarkThemeStylesheet());

  private final String key;
  private final ThemeStylesheet stylesheet;

  Theme(String key, ThemeStylesheet stylesheet) {
    this.key = key;
    this.stylesheet = stylesheet;
  }

  @Override
  public final String getKey() {
    return key;
  }

  @Override
  public final String getLabel() {
    // WordUtils.capitalize only upper-cases each word's first letter, so the label is the constant
    // name as declared, e.g. DARK.
    return WordUtils.capitalize(name());
  }

  public final ThemeStylesheet getStylesheet() {
    return stylesheet;
  }
}
