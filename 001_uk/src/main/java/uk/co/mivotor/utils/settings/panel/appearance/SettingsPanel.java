package uk.co.mivotor.utils.settings.panel.appearance;

import java.util.Arrays;
import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.layout.GridPane;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.settings.ConfigPanel;
import uk.co.mivotor.utils.theme.AccentColor;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.theme.ThemeController;
import uk.co.mivotor.utils.theme.ThemeManager;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.components.DropDown;

/**
 * Shared theme and accent settings page; subclasses supply extra controls (such as focus mode) and
 * how a theme and accent hue are applied.
 */
public abstract class SettingsPanel extends ConfigPanel {

    /**
     * Hue in degrees on the 0 to 360 slider; used when no hue is given and by the reset button.
     */
    private static final Double DEFAULT_HUE = AccentColor.DEFAULT_HUE;

    /**
     * Each panel has its own ThemeManager, which later watches the window this page is shown in.
     */
    final ThemeController themeManager = new ThemeManager();

    private final Theme originalTheme;
    /**
     * Never null; the constructor substitutes DEFAULT_HUE.
     */
    private final Double originalHue;

    protected final ObjectProperty<Theme> themeProperty;
    protected final ObjectProperty<Number> accentProperty;
    protected final BooleanProperty focusModeProperty;

    protected SettingsPanel(final Theme theme, final Double accentHue, final boolean focusMode) {
        themeProperty = new SimpleObjectProperty<>(theme);
        // May hold null until createEditor binds it to the slider.
        accentProperty = new SimpleObjectProperty<>(accentHue);
        focusModeProperty = new SimpleBooleanProperty(focusMode);

        originalTheme = theme;
        // The theme and hue given at construction are kept so that cancelling can restore them; a
        // null hue is restored as the default hue.
        originalHue = Optional.ofNullable(accentHue).orElse(DEFAULT_HUE);
    }

    @Override
    protected final boolean canApply() {
        return false;
    }

    @Override
    public final Node getIcon() {
        return IconFonts.iconOf(Icon.DESKTOP);
    }

    /**
     * @return the theme chosen on this page
     */
    public final ObjectProperty<Theme> getPaths() {
        return themeProperty;
    }

    @Override
    public final void onButton(final ButtonType type) {
        // Only a cancel-type button restores the original theme; other buttons keep whatever was
        // previewed live.
        if (type.getButtonData().isCancelButton()) {
            // Restores what was passed to the constructor, undoing any live preview of theme or
            // accent.
            applyZoom(originalTheme, originalHue);
        }
    }

    /**
     * Called with the theme and hue from construction, never the edited values.
     */
    protected abstract void applyZoom(Theme theme, Double hue);

    @Override
    protected final Node createEditor() {
        final GridPane grid = ControlFactory.gridPane(ControlFactory.rightAlignedColumn(), ControlFactory.growingColumn());

        // The cast holds while the property holds the constructor's Double; once bound to the
        // slider it holds the slider's value.
        final Slider hueSlider = new Slider(0, 360, Optional.ofNullable((Double) accentProperty.get()).orElse(DEFAULT_HUE));
        hueSlider.setId("accent-hue-slider");
        hueSlider.setSnapToTicks(true);
        // Restyles the scene root on every slider move, so the accent previews live before saving.
        hueSlider.valueProperty().addListener((observable, oldValue, newValue) -> hueSlider.getScene().getRoot().setStyle(AccentColor.toCss(newValue.doubleValue())));
        // Unbind first because createEditor can run more than once and the property must follow
        // only the newest slider.
        accentProperty.unbind();
        accentProperty.bind(hueSlider.valueProperty());

        final Button resetButton = new ButtonBuilder()
                .text(UiStrings.translate("button.reset_to_default"))
                .graphic(FontAwesome.Glyph.REFRESH)
                .eventHandler((Callback) () -> hueSlider.setValue(DEFAULT_HUE))
                .build();

        grid.add(new Label(UiStrings.translate("menu.configuration.userinterface.theme")), 0, 0);
        final DropDown<Theme> themeSelector = new DropDown<>(Arrays.asList(Theme.values()), Theme::getLocalizedName);
        // Selection is set before the action is attached, so building the page does not apply the
        // theme again.
        themeSelector.setSelectedItem(themeProperty.get());
        // Each later selection applies the theme at once, before anything is saved.
        themeSelector.setOnAction(themeManager::applyTheme);
        // Unbound first for the same reason as the accent: only the newest dropdown may drive the
        // property.
        themeProperty.unbind();
        themeProperty.bind(themeSelector.valueProperty());
        grid.add(themeSelector.getNode(), 1, 0);

        grid.add(new Label(UiStrings.translate("menu.configuration.userinterface.accent")), 0, 1);
        grid.add(new Label(UiStrings.translate("menu.configuration.userinterface.accent.instructions")), 1, 1);
        grid.add(hueSlider, 1, 2);
        grid.add(resetButton, 1, 3);

        // Rows 0 to 3 are already used here, so subclasses must add their controls from row 4.
        addControls(grid);

        // The window is only known once the grid is in a scene, so the theme is applied to that
        // window at that point.
        grid.sceneProperty().addListener(new ChangeListener<Scene>() {
            @Override
            public final void changed(final ObservableValue<? extends Scene> obs, final Scene oldScene, final Scene newScene) {
                if (newScene != null) {
                    // The theme is applied, the new window is watched, then the theme is reapplied
                    // so that window picks it up.
                    themeManager.applyTheme(themeProperty.get());
                    themeManager.watchWindow(newScene.getWindow());
                    themeManager.reapplyTheme();
                }
                // Only the first scene change is handled; the listener then removes itself.
                obs.removeListener(this);
            }
        });

        return grid;
    }

    protected abstract void addControls(GridPane grid);

    @Override
    protected final BooleanExpression createValidProperty() {
        // A constant false, so the valid state never changes with edits on this page.
        return new SimpleBooleanProperty(false);
    }

    @Override
    public final String getLocalizedName() {
        return UiStrings.translate("menu.configuration.userinterface");
    }

    @Override
    public final String getDevName() {
        return UiStrings.translateEnglish("menu.configuration.userinterface");
    }
}
