/*
 * Base for one configuration row of an AI provider. A subclass builds its own editing content and
 * passes it to buildRow, which adds duplicate, save-preset and delete buttons and stores the
 * finished layout that getNode returns. Each button passes the row itself to the callback supplied
 * by the owning list.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.function.Consumer;

import javafx.beans.binding.BooleanBinding;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;

import seo.spider.config.ai.AiInfo;

abstract class AbstractAiRow<T extends AiInfo<T>> implements AiConfigView<T> {
	private Node node;
    @Override
    public final Node getNode() {
    	// Null until buildRow has run.
    	return node;
    }

	protected final <R extends AbstractAiRow<T>> void buildRow(BooleanBinding limitReachedBinding,
															   Consumer<R> deleteAction,
															   Consumer<R> duplicateAction,
															   Consumer<R> addPresetAction,
															   Node baseContent) {
		// The unchecked cast lets each callback receive the concrete row type R that the caller
		// chose.
		var thisRow = (R) this;
		var duplicateButton = AiRowFactory.createDuplicateButton(limitReachedBinding, () -> duplicateAction.accept(thisRow));
		var deleteButton = AiRowFactory.createDeleteButton(() -> deleteAction.accept(thisRow));
		var savePresetButton = AiRowFactory.createSavePresetButton(() -> addPresetAction.accept((R) this));

		var rightPart = new HBox(10);
		rightPart.setAlignment(Pos.CENTER);
		rightPart.getChildren().addAll(
			baseContent,
			duplicateButton,
			savePresetButton,
			deleteButton
		);
		node = new HBox(10, baseContent, rightPart);
	}
}
