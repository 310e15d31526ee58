/*
 * Shows a dialog with a slider that previews a theme accent value live on the dialog's own scene,
 * and reports the final value when the dialog closes. The instance's accent field is the shared
 * state. It starts from the registrar, or from DEFAULT_ACCENT when the registrar has none, and the
 * slider listener keeps it current. The close handler passes it to both the caller's consumer and
 * the registrar, whichever button closed the dialog.
 */
package uk.co.mivotor.utils.ui.dialogs.config;

import java.util.function.DoubleConsumer;

import javafx.scene.control.Button;
import javafx.scene.control.Slider;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;
import javafx.stage.Window;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.dialogs.alerts.AlertBuilder;
import uk.co.mivotor.utils.ui.javafx.util.TextFlowUtils;
import uk.co.mivotor.utils.ui.theme.ThemeAccent;
import uk.co.mivotor.utils.ui.theme.ThemeRegistrar;

public final class ThemeAccentUI {
    /**
     * Used both when the registrar returns no accent and by the reset button.
     */
    private static final Double DEFAULT_ACCENT = 89.0;
    private final ThemeRegistrar themeRegistrar;
    private Double accent;

    private ThemeAccentUI(ThemeRegistrar themeRegistrar) {
        this.themeRegistrar = themeRegistrar;
    }

    public static void show(final Window parent, final DoubleConsumer onAccentChanged, final ThemeRegistrar themeRegistrar) {
        final ThemeAccentUI dialog = new ThemeAccentUI(themeRegistrar);

        final String title = UtilsKeys.getString("menu.configuration.userinterface.accent");

        final Pane content = new VBox(10);

        dialog.accent = dialog.themeRegistrar.getAccent();
        if (dialog.accent == null) {
            dialog.accent = DEFAULT_ACCENT;
        }

        final Slider hueSlider = new Slider(0, 360, dialog.accent);
        hueSlider.setId("accent-hue-slider");
        hueSlider.setSnapToTicks(true);
        hueSlider.setPrefWidth(300);
        hueSlider.valueProperty()
                 .addListener((observable, oldValue, newValue) -> {
                     dialog.accent = newValue.doubleValue();
                     // Restyles the scene root on every slider change, so the dialog shows the
                     // accent before it is accepted.
                     applyAccentStyle(content, dialog.accent);
                 });

        TextFlow label = TextFlowUtils.createFromHtml(UtilsKeys.getString("menu.configuration.userinterface.accent.instructions"));

        final Button reset = new ButtonBuilder().text(UtilsKeys.getString("button.reset_to_default"))
                .graphic(FontAwesome.Glyph.REFRESH)
                .eventHandler((Callback) () -> hueSlider.setValue(DEFAULT_ACCENT))
                .build();

        content.getChildren().setAll(label, hueSlider, reset);

        // the style can only be applied once the content is attached to a scene
        hueSlider.sceneProperty()
                 .addListener(((observable, oldScene, newScene) -> applyAccentStyle(content, dialog.accent)));

        new AlertBuilder(parent, title, content).onClose(clickedButton -> {
            Double promptAccent = dialog.accent;
            ThemeRegistrar themeRegistrar1 = themeRegistrar;
            onAccentChanged.accept(promptAccent);
            themeRegistrar1.applyAccent(promptAccent);
        }).show();
    }

    private static void applyAccentStyle(Pane content, Double accent) {
        final String style = ThemeAccent.deriveThemeAccentStyle(accent);
        // Before the content is attached to a scene this does nothing, which is why the scene
        // listener below calls it again.
        if (content.getScene() != null) {
            content.getScene().getRoot().setStyle(style);
        }
    }
}
