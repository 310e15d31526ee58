package uk.co.mivotor.seospider.ui.crawl_config.a;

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

/**
 * Builds and manages the ui for a single row of AI prompt controls.
 * <p>
 * Builds all components used within the row (not all are visible depending on configuration).
 *
 * @param <T> the ai info type for this section
 */
abstract class AiConfigSection<T extends AiInfo<T>> {

	/** the ai info shown in this row */
	protected T info;

	/** the persistable config state */
	protected final SpiderConfigPersistableState persistableState;

	/** seo spider results */
	protected final seo.spider.results.id1801461608 results;

	/** row panel containing all of the ai-config controls */
	protected final HBox row = new HBox(10);

	/** the controls presented in the row */
	protected id185793919 controls;

	/** guards against rebuilding while the content types are repopulated */
	private boolean rebuilding;

	/**
	 * Creates a new instance and initialises the relevant components.
	 *
	 * @param info             the ai info instance for this prompt
	 * @param persistableState the config state
	 * @param results          the seo spider results instance
	 */
	protected AiConfigSection(
		T info,
		SpiderConfigPersistableState persistableState,
		seo.spider.results.id1801461608 results) {
		this.info = info;
		this.persistableState = persistableState;
		this.results = results;
		row.setAlignment(Pos.CENTER_LEFT);
		HBox.setHgrow(row, Priority.ALWAYS);
		controls = new id185793919(this);
		// Runs the subclass applyInfo from inside the constructor, so subclass fields are not yet
		// initialised at that point.
		updateFields();
	}

	/**
	 * Gets the main row panel, containing all controls for this prompt row.
	 *
	 * @return the panel.
	 */
	final HBox getRow() {
		return row;
	}

	/**
	 * Re-populates controls by rebuilding the row.
	 */
	final void refresh() {
		rebuild();
	}


	/**
	 * Loads the ai info to show in this row.
	 *
	 * @return the loaded info, otherwise empty
	 */
	protected abstract Optional<T> loadInfo();

	/**
	 * Applies the given ai info and config state to the row.
	 *
	 * @param ai               the info to apply
	 * @param persistableState the config state
	 */
	protected abstract void applyInfo(
		T ai, SpiderConfigPersistableState persistableState);

	/**
	 * Whether the image content type is offered in this row.
	 *
	 * @return true to keep the image content type, false to remove it from the content type combo
	 */
	protected abstract boolean supportsImages();

	/**
	 * Creates a selection control for the given value.
	 *
	 * @param type the value the control is created for
	 * @return the control
	 */
	protected abstract uk.co.mivotor.utils.V.a.id1575318163<?> createComboBox(
		uk.co.mivotor.utils.q.id142006137 type);

	/**
	 * Optional hook for subclasses, empty by default.
	 */
	protected void initialise() {

	}

	/**
	 * Applies the current info to the ui fields and updates the status and control states.
	 */
	protected final void updateFields() {
		applyInfo(info, persistableState);
		// Clears the status when the check reports one state, otherwise shows its message.
		if (info.id247932021().id185793919()) {
			controls.id1434253325.id142006137();
		} else {
			controls.id1434253325.id1986286646(info.id247932021().id());
		}
		controls.id247932021.setDisable(info.id247932021().id406866189());
	}

	/**
	 * Rebuilds the prompt row from scratch with new controls.
	 */
	protected final void rebuild() {
		// Stops re-entry while populateContentTypes repopulates the combo, whose change handling
		// could otherwise call rebuild again.
		if (rebuilding) {
			return;
		}
		row.getChildren().clear();
		// Fresh controls each time, so no listeners or state carry over from the previous row.
		controls = new id185793919(this);

		//add all the new controls to the row, unneeded ones are removed below
		row.getChildren().addAll(controls.id1986286646_2,
								controls.id185793919_2.id1986286646(),
								controls.id142006137_2.id1986286646(),
								controls.id406866189.id1986286646(),
								controls.id.id1986286646(),
								controls.id234677204.id1986286646(),
								controls.id1434253325.id(),
								controls.id247932021);

		// no choice to make with a single entry
		if (controls.id185793919_2.id234677204().size() == 1) {
			// With one entry there is nothing to choose, so the combo is dropped from the row.
			remove(controls.id185793919_2.id1986286646());
		}
		if ((info.id142006137() == AiContentType.IMAGE)
			|| (info.id() == PromptType.ADVANCED)) {
			// This control is not shown for image content or advanced prompts.
			remove(controls.id.id1986286646());
		}

		if (!info.id995128248().id1986286646()) {
			remove(controls.id234677204.id1986286646());
			// A growing spacer takes the removed control's place so the status and trailing
			// controls stay right-aligned.
			addBefore(uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS),
				controls.id1434253325.id());
		}

		// remove the image content type where images are not supported
		if (!supportsImages()) {
			// Also switches a stored IMAGE selection to HTML, so unsupported rows never keep an
			// image type.
			populateContentTypes();
		}

		// Called last so field values are applied to the controls just created.
		updateFields();
	}

	/**
	 * Populates the content type combo box with all content types except image, and switches an image selection to
	 * html.
	 */
	private void populateContentTypes() {
		// The flag is reset only on normal return; an exception here would leave rebuild disabled.
		rebuilding = true;
		List<AiContentType> activeTypes =
			Arrays.stream(AiContentType.values()).filter(type -> {
				if (type == AiContentType.IMAGE) {
					return false;
				}
				return true;
			}).toList();
		controls.id406866189.id142006137(activeTypes);
		if (info.id142006137() == AiContentType.IMAGE) {
			// Mutates the info itself, not just the combo, so the change persists when applied.
			info.id1986286646(AiContentType.HTML);
		}
		((uk.co.mivotor.utils.V.a.id1575318163<AiContentType>) controls.id406866189)
			.id1986286646(info.id142006137());
		rebuilding = false;
	}

	/**
	 * Adds a given control in the row, but before a different control, so the relative order is retained.
	 *
	 * @param add    the control to add
	 * @param before the control to insert the new control before
	 */
	private void addBefore(Node add, Node before) {
		int index = row.getChildren().indexOf(before);
		// Assumes before is in the row; if indexOf returns -1, add throws
		// IndexOutOfBoundsException.
		row.getChildren().add(index, add);
	}

	/**
	 * Removes a given control from the row, if it is in the row.
	 *
	 * @param node the control to be removed
	 */
	private void remove(Node node) {
		int index = row.getChildren().indexOf(node);
		// Tolerates nodes already removed, so calling remove twice is harmless.
		if (index != -1) {
			row.getChildren().remove(index);
		}
	}

	/**
	 * Reloads the info and updates the ui fields, rebuilding the row for the new state.
	 */
	final void reload() {
		loadInfo().ifPresent(loadedInfo -> {
			this.info = loadedInfo;
			// Updated before rebuild, which replaces controls, so this write is to the outgoing
			// control set.
			controls.id234677204.id1986286646(loadedInfo.id185793919());
			rebuild();
		});
	}

}
