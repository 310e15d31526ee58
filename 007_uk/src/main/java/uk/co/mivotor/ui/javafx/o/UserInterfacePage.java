/*
 * Settings page for theme and UI scale, seeded from the workspace's stored theme and accent. On
 * validation it writes the chosen theme and the hue value to both the workspace and the live theme
 * service. On revert it pushes the given theme and scale to the live service only.
 */
package uk.co.mivotor.ui.javafx.o;

import java.util.Optional;

import uk.co.mivotor.utils.W.i.ThemeService;

public final class UserInterfacePage extends uk.co.mivotor.utils.f.b.b.UserInterfaceSettingsPage {

  private final uk.co.mivotor.analyser.workspace.WorkspaceSettings workspace;
  private final ThemeService uiSettings;

  UserInterfacePage(uk.co.mivotor.analyser.workspace.WorkspaceSettings workspace,
                    uk.co.mivotor.utils.W.i.DefaultThemeService uiSettings) {
    super(workspace.getTheme(), workspace.getUiAccent(), false);
    this.workspace = workspace;
    this.uiSettings = uiSettings;
  }

  @Override
  protected final String summaryText() {
    return uk.co.mivotor.ui.a.Translations
        .translate("configuration.user_interface.intro");
  }

  @Override
  public final Optional<String> getGuideKey() {
    return Optional.empty();
  }

  @Override
  protected final void revert(uk.co.mivotor.utils.W.i.Theme
                                                 uiTheme, Double uiScale) {
    uiSettings.setTheme(uiTheme);
    uiSettings.setScale(uiScale);
  }

  @Override
  protected final boolean validate() {
    // Store the selected theme and scale both in the workspace and the live UI settings
    workspace.setTheme(themeProperty.get());
    uiSettings.setTheme(themeProperty.get());
    // The same hue value is stored as the workspace UI accent and applied as the live scale.
    workspace.setUiAccent(Double.valueOf(hueProperty.get().doubleValue()));
    uiSettings.setScale(Double.valueOf(hueProperty.get().doubleValue()));
    // Always reports success, so this page never rejects its input.
    return true;
  }
}
