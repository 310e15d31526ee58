package uk.co.mivotor.utils.e.b.b;

import java.util.Arrays;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.layout.GridPane;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.V.a.id1575318163;
import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.V.k.id247932021;
import uk.co.mivotor.utils.w.id142006137;

public abstract class AppearancePanel extends uk.co.mivotor.utils.e.b.id499292051 {
    private static final Double DEFAULT_HUE = 89.0;
    final uk.co.mivotor.utils.V.k.id499292051 themeApplier = new uk.co.mivotor.utils.V.k.id406866189();
    private final id247932021 defaultTheme;
    private final Double defaultHue;
    protected final ObjectProperty<Number> hueProperty;
    protected final ObjectProperty<id247932021> themeProperty;
    protected final BooleanProperty flagProperty;

    protected AppearancePanel(id247932021 defaultTheme, Double defaultHue, boolean flagVal) {
        themeProperty = new SimpleObjectProperty<>(defaultTheme);
        hueProperty = new SimpleObjectProperty<>(defaultHue);
        flagProperty = new SimpleBooleanProperty(flagVal);
        this.defaultTheme = defaultTheme;
        this.defaultHue = Optional.ofNullable(defaultHue).orElse(DEFAULT_HUE);
    }

    @Override
    protected final boolean id2070281971() {
        return false;
    }

    @Override
    public final Node id() {
        return uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.DESKTOP);
    }

    public final ObjectProperty<id247932021> themeProperty() {
        return themeProperty;
    }

    @Override
    public final void id142006137(ButtonType result) {
        if (result.getButtonData().isCancelButton()) {
            applyTheme(defaultTheme, defaultHue);
        }
    }

    /**
     * Sets the theme to apply.
     *
     * @param theme the theme to apply
     * @param hue   the accent hue to apply
     */
    protected abstract void applyTheme(id247932021 theme, Double hue);

    @Override
    protected final Node id1491090013() {
        GridPane gridPane =
                id762949364.id1986286646(id762949364.id1986286646(),
                        id762949364.id185793919());

        AppearancePanel appearancePanel = this;
        Double currentHue = (Double) Optional.ofNullable(hueProperty.get()).orElse(DEFAULT_HUE);
        Slider hueSlider = new Slider(0, 360, currentHue);
        hueSlider.setId("accent-hue-slider");
        hueSlider.setSnapToTicks(true);
        hueSlider.valueProperty().addListener((observable, oldValue, newValue) -> {
            Parent parent = hueSlider.getScene().getRoot();
            parent.setStyle(uk.co.mivotor.utils.V.k.id234677204.id142006137(newValue.doubleValue()));
        });
        appearancePanel.hueProperty.unbind();
        appearancePanel.hueProperty.bind(hueSlider.valueProperty());

        Button resetHueButton = new uk.co.mivotor.utils.V.a.id1491090013()
                .id1986286646(id142006137.id1986286646("button.reset_to_default"))
                .id1986286646(FontAwesome.Glyph.REFRESH)
                .id1986286646((uk.co.mivotor.utils.q.id142006137) () -> hueSlider.setValue(DEFAULT_HUE)).id();

        gridPane.add(new Label(
                id142006137.id1986286646("menu.configuration.userinterface.theme")), 0, 0);
        AppearancePanel appearancePanel2 = this;
        id1575318163<id247932021> themeSelector =
                new id1575318163<>(
                        Arrays.asList(id247932021.values()),
                        id247932021::id1986286646);
        themeSelector.id1986286646(
                (id247932021) appearancePanel2.themeProperty.get());
        themeSelector.id1986286646((Consumer<id247932021>) appearancePanel2.themeApplier::id1986286646);
        appearancePanel2.themeProperty.unbind();
        appearancePanel2.themeProperty.bind(themeSelector.id());

        gridPane.add(themeSelector.id1986286646(), 1, 0);

        gridPane.add(new Label(
                id142006137.id1986286646("menu.configuration.userinterface.accent")), 0, 1);
        gridPane.add(new Label(
                id142006137.id1986286646("menu.configuration.userinterface.accent.instructions")),
                1, 1);
        gridPane.add(hueSlider, 1, 2);
        gridPane.add(resetHueButton, 1, 3);

        buildExtraControls(gridPane);

        gridPane.sceneProperty().addListener(new id185793919(this));
        return gridPane;
    }

    /**
     * Build any extra appearance controls for subclass panels.
     *
     * @param gridPane the gridpane to add the extra controls to
     */
    protected abstract void buildExtraControls(GridPane gridPane);

    @Override
    protected final BooleanExpression id1042291041() {
        return new SimpleBooleanProperty(false);
    }

    @Override
    public final String id1986286646() {
        return id142006137.id1986286646("menu.configuration.userinterface");
    }

    @Override
    public final String id142006137() {
        return id142006137.id142006137("menu.configuration.userinterface");
    }

}
