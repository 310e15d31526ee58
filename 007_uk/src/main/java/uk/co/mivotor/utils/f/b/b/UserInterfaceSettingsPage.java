/*
 * Settings page for the interface theme and accent hue. createContent builds a grid with a theme
 * selector and a hue slider, binds themeProperty and hueProperty to those controls, and registers
 * a SceneAttachListener so the chosen theme is applied once the grid is shown. Theme choices apply
 * at once through the theme service, and hue changes restyle the scene live. Cancelling hands the
 * initial values to the subclass's revert.
 */
package uk.co.mivotor.utils.f.b.b;

import java.util.Arrays;
import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.W.b.RadioDropdown;

public abstract class UserInterfaceSettingsPage extends uk.co.mivotor.utils.f.b.ConfigurationPage {
    /**
     * Package-visible so SceneAttachListener can apply the theme through it.
     */
    final uk.co.mivotor.utils.W.i.ThemeService themeManager;

    private final uk.co.mivotor.utils.W.i.Theme initialTheme;

    private final Double initialHue;

    /**
     * Hue used when none is given, and by the reset button.
     */
    private static final Double DEFAULT_HUE = 89D;

    protected final ObjectProperty<Number> hueProperty;

    protected final ObjectProperty<uk.co.mivotor.utils.W.i.Theme> themeProperty;

    private BooleanProperty flagProperty;

    protected UserInterfaceSettingsPage(uk.co.mivotor.utils.W.i.Theme initialTheme, Double defaultHue,
            boolean isGlobal) {
        super();

        themeManager = new uk.co.mivotor.utils.W.i.DefaultThemeService();

        themeProperty = new SimpleObjectProperty<>(initialTheme);
        hueProperty = new SimpleObjectProperty<>(defaultHue);
        flagProperty = new SimpleBooleanProperty(false);

        this.initialTheme = initialTheme;
        // hueProperty may hold null, but the value kept for revert falls back: a null defaultHue
        // gives initialHue 89.
        this.initialHue = Optional.ofNullable(defaultHue).orElse(DEFAULT_HUE);

    }

    @Override
    protected final boolean showMessage() {
        return false;
    }

    @Override
    public final Node getHeaderGraphic() {
        return uk.co.mivotor.utils.W.e.Glyphs.glyph(uk.co.mivotor.utils.W.e.Icon.DESKTOP);
    }

    public final ObjectProperty<uk.co.mivotor.utils.W.i.Theme> themeProperty() {
        return themeProperty;
    }

    @Override
    public final void onButton(ButtonType type) {
        // Only cancel-type buttons revert; other buttons leave the live changes in place.
        if (type.getButtonData().isCancelButton()) {
            revert(initialTheme, initialHue);
        }
    }

    protected abstract void revert(uk.co.mivotor.utils.W.i.Theme initialTheme, Double initialHue);

    @Override
    protected final Node createContent() {
        var grid = uk.co.mivotor.utils.W.b.FormControls.columnGrid(
                uk.co.mivotor.utils.W.b.FormControls.rightAlignedColumn(),
                uk.co.mivotor.utils.W.b.FormControls.growingColumn()
        );

        // The slider is made first because the reset action captures it. Resetting moves the
        // slider to 89, which through the binding also updates hueProperty and the preview.
        var slider = createHueSlider();
        var resetButton = new uk.co.mivotor.utils.W.b.ButtonBuilder()
                .text(uk.co.mivotor.utils.x.Messages.getString("button.reset_to_default"))
                .graphic(FontAwesome.Glyph.REFRESH)
                .onAction(() -> slider.setValue(DEFAULT_HUE))
                .build();

        grid.add(new Label(uk.co.mivotor.utils.x.Messages.getString("menu.configuration.userinterface.theme")), 0, 0);
        grid.add(createThemeSelector().getNode(), 1, 0);

        grid.add(new Label(uk.co.mivotor.utils.x.Messages.getString("menu.configuration.userinterface.accent")), 0, 1);
        grid.add(new Label(uk.co.mivotor.utils.x.Messages.getString(
                "menu.configuration.userinterface.accent.instructions")), 1, 1);

        grid.add(slider, 1, 2);
        grid.add(resetButton, 1, 3);

        grid.sceneProperty().addListener(new SceneAttachListener(this));

        return grid;
    }

    @Override
    protected final BooleanExpression restartRequiredProperty() {
        // A fresh false property on each call, so changes on this page never ask for a restart.
        return new SimpleBooleanProperty(false);
    }

    @Override
    public final String getKey() {
        return uk.co.mivotor.utils.x.Messages.getString("menu.configuration.userinterface");
    }

    @Override
    public final String getLabel() {
        // getKey is localised, while getLabel uses the English text of the same message.
        return uk.co.mivotor.utils.x.Messages.getEnglishString("menu.configuration.userinterface");
    }

    private RadioDropdown<uk.co.mivotor.utils.W.i.Theme> createThemeSelector() {
        var themes = Arrays.asList(uk.co.mivotor.utils.W.i.Theme.values());
        var selector = new RadioDropdown<>(themes, uk.co.mivotor.utils.W.i.Theme::getKey);

        // Selecting the stored theme before binding makes themeProperty start from it rather than
        // from the selector's initial state.
        selector.selectItem(themeProperty.get());
        selector.setOnChange(themeManager::setTheme);

        // Once bound, themeProperty follows the selector and cannot be set directly.
        themeProperty.unbind();
        themeProperty.bind(selector.selectedProperty());

        return selector;
    }

    private Slider createHueSlider() {
        // A null hue starts the slider at 89; the slider's hue values run from 0 to 360.
        double value = hueProperty.get() == null ? DEFAULT_HUE : (Double) hueProperty.get();
        var slider = new Slider(0D, 360D, value);
        slider.setId("accent-hue-slider");
        slider.setSnapToTicks(true);
        // Preview the accent colour live on the whole scene
        slider.valueProperty().addListener((observable, oldValue, newValue) -> {
            // setStyle replaces the root's whole inline style with the accent CSS.
            slider.getScene().getRoot().setStyle(
                    uk.co.mivotor.utils.theme.AccentColor.toCss(newValue.doubleValue())
            );
        });

        hueProperty.unbind();
        // hueProperty now follows the slider, so subclasses read the chosen hue from it.
        hueProperty.bind(slider.valueProperty());

        return slider;
    }
}
