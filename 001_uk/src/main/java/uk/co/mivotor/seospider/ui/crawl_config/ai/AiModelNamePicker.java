/*
 * Extends an expandable text field for the AI model name with two helpers. A drop-down button
 * opens a popover with a sorted, filterable list of the models the provider reports. The expand
 * action opens a modal dialog for model parameters. Choosing a list entry, pressing Enter on it,
 * or pressing reset writes a name into the text field and closes the popover. The parameter dialog
 * validates its view before accepting OK and runs onChange only when OK closes it. updateEnabled
 * is overridden to return the row built in the constructor, so the field and its button are laid
 * out together.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.Collections;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.Strings;
import org.controlsfx.control.PopOver;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.ai.AiInfo;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ExpandableTextField;
import uk.co.mivotor.utils.dialog.DialogBuilder;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;

/**
 * A text field that allows the user to choose the model name used
 * by an AI Provider
 * <ul>
 *     <li>Users can pick from a list (where it's available)</li>
 * </ul>
 */
final class AiModelNamePicker extends ExpandableTextField {

	private final AiInfo<?> aiInfo;
	private final Action onChange;
	private final Node node;

	AiModelNamePicker(AiInfo<?> aiInfo, Action onChange) {
		super("configuration_ai_model_name", false, FontAwesome.Glyph.COG);
		this.aiInfo = aiInfo;
		this.onChange = onChange;

		// The picker button is added only when the provider's client has listed at least one model;
		// with an empty list the row holds just the base field.
		HBox box = new HBox(4.0);
		box.setAlignment(Pos.CENTER);
		// This calls the base version explicitly, because the override below returns this.node,
		// which is still null at this point.
		box.getChildren().add(super.updateEnabled());
		List<String> modelNames = aiInfo.getProvider().getAiHolder().getModels();
		if (!modelNames.isEmpty()) {
			var popup = new ButtonBuilder()
					.text("\u25BE")
					.tooltip(Messages.translate("configuration.ai.model_name.list_models.tooltip", this.aiInfo.getProvider().getName()))
					.id("configuration_ai_model_picker_button")
					.build();
			PopOver popOver = new PopOver();
			popOver.setAutoHide(true);
			popOver.setHideOnEscape(true);
			// The model list is copied into a new observable list before sorting, so the order
			// shown is alphabetical.
			ObservableList<String> sortedModelNames = FXCollections.observableArrayList(modelNames);
			Collections.sort(sortedModelNames);
			// The predicate s -> true shows every name until the user types a filter.
			FilteredList<String> filteredItems = new FilteredList<>(sortedModelNames, s -> true);

			TextField filterModelNameField = new TextField();
			filterModelNameField.setPromptText(Messages.translate("configuration.ai.model_name.list_models.filter"));
			filterModelNameField.textProperty().addListener((obs, oldVal, newVal) -> {
				// This is a case-insensitive substring match. Empty text matches every name, so
				// clearing the field restores the full list.
				filteredItems.setPredicate(s -> Strings.CI.contains(s, newVal));
			});
			var listView = new ListView<>(filteredItems);
			// The current model is preselected before the listener below is attached, so this
			// selection does not call selectModel or close the popover.
			listView.getSelectionModel().select(this.aiInfo.getModel());
			// Any selection change, by mouse or arrow key, applies the name at once. A null new
			// value, as when filtering removes the selected row, is ignored by selectModel.
			listView.getSelectionModel().selectedItemProperty().addListener((observableValue, oldModel, newModel) -> selectModel(newModel, popOver));
			listView.setOnKeyPressed(keyEvent -> {
				// Enter re-applies the current selection, so an entry that was already selected
				// when the list opened can still be chosen.
				if (keyEvent.getCode() != KeyCode.ENTER) return;
				String selectedModel = listView.getSelectionModel().getSelectedItem();
				selectModel(selectedModel, popOver);
			});
			Label warning = new Label(Messages.translate("configuration.ai.model_name.list_models.none_found"));
			warning.setAlignment(Pos.CENTER);
			warning.setVisible(false);
			// The warning shows only while the filter matches nothing; it starts hidden because
			// the list begins full.
			filteredItems.addListener((ListChangeListener<String>) change -> warning.setVisible(filteredItems.isEmpty()));
			VBox filterModelNamePane = new VBox(8.0, filterModelNameField);
			// The pane around the filter field takes mouse clicks; focus is also given to the field
			// from code when the popover opens.
			filterModelNamePane.setMouseTransparent(false);
			ToolBar toolBar = new ToolBar(
					new ButtonBuilder()
							.text(UiStrings.translate("button.reset_to_default"))
							.graphic(FontAwesome.Glyph.UNDO)
							.eventHandler(() -> {
								// Reset writes the provider's default model name into the field
								// directly, without going through the list selection.
								setText(this.aiInfo.getOptions().getDefaultModelName());
								popOver.hide();
							})
							.build(),
					Spacers.hgrowSpacer(Priority.ALWAYS),
					warning
			);
			toolBar.setPadding(new Insets(5.0));
			var popOverVbox = new VBox(filterModelNamePane, listView, toolBar);
			popOverVbox.setMinWidth(360.0);
			popOver.setContentNode(popOverVbox);
			// The button toggles the popover. On opening, the filter is cleared so the full list
			// shows, and focus is requested after show so the filter field sits in a showing
			// window when it takes focus.
			popup.setOnAction(event -> {
				if (popOver.isShowing()) {
					popOver.hide();
				} else {
					filterModelNameField.clear();
					popOver.show(textField);
					filterModelNameField.requestFocus();
				}
			});
			box.getChildren().add(popup);
		}
		this.node = box;
	}

	@Override
	public final Node updateEnabled() {
		return this.node;
	}

	@Override
	protected final void expand(Node anchor) {
		// A new parameter view is built on every expand, chosen by the endpoint kind derived from
		// the info's options.
		ModelParameterView configView = AiEndpointKind.fromInfo(aiInfo.getOptions()).create(aiInfo);
		var dialogWrapper = new DialogBuilder<>(FxThreads.findOwnerWindow(textField), Messages.translate("ai.model_parameter.config_window.title"), configView.getNode())
				.setMinSize(584, 300)
				.setButtons(ButtonType.OK, ButtonType.CANCEL)
				.setResultHandler(res -> {
					if (res == ButtonType.OK) {
						this.onChange.call();
					}
				}).build();
		Node cancelButton = dialogWrapper.getDialog().getDialogPane().lookupButton(ButtonType.CANCEL);
		cancelButton.setId("configuration_ai_model_picker_cancel_button");
		Node okButton = dialogWrapper.getDialog().getDialogPane().lookupButton(ButtonType.OK);
		// The filter on OK runs before the dialog closes. Consuming the event on a
		// NumberFormatException keeps the dialog open and shows an alert with the exception
		// message, so the result handler and onChange run only after validation passes.
		okButton.addEventFilter(ActionEvent.ACTION, event -> {
			try {
				configView.validate();
			} catch (NumberFormatException numberFormatException) {
				event.consume();
				AlertDialogs2.builder(FxThreads.findOwnerWindow(configView.getNode()),
						Messages.translate("ai.model_parameter.config_window.invalid_number"),
						numberFormatException.getLocalizedMessage()).build();
			}
		});
		dialogWrapper.show();
	}

	/**
	 * Shared by the selection listener and the Enter handler: it sets the field text and hides the
	 * popover.
	 */
	private void selectModel(String modelSelection, PopOver popOver) {
		if (modelSelection == null) {
			// No selection yet, ignore event
			return;
		}
		setText(modelSelection);
		popOver.hide();
	}
}
