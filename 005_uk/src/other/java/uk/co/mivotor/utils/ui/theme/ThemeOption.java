/*
 * Lists the selectable themes, each pairing a translated display name with the SFTheme that
 * supplies its style sheet and colours.
 */
package uk.co.mivotor.utils.ui.theme;

import org.apache.commons.text.WordUtils;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.utils.Translatable;

public enum ThemeOption implements Translatable
{
  /**
   * Names are looked up once, when the enum is initialised, so a later change of language does not
   * change them.
   */
  LIGHT(UtilsKeys.getString("user_interface.light"), new SFLightTheme()),
  DARK(UtilsKeys.getString("user_interface.dark"), new SFDarkTheme());

  private final String mName;
  private final SFTheme mTheme;

  ThemeOption(String name, SFTheme theme)
  {
    mName = name;
    mTheme = theme;
  }

  @Override
  public final String getLocalizedName()
  {
    return mName;
  }

  @Override
  public final String getDevName()
  {
    // WordUtils.capitalize only upper-cases first letters and never lowers the rest, so LIGHT
    // yields "LIGHT".
    return WordUtils.capitalize(name());
  }

  public final SFTheme getTheme()
  {
    return mTheme;
  }
}
