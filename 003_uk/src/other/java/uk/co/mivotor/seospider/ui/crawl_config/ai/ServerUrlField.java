package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.scene.layout.GridPane;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.log.Log;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ClearableTextField;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.util.nodes.TitledPanels;

/** Text input field with a Reset button. */
public final class ServerUrlField {
    /**
     * Kept as a field, though only the constructor and the reset action use it.
     */
    private final ClearableTextField urlField;
    private final Node node;

    /**
     * @param title           panel-box title
     * @param id              id set on the text field
     * @param getter          supplies the initial value
     * @param setter          receives the new text on each change
     * @param defaultGetter   value restored by the Reset button
     */
    public ServerUrlField(String title,
                          String id,
                          Supplier<String> getter,
                          Consumer<String> setter,
                          String defaultGetter) {
        final ClearableTextField btf = new ClearableTextField();
        btf.setFieldId(id);
        btf.getField().setText(getter.get());
        // The setter runs on every change, including the one the Reset button causes, so the model
        // always follows the field.
        btf.getField().textProperty().addListener((obs, oldValue, newValue) -> {
			// Each keystroke writes a log entry holding the whole current value.
			Log.info("changed Server URL to " + newValue);
			setter.accept(newValue);
		});
        this.urlField = btf;

        final GridPane grid = ControlFactory.createGridPane(
                ControlFactory.fillColumn());
        grid.add(btf.getField(), 0, 0);

        final Node resetBtn = new ButtonBuilder()
                .text(UiStrings.translate("button.reset_to_default"))
                .graphic(FontAwesome.Glyph.UNDO)
                .eventHandler(() -> {
                    Log.info("reset server URL to " + defaultGetter);
                    // Reset only sets the text; the listener above then passes it to the setter
                    // and logs it again.
                    btf.getField().setText(defaultGetter);
                })
                .build();
        grid.add(resetBtn, 1, 0);

        this.node = TitledPanels.create(title, grid);
    }

    final Node getNode() {
        return node;
    }
}
