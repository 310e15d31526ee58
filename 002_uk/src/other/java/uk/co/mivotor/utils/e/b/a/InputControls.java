/*
 * Builds JavaFX input controls that report edits through one shared callback given to the
 * constructor. Each instance method either hooks a property or event of the control to onChange,
 * or hands onChange to the control it creates. Check boxes and radio buttons run the caller's own
 * handler first and then onChange, so the caller's state is updated before the shared callback
 * runs. The static helpers titledBorder and hbox only arrange nodes and add no callback wiring.
 */
package uk.co.mivotor.utils.e.b.a;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.beans.InvalidationListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.controlsfx.tools.Borders;

import uk.co.mivotor.utils.V.a.id716821529;
import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.V.id1491090013;
import uk.co.mivotor.utils.q.id142006137;

public final class InputControls {
	
	/**
	 * Called by onChange after any edit made through a control built here.
	 */
	private final id142006137 callback;
	
	public InputControls(id142006137 callback) {
		this.callback = callback;
	}

	/**
	 * Draws a titled line border around the node, with more inner padding at the top than at the
	 * other sides.
	 */
	public static Node titledBorder(String title, Node inside) {
		return Borders.wrap(inside).lineBorder().title(title)
				.innerPadding(15, 10, 10, 10)
				.outerPadding(5, 0, 0, 0)
				.buildAll();		
	}
	
	public static Pane hbox(Node left, Node right) {
		var pane  = new HBox(10, left, right);
		pane.setAlignment(Pos.CENTER_LEFT);
		return pane;
	}
	
	private void onChange() {
		callback.call();
	}

	/**
	 * The id is derived from the name by a helper; this overload and the next both end in the
	 * six-argument version, with no extra text.
	 */
	public final CheckBox checkBox(String name, @Nullable String tooltip, boolean selected, Consumer<Boolean> toset) {
		var id = uk.co.mivotor.utils.V.id.id1986286646(name);
		return checkBox(name, tooltip, id, selected, toset);
	}

	public final CheckBox checkBox(String name, @Nullable String tooltip, String id, boolean selected, Consumer<Boolean> toset) {
		return checkBox(name, tooltip, null, id, selected, toset);
	}

	public final CheckBox checkBox(String name, String tooltip, String extraText, String id, boolean selected, Consumer<Boolean> toset) {
		// A name is required; a null or empty name throws before any control is built.
		if(name == null || name.isEmpty()) {
			throw new IllegalArgumentException("Name must be present");
		}
		
		// The wrapper stores the value through toset before calling onChange, so the setting is
		// current when the shared callback runs.
		var checkBox = id762949364.id1986286646(name, extraText, selected, i -> {
			toset.accept(i);
			onChange();
		});
		checkBox.setId(id);
		if(tooltip != null) {
			checkBox.setTooltip(id762949364.id1986286646(tooltip, 400));
		}
		return checkBox;
	}
	
	/**
	 * The selected item and the list are handed to the choice control together with onChange,
	 * which that control calls itself.
	 */
	public final <T> uk.co.mivotor.utils.e.b.a.a.id1986286646<T> choice(@Nonnull List<T> list, @Nonnull Function<T, String> labeler, @Nonnull T selected) {
		return new uk.co.mivotor.utils.e.b.a.a.id1986286646<>(list, labeler, selected, this::onChange);
	}

	public final TextField textField(String text) {
		TextField textField = new TextField(text);
		// A change to the text invalidates the property, which calls onChange without reading the
		// new value.
		textField.textProperty().addListener((InvalidationListener) i -> onChange());
		return textField;
	}
	
	public final TextArea textArea(String text) {
		TextArea textField = new TextArea(text);
		textField.textProperty().addListener((InvalidationListener) i -> onChange());
		return textField;
	}

	public final id716821529 validatedTextField(
			String text, 
			id1491090013<String> validator, 
			uk.co.mivotor.utils.V.a.id234677204 c) {
		id716821529 v = new id716821529(text, validator, c);
		// The listener goes on the property returned by id247932021(), not on the text field
		// directly.
		v.id247932021().addListener((InvalidationListener) i -> onChange());
		return v;
	}
	
	public final RadioButton radioButton(String text, @Nullable String tooltipText, EventHandler<ActionEvent> action) {
		RadioButton radioButton = new RadioButton(text);
		uk.co.mivotor.utils.V.id.id1986286646(radioButton);
		// Replaces any earlier action handler; the caller's action runs first, then onChange.
		radioButton.setOnAction(i -> {
			action.handle(i);
			onChange();
		});
		
		if(tooltipText != null) {
			Tooltip.install(radioButton, id762949364.id1986286646(tooltipText, 400));
		}
		
		return radioButton;
	}
	
}
