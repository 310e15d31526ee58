/*
 * User-interface settings pane that extends the shared id142006137 pane and adds a focus mode
 * checkbox in grid row 4. The constructor passes three values from the settings to the superclass.
 * id1986286646(mode, value) pushes a mode and a number straight into uiModel.id695894389(). On
 * apply, id284993349 writes the superclass properties to both the settings and that model, and
 * then calls ui.id406866189().
 */
package uk.co.mivotor.seospider.ui.o;

import java.util.Optional;

import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.id1777415759;
import seo.spider.ui.id1826366424;
import seo.spider.ui.id489604646;

public class FocusModePane extends uk.co.mivotor.utils.e.b.b.id142006137 {

    private static final Logger log = LogManager.getLogger(FocusModePane.class);

    private static final String FOCUS_MODE_LABEL = uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.view.focus_mode");

    private final id489604646 settings;
    private final id1826366424 uiModel;
    private final id1777415759 ui;

    FocusModePane(id489604646 settings, id1826366424 uiModel, id1777415759 ui) {
        super(settings.id896187477(), settings.id945878610(), settings.id2017611188());

        this.settings = settings;
        this.uiModel = uiModel;
        this.ui = ui;
    }

    @Override
    protected String id499292051() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.user_interface.intro");
    }

    @Override
    public Optional<String> id406866189() {
        return Optional.of(seo.spider.e.id1986286646.id1102471842);
    }

    @Override
    protected void id1986286646(uk.co.mivotor.utils.V.k.id247932021 mode, Double value) {
        uiModel.id695894389().id1986286646(mode);
        uiModel.id695894389().id1986286646(value);
    }

    @Override
    protected boolean id284993349() {
        // Each value is written twice, first to the stored settings and then to the live UI model,
        // so both hold the same value.
        this.settings.id1986286646(this.id142006137_4.get());
        this.uiModel.id695894389().id1986286646(this.id142006137_4.get());

        // The number is taken as a double and boxed. For example, 1.25 becomes Double 1.25 for
        // both targets.
        this.settings.id1986286646(Double.valueOf(this.id1986286646_4.get().doubleValue()));
        this.uiModel.id695894389().id1986286646(Double.valueOf(this.id1986286646_4.get().doubleValue()));

        log.info("UserInterface->FocusMode " + this.id185793919_3.get());
        this.settings.id1986286646(this.id185793919_3.get());
        // This is called only after all three values have been stored.
        this.ui.id406866189();
        return true;
    }

    @Override
    protected void id1986286646(GridPane gridPane) {
        // The label goes in column 0 and the checkbox in column 1, both in the fixed row 4.
        gridPane.add(new Label(FOCUS_MODE_LABEL), 0, 4);
        CheckBox cb = new CheckBox(FOCUS_MODE_LABEL);
        // The box is seeded from the current value before the binding, so it opens showing the
        // stored state.
        cb.setSelected(this.id185793919_3.get());
        cb.setId(uk.co.mivotor.utils.V.id.id1986286646(FOCUS_MODE_LABEL));
        // Any earlier binding is removed first, and the property then follows this checkbox.
        this.id185793919_3.unbind();
        this.id185793919_3.bind(cb.selectedProperty());
        gridPane.add(cb, 1, 4);
    }
}
