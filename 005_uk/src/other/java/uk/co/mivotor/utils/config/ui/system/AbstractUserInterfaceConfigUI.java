/*
 * Builds a settings page for theme, accent hue and focus mode, and keeps the user's choices in
 * observable properties that subclasses can read. createUIContent binds the chosen theme and hue
 * to a theme drop-down and a hue slider, and both apply their changes to the scene as the user
 * makes them. When the page is first placed in a scene, it registers that window with the theme
 * registrar. The constructor's theme and hue are kept as defaults, and a cancel button passes them
 * to the subclass's resetTheme. Subclasses supply that reset and the focus-mode controls.
 */
package uk.co.mivotor.utils.config.ui.system;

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

import uk.co.mivotor.utils.config.ui.AbstractSystemConfigItemUI;
import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.components.ComponentFactory;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.ui.theme.StyleSheetsManager;
import uk.co.mivotor.utils.ui.theme.ThemeAccent;
import uk.co.mivotor.utils.ui.theme.ThemeOption;
import uk.co.mivotor.utils.ui.theme.ThemeRegistrar;

public abstract class AbstractUserInterfaceConfigUI extends AbstractSystemConfigItemUI
{
    /**
     * A hue in degrees within the slider's 0 to 360 range, used when no hue is given and by the
     * reset button.
     */
    private static final Double DEFAULT_ACCENT_HUE = 89.0;

    /**
     * Each page creates its own StyleSheetsManager; the theme drop-down and the scene listener
     * below both use it.
     */
    final ThemeRegistrar themeRegistrar = new StyleSheetsManager();

    private final ThemeOption defaultTheme;
    /**
     * Never null, because a null constructor hue falls back to DEFAULT_ACCENT_HUE; cancelling then
     * restores 89.0.
     */
    private final Double defaultAccentHue;

    /**
     * Declared as Number so it can be bound to the slider's value property, which holds doubles.
     */
    protected final ObjectProperty<Number> mChosenAccentHue;
    protected final ObjectProperty<ThemeOption> mChosenTheme;
    protected final BooleanProperty mFocusModeEnabled;

    protected AbstractUserInterfaceConfigUI(
            final ThemeOption theme,
            final Double accentHue,
            final boolean focusMode)
    {
        mChosenTheme = new SimpleObjectProperty<>(theme);
        mChosenAccentHue = new SimpleObjectProperty<>(accentHue);
        mFocusModeEnabled = new SimpleBooleanProperty(focusMode);

        defaultTheme = theme;
        defaultAccentHue = Optional.ofNullable(accentHue).orElse(DEFAULT_ACCENT_HUE);
    }

    @Override
    protected final boolean shouldShowRestartMessage()
    {
        return false;
    }

    @Override
    public final Node getGlyph()
    {
        return IconFonts.iconOf(Icon.DESKTOP);
    }

    @Override
    public final void afterHandleButton(final ButtonType buttonType)
    {
        // Only cancel-type buttons undo the live previews; any other button leaves the applied
        // theme and hue in place.
        if (buttonType.getButtonData().isCancelButton())
        {
            resetTheme(defaultTheme, defaultAccentHue);
        }
    }

    /**
     * Receives the theme and hue given to the constructor, with the hue defaulted if it was null.
     */
    protected abstract void resetTheme(final ThemeOption theme, final Double accentHue);

    @Override
    protected final Node createUIContent()
    {
        final GridPane rootPane = ComponentFactory.createGridPane(
                ComponentFactory.rightAlignConstraints(),
                ComponentFactory.fillWidthConstraints());

        // A null hue from the constructor is replaced here, so the slider always starts inside its
        // range.
        Double hue = (Double) mChosenAccentHue.get();
        if (hue == null) hue = DEFAULT_ACCENT_HUE;

        final Slider accentSlider = new Slider(0.0, 360.0, hue);
        accentSlider.setId("accent-hue-slider");
        accentSlider.setSnapToTicks(true);
        // Every move of the slider restyles the scene root with an accent derived from the new
        // hue, for example 89.0 when the reset button is pressed.
        accentSlider.valueProperty().addListener((observable, oldValue, newValue) -> accentSlider.getScene().getRoot().setStyle(ThemeAccent.deriveThemeAccentStyle(newValue.doubleValue())));
        // Drops any earlier binding, then makes the chosen hue follow this slider; while bound,
        // the property can only change through the slider.
        mChosenAccentHue.unbind();
        mChosenAccentHue.bind(accentSlider.valueProperty());

        final Button resetToDefaultButton = new ButtonBuilder()
                .text(UiStrings.translate("button.reset_to_default"))
                .graphic(FontAwesome.Glyph.REFRESH)
                .eventHandler((Callback) () -> accentSlider.setValue(DEFAULT_ACCENT_HUE))
                .build();

        rootPane.add(new Label(UiStrings.translate("menu.configuration.userinterface.theme")), 0, 0);
        final DropDown<ThemeOption> themeComboBox = new DropDown<>(Arrays.asList(ThemeOption.values()), ThemeOption::getLocalizedName);
        // The starting theme is selected before the action is attached, so applyTheme only runs on
        // later user choices.
        themeComboBox.setSelectedItem(mChosenTheme.get());
        themeComboBox.setOnAction(themeRegistrar::applyTheme);
        mChosenTheme.unbind();
        // From here on the chosen theme mirrors the drop-down's value.
        mChosenTheme.bind(themeComboBox.valueProperty());
        rootPane.add(themeComboBox.getNode(), 1, 0);

        rootPane.add(new Label(UiStrings.translate("menu.configuration.userinterface.accent")), 0, 1);
        rootPane.add(new Label(UiStrings.translate("menu.configuration.userinterface.accent.instructions")), 1, 1);
        rootPane.add(accentSlider, 1, 2);
        rootPane.add(resetToDefaultButton, 1, 3);

        addFocusModeComponents(rootPane);

        // The window is only reachable once the pane has a scene. On the first scene change, the
        // chosen theme is applied, the window is registered and the theme refreshed. If that first
        // change is to a null scene, none of this happens.
        rootPane.sceneProperty().addListener(
                new ChangeListener<Scene>()
                {
                    @Override
                    public final void changed(
                            final ObservableValue<? extends Scene> obs,
                            final Scene oldScene,
                            final Scene newScene)
                    {
                        if (newScene != null)
                        {
                            themeRegistrar.applyTheme(mChosenTheme.get());
                            themeRegistrar.registerStage(newScene.getWindow());
                            themeRegistrar.refreshTheme();
                        }
                        // Only the first scene change is handled; the listener then removes itself.
                        obs.removeListener(this);
                    }
                });

        return rootPane;
    }

    /**
     * Adds the focus-mode controls to the same grid, below the rows filled above.
     */
    protected abstract void addFocusModeComponents(final GridPane rootPane);

    /**
     * Always false, because theme and hue changes are applied live.
     */
    @Override
    protected final BooleanExpression restartRequired()
    {
        return new SimpleBooleanProperty(false);
    }

    @Override
    public final String getLocalizedName()
    {
        return UiStrings.translate("menu.configuration.userinterface");
    }

    @Override
    public final String getDevName()
    {
        return UiStrings.translateEnglish("menu.configuration.userinterface");
    }
}
