/*
 * Settings panel for theme, accent and focus mode, built on SettingsPanel, which receives the
 * stored values from UiConfig. applyZoom applies a theme and an accent hue through the main
 * window's theme manager. validate stores the three current property values into UiConfig, applies
 * the theme and accent, and then asks the Refreshable3 to refresh. addControls places a focus mode
 * checkbox in row 4, and that checkbox drives focusModeProperty.
 */
package uk.co.mivotor.seospider.ui.preferences;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.Optional;

import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.links.ConfigLinks;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.Refreshable3;
import seo.spider.ui.UiConfig;

import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.settings.panel.appearance.SettingsPanel;

/*
 * Configuration panel for setting UI config preferences.
 */
public class UserInterfacePane extends SettingsPanel {

    private static final Logger LOG = LogManager.getLogger(UserInterfacePane.class);

    private final UiConfig displayConfig;
    private final MainWindowController fontConfig;
    private final Refreshable3 panelConfig;

    UserInterfacePane(UiConfig config, MainWindowController fontConfig, Refreshable3 panelConfig) {
        super(config.getTheme(), config.getAccent(), config.isFocusMode());
        this.displayConfig = config;
        this.fontConfig = fontConfig;
        this.panelConfig = panelConfig;
    }

    @Override
    protected final String getTitle() {
        return translate("configuration.user_interface.intro");
    }

    @Override
    public final Optional<String> getDescription2() {
        return Optional.of(ConfigLinks.userInterface);
    }

    @Override
    protected final void applyZoom(final Theme theme, final Double zoom) {
        // The zoom argument is passed on as the accent hue.
        fontConfig.getThemeManager().applyTheme(theme);
        fontConfig.getThemeManager().setAccentHue(zoom);
    }

    @Override
    protected final boolean validate() {
        // Save settings.
        displayConfig.setTheme(themeProperty.get());
        // The theme and accent are each stored and applied at once, so the window matches the
        // saved config after validate.
        fontConfig.getThemeManager().applyTheme(themeProperty.get());
        // The accent value is converted with doubleValue for both the config and the theme
        // manager.
        displayConfig.setAccent(accentProperty.get().doubleValue());
        fontConfig.getThemeManager().setAccentHue(accentProperty.get().doubleValue());
        LOG.info("UserInterface->FocusMode "+focusModeProperty.get());
        displayConfig.setFocusMode(focusModeProperty.get());
        // The refresh runs last, after all three values are stored.
        panelConfig.refresh();

        // Input is never rejected.
        return true;
    }

    @Override
    protected final void addControls(GridPane grid) {
        grid.add(new Label(translate("menu.view.focus_mode")), 0, 4);
        // The change callback is empty; the binding below carries the selection into
        // focusModeProperty.
        var focusModeCheckBox = ControlFactory.checkBox("", "Focus Mode", focusModeProperty.get(), b -> {});
        focusModeCheckBox.setId("configuration_focus_mode");
        // Unbinding first drops any earlier binding, so the property follows only the newest
        // checkbox if the controls are built again.
        focusModeProperty.unbind();
        focusModeProperty.bind(focusModeCheckBox.selectedProperty());
        grid.add(focusModeCheckBox, 1, 4);
    }
}
