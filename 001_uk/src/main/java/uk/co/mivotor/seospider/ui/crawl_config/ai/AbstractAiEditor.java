/*
 * Wraps an AI config pane in a row with duplicate, save-as-preset and delete buttons, and forwards
 * the AiConfigPanel calls to that pane. createActionButtons stores the pane and builds the node,
 * so it must run before anything else. Until then getNode returns null and the forwarding methods
 * throw NullPointerException on the null pane.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.function.Consumer;

import javafx.beans.binding.BooleanBinding;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.ai.AiInfo;

import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.progress.Action;

/**
 * Adds buttons for editing preset to config pane.
 */
abstract class AbstractAiEditor<I extends AiInfo<I>> implements AiConfigPanel {

	private Node node;
	private AbstractAiConfigPane<I> pane;

	@Override
	public final Node getNode() {
		return node;
	}

	@Override
	public final void setEnabled(boolean enabled) {
		// The enabled flag is passed on as the pane's name-unique flag.
		pane.setNameUnique(enabled);
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void setChangeListener(Consumer listener) {
		pane.setChangeListener(listener);
	}

	@Override
	public final void showPlaceholder() {
		pane.refresh();
	}

	@Override
	public final void load() {
		pane.rebuild();
	}

	/**
	 * Each handler passes this editor, cast to the subclass type T, to its consumer, so the owning
	 * list knows which row to duplicate, save or remove. Only duplicate is bound to invalid;
	 * delete and save as preset stay enabled.
	 */
	protected final <T extends AbstractAiEditor<I>> void createActionButtons(BooleanBinding invalid, Consumer<T> remove, Consumer<T> duplicate, Consumer<T> saveAsPreset,
			AbstractAiConfigPane<I> pane) {
		this.pane = pane;
		@SuppressWarnings("unchecked") T t = (T) this;
		Action duplicateAction = () -> duplicate.accept(t);
		Button duplicateButton = new ButtonBuilder()
				.graphic(FontAwesome.Glyph.COPY)
				.eventHandler(duplicateAction::call)
				.styleClass("configuration_ai_duplicate")
				.build();
		duplicateButton.disableProperty().bind(invalid);
		duplicateButton.setPrefWidth(35);

		@SuppressWarnings("unchecked") T t2 = (T) this;
		Button delete = new ButtonBuilder()
				.graphic(FontAwesome.Glyph.TRASH_ALT)
				.eventHandler(() -> remove.accept(t2))
				.styleClass("configuration_ai_delete")
				.build();
		delete.setPrefWidth(35);

		@SuppressWarnings("unchecked") T t3 = (T) this;
		Button saveAsPreset2 = new ButtonBuilder()
				.graphic(FontAwesome.Glyph.FLOPPY_ALT)
				.eventHandler(() -> saveAsPreset.accept(t3))
				.styleClass("configuration_ai_save_as_preset")
				.tooltip(UiStrings.translate("presets_list.save_preset.tooltip"))
				.build();
		saveAsPreset2.setPrefWidth(35);

		HBox root = new HBox(10);
		root.setAlignment(Pos.CENTER);
		root.getChildren().addAll(pane.getRow(), duplicateButton, saveAsPreset2, delete);

		// This outer box, holding the pane's row and the button box, is what getNode returns.
		this.node = new HBox(10, pane.getRow(), root);
	}

	@Override
	public final String key() {
		// Rows are indexed by their name field, the same text whose old value the change listener
		// reports.
		return pane.getName();
	}

	@Override
	public Object getInfo() {
		return pane.getInfo();
	}

}
