package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.PromptType;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.ui.util.layout.Spacers;

/**
 * Builds and maintains the row of UI controls that edit a single {@link AiInfo} reference.
 */
abstract class AiPresetEditor<T extends AiInfo<T>> {

	/**
	 * Not final because reload() replaces it with freshly fetched info.
	 */
	protected T info;
	protected final SpiderConfigPersistableState state;
	protected final CrawlSessionResults crawlResults;
	protected final HBox row = new HBox(10);
	protected AiConfigTesterRow controls;

	/**
	 * Set while populateContentTypes updates the content-type selector. That selector's change
	 * callback calls rebuild, and this flag stops it re-entering.
	 */
	private boolean rebuilding;

	protected AiPresetEditor(T info, SpiderConfigPersistableState configState, CrawlSessionResults results) {
		this.info = info;
		this.state = configState;
		this.crawlResults = results;
		row.setAlignment(Pos.CENTER_LEFT);
		HBox.setHgrow(row, Priority.ALWAYS);
		controls = new AiConfigTesterRow(this);
		syncControls();
	}

	final HBox getRow() {
		return row;
	}

	final void refresh() {
		rebuild();
	}

	/**
	 * Supplies the info to load into this row, if any.
	 */
	protected abstract Optional<T> fetchInfo();

	/**
	 * Apply the info and state object to this row's controls.
	 */
	protected abstract void applyInfo(T info, SpiderConfigPersistableState state);

	protected abstract boolean hasPromptEditor();

	/**
	 * Create the model selector dropdown.
	 */
	protected abstract DropDown<?> createModelSelector(VoidCallback onChange);

	/**
	 * Called after a content type change has rebuilt the row.
	 */
	protected void onCreated() {

	}

	/**
	 * Update the UI components from the info object.
	 */
	protected final void syncControls() {
		applyInfo(info, state);
		// The indicator shows the input spec's error message when URLs are not allowed. The run
		// button is disabled for read-only specs.
		if (info.getInputSpec().isUrlAllowed()) {
			controls.runButton.showValid();
		} else {
			controls.runButton.showError(info.getInputSpec().getErrorMessage());
		}
		controls.modeToggle.setDisable(info.getInputSpec().isReadOnly());
	}

	/**
	 * Recreate the controls and lay out the HBox again.
	 */
	protected final void rebuild() {
		if (rebuilding) {
			return;
		}
		// A fresh set of controls is added in a fixed order. The removals below look nodes up by
		// index, so they rely on this order.
		row.getChildren().clear();
		controls = new AiConfigTesterRow(this);
		row.getChildren().addAll(
				controls.inputField,
				controls.clearControl.getNode(),
				controls.settings.updateEnabled(),
				controls.targetDropdown.getNode(),
				controls.contentTypeDropdown.getNode(),
				controls.statusIndicator.updateEnabled(),
				controls.runButton.getNode(),
				controls.modeToggle
		);
		// A selector with only one model is hidden.
		if (controls.clearControl.getItemsUnmodifiable().size() == 1) {
			removeNode(controls.clearControl.getNode());
		}
		// The target selector has no use for image content or advanced prompts.
		if (info.getContentType() == AiContentType.IMAGE || info.getPromptType() == PromptType.ADVANCED) {
			removeNode(controls.contentTypeDropdown.getNode());
		}
		// Unstructured output drops the URL field. A growing spacer keeps the toggle and run
		// button at the right edge.
		if (!info.getOutputSpec().isStructured()) {
			removeNode(controls.statusIndicator.updateEnabled());
			insertBefore(Spacers.horizontal(Priority.ALWAYS), controls.runButton.getNode());
		}
		// Without a prompt editor IMAGE is not offered. Image info is switched to HTML so the
		// selection stays valid.
		if (!hasPromptEditor()) {
			populateContentTypes();
		}
		syncControls();
	}

	private void populateContentTypes() {
		rebuilding = true;
		final List<AiContentType> copies = Arrays.stream(AiContentType.values())
				.filter(type -> type != AiContentType.IMAGE)
				.toList();
		controls.targetDropdown.updateItems(copies);
		if (info.getContentType() == AiContentType.IMAGE) {
			info.setContentType(AiContentType.HTML);
		}
		controls.targetDropdown.enableItem(info.getContentType());
		rebuilding = false;
	}

	private final void insertBefore(Node insert, Node show) {
		// The node to insert before must already be in the row. Otherwise indexOf returns -1 and
		// add throws.
		final int index = row.getChildren().indexOf(show);
		row.getChildren().add(index, insert);
	}

	/**
	 * Does nothing when the node is not in the row.
	 */
	private final void removeNode(Node hide) {
		final int index = row.getChildren().indexOf(hide);
		if (index != -1) {
			row.getChildren().remove(index);
		}
	}

	/**
	 * Fetch the latest info and, if present, apply it to the row components.
	 */
	final void reload() {
		// An empty result leaves the row untouched.
		Optional<T> opt = fetchInfo();
		opt.ifPresent(ai -> {
			info = ai;
			controls.statusIndicator.setText(info.getPrompt());
			rebuild();
		});
	}

}
