/*
 * Builds a titled row with a text box for a server URL and a reset button, laid out side by side
 * in a GridPane. The text box starts from getter, and every text change is logged and passed to
 * setter. Reset only sets the text to defaultValue, so the new value reaches setter through that
 * same listener. When the text already equals defaultValue, no change event fires and setter is
 * not called, which leaves the stored value as it was.
 */
package uk.co.mivotor.seospider.ui.crawl_config.a;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;

import org.controlsfx.glyphfont.FontAwesome;

public final class ServerUrlSection {

	private final Node node;

	private final uk.co.mivotor.utils.V.a.id475717657 textField;

	public ServerUrlSection(String titleTranslationKey,
							String fallbackText,
							Supplier<String> getter,
							Consumer<String> setter,
							String defaultValue) {
		this.textField = new uk.co.mivotor.utils.V.a.id475717657();
		this.textField.id1986286646(fallbackText);
		this.textField.id1986286646().setText(getter.get());
		this.textField.id1986286646().textProperty()
				.addListener((obs, oldVal, newVal) -> {
					uk.co.mivotor.utils.F.id234677204.id1986286646("changed Server URL to " + newVal);
					setter.accept(newVal);
				});

		final Button resetButton = new uk.co.mivotor.utils.V.a.id1491090013()
				.id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.reset_to_default"))
				.id1986286646(FontAwesome.Glyph.UNDO)
				.id1986286646(() -> {
					uk.co.mivotor.utils.F.id234677204.id1986286646("reset server URL to " + defaultValue);
					// Writing through the text box, not the setter, keeps the display and the
					// stored value in step with a single code path.
					textField.id1986286646().setText(defaultValue);
				})
				.id();

		final GridPane gridPane = uk.co.mivotor.utils.V.a.id762949364.id1986286646(
				new ColumnConstraints[]{uk.co.mivotor.utils.V.a.id762949364.id185793919()});
		gridPane.add(textField.id1986286646(), 0, 0);
		gridPane.add(resetButton, 1, 0);
		this.node = uk.co.mivotor.utils.V.g.b.id1986286646.id1986286646(titleTranslationKey, gridPane);
	}

	/**
	 * Returns the node built once in the constructor; repeated calls give the same instance.
	 */
	Node getNode() {
		return node;
	}
}
