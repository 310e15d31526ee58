package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import javafx.scene.Node;
import javafx.scene.control.Spinner;
import javafx.scene.layout.GridPane;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.i18n.UtilsMessages;
import uk.co.mivotor.utils.log.Log;
import uk.co.mivotor.utils.ui.NodeIds;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.util.nodes.Spinners;
import uk.co.mivotor.utils.ui.util.nodes.TitledPanels;

/** Field with a requests-per-minute spinner and a Reset button. The caller's {@code consumer} is invoked on each change. */
public final class RpmSpinnerField {
    private final Node node;
    private final Spinner<Integer> spinner;

    /**
     * @param title           name used in the log messages
     * @param id              panel-box title; the spinner id is derived from it
     * @param tooltip         spinner tooltip
     * @param getter          supplies the initial value
     * @param consumer        change callback
     * @param resetDefault    value restored by the Reset button
     */
    public RpmSpinnerField(String title,
                           String id,
                           String tooltip,
                           IntSupplier getter,
                           IntConsumer consumer,
                           int resetDefault) {
        // The value is limited to 1 to 30000 requests per minute; an initial value from getter
        // that falls outside this range is clamped by the value factory.
        final Spinner<Integer> rpmLimitSpin = new Spinner<>(1, 30000, getter.getAsInt());
        Spinners.configure(rpmLimitSpin);
        rpmLimitSpin.setTooltip(Controls.createTooltip(tooltip, 400.0));
        // Fires only when the value actually changes.
        rpmLimitSpin.valueProperty().addListener((obs, oldValue, newValue) -> {
			Log.info("changed " + title + " RPM to " + newValue);
			consumer.accept(newValue);
		});
        this.spinner = rpmLimitSpin;
        // The node id is derived from the panel title passed as id, not from the title parameter.
        spinner.setId(NodeIds.create(id));

        final GridPane grid = Controls.createGridPane(
                Controls.fillColumn());
        grid.add(spinner, 0, 0);

        final Node resetBtn = new ButtonBuilder()
                .withText(UtilsMessages.get("button.reset_to_default"))
                .withGlyph(FontAwesome.Glyph.UNDO)
                .withAction(() -> {
                    // The consumer is called directly because setting the spinner to its current
                    // value fires no change event; when the value does change, the listener calls
                    // the consumer a second time with the same number.
                    Log.info("changed " + title + " RPM to " + resetDefault);
                    consumer.accept(resetDefault);
                    spinner.getValueFactory().setValue(resetDefault);
                })
                .build();
        grid.add(resetBtn, 1, 0);

        // id is also the visible panel title.
        this.node = TitledPanels.create(id, grid);
    }

    final Node getNode() {
        return node;
    }
}
