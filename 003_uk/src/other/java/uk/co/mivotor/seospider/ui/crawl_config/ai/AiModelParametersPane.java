/*
 * Acts as a settings field whose cog button opens a dialog for editing an AI model's parameters.
 * When expanded, it fills the dialog's list by merging the info's stored parameters with those
 * known for its model id, then shows OK and Cancel. An event filter on OK runs saveParameters
 * first. If that throws NumberFormatException, the event is consumed so the dialog stays open and
 * an error is shown. Whichever button closes the dialog, the list is then emptied, so the next
 * expand starts from the info again.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.ArrayList;

import javafx.beans.binding.Bindings;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ListView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiModelParameter;

import uk.co.mivotor.seospider.api.ai.AiModelParameterJson;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.controls.AlertLevel;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ExpandableTextField;
import uk.co.mivotor.utils.bg.controls.InfoBox;
import uk.co.mivotor.utils.ui.dialog.DialogBuilder;
import uk.co.mivotor.utils.ui.dialog.message.ConfirmDialog;
import uk.co.mivotor.utils.ui.helpers.WindowUtils;
import uk.co.mivotor.utils.ui.helpers.nodes.LayoutHelper;

final class AiModelParametersPane extends ExpandableTextField
{
	/**
	 * Holds the rows of the open dialog; it is empty whenever no dialog is open.
	 */
	final ListView<AiParameterRow> parameterList;
	/**
	 * The info whose parameters are read on expand and set on save.
	 */
	private final AiInfo<?> info;

	AiModelParametersPane(AiInfo<?> info)
	{
		super("configuration_ai_model_name", false, FontAwesome.Glyph.COG);
		this.info = info;
		parameterList = new ListView<>();
		parameterList.setCellFactory(lv -> new AiParameterListCell());
	}

	@Override
	protected final void expand(Node settingButton)
	{
		var buttonsBox = new HBox(10);
		var deleteAll = new ButtonBuilder()
				.text(UiStrings.translate("button.delete_all"))
				.graphic(FontAwesome.Glyph.TRASH).isDangerous()
				.eventHandler(() -> parameterList.getItems().clear())
				.build();

		// Disabled while there are no rows.
		deleteAll.disableProperty().bind(Bindings.isEmpty(parameterList.getItems()));
		var addButton = new ButtonBuilder().text(Messages.translate("ai.model_parameter.config_window.add"))
				.graphic(FontAwesome.Glyph.PLUS)
				.eventHandler(() -> parameterList.getItems().add(new AiParameterRow(this)))
				.build();
		buttonsBox.getChildren().addAll(deleteAll, LayoutHelper.spacer(Priority.ALWAYS), addButton);

		var infoBox = InfoBox.infoBox(AlertLevel.INFO, Messages.translate("ai.model_parameter.config_window_info"));

		var panel = new BorderPane();

		BorderPane.setMargin(parameterList, new Insets(5, 0, 10, 0));
		panel.setTop(infoBox);
		panel.setCenter(parameterList);
		panel.setBottom(buttonsBox);

		var existingParams = info.getModelParameters().getParameters();
		// Merges the stored parameters with those AiModelParameterJson gives for the current model
		// id, and adds one row per result.
		var mergedParams = AiModelParameterJson.mergeParameters(existingParams, info.getModelId());
		mergedParams.forEach(this::addParameterRow);

		var dialog = new DialogBuilder<>(WindowUtils.getWindow(getNode()),
				Messages.translate("ai.model_parameter.config_window.title"), panel)
				.setSize(584, 300)
				.setButtons(ButtonType.OK, ButtonType.CANCEL)
				.setOnButton(button ->
				{
					// Only OK saves, and this runs after the filter has already saved
					// successfully; every button then clears the rows.
					if (button == ButtonType.OK)
					{
						saveParameters();
					}
					parameterList.getItems().clear();
				})
				.build();
		var okButton = dialog.getDialog().getDialogPane().lookupButton(ButtonType.OK);
		// An event filter runs before the button's own handlers, so consuming the event here stops
		// the dialog from closing.
		okButton.addEventFilter(ActionEvent.ACTION, this::onConfirm);
		dialog.show();
	}

	private void onConfirm(ActionEvent event)
	{
		try
		{
			saveParameters();
		}
		catch (NumberFormatException e)
		{
			event.consume();
			ConfirmDialog.create(WindowUtils.getWindow(parameterList),
					Messages.translate("ai.model_parameter.config_window.invalid_number"),
					e.getLocalizedMessage()).show();
		}

	}

	private void saveParameters()
	{
		var paramsToSet = new ArrayList<AiModelParameter>();
		for (var row : parameterList.getItems())
		{
			// Rows that are not complete are left out, so with no complete rows an empty list is
			// passed to setParameters.
			if (row.isComplete())
			{
				paramsToSet.add(row.toParameter());
			}
		}
		info.setParameters(paramsToSet);
	}

	private void addParameterRow(AiModelParameter param)
	{
		var row = new AiParameterRow(this, param);
		parameterList.getItems().add(row);
	}
}
