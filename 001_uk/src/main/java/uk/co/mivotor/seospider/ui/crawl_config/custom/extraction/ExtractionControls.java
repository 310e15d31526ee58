/*
 * Shared factory methods used by the CSS path, regex and XPath panes, so each pane differs only in
 * the extraction type and the data-type options it passes. Every control built here reads from or
 * writes to the ExtractionModel properties it is given.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction;

import java.util.List;

import javafx.beans.property.StringProperty;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.control.PopOver.ArrowLocation;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.extraction.CustomExtractionInfo;
import seo.spider.extraction.CustomExtractionInfo.DataType;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ExpandableTextField2;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.settings.controls.ControlFactory;
import uk.co.mivotor.utils.utils.SizeUnit;

final class ExtractionControls
{
	/**
	 * Tooltip and prompt come from the extraction type, so the same field gives type-specific
	 * guidance. The bidirectional binding is applied last and keeps field and model text equal.
	 */
	static ExpandableTextField2 createExpressionField(final CustomExtractionInfo.ExtractionType type, final StringProperty model)
	{
		final ExpandableTextField2 field = ExpandableTextField2.create("configuration_custom_extraction_expression", ArrowLocation.TOP_RIGHT);
		HBox.setHgrow(field.updateEnabled(), Priority.ALWAYS);
		// The element id is separate from the id passed to create.
		field.setElementId("configuration_custom_extraction_status");
		field.setText(model.get());
		field.setMinWidth2(85.0);
		field.setTooltipText(type.getTooltip());
		field.setPromptText2(type.getPrompt());
		field.setExpandedWidth(800.0);
		field.textProperty().bindBidirectional(model);
		return field;
	}

	static Node createDataTypeSelector(final ExtractionModel model, final List<DataType> options, final ControlFactory factory)
	{
		// The chooser starts on the model's current data type and pushes each selection back to
		// the model; this code sets no link from the model back to the chooser.
		return factory.choice(options, SizeUnit::getLocalizedName, model.dataTypeProperty().getValue())
				.withTitle("configuration_custom_extraction_data_type")
				.withDescription(Messages.translate("configuration.custom.extraction.type.tooltip"))
				.withSelectionListener(model.dataTypeProperty()::setValue)
				.build()
				.getNode();
	}

	static Node createBrowseButton(final Action action)
	{
		// Each button event runs action.call; the width is fixed at 30 so the button stays
		// icon-sized.
		final Button button = new ButtonBuilder().graphic(FontAwesome.Glyph.GLOBE).eventHandler(action::call).tooltip("configuration_custom_extraction_browse").build();
		button.setPrefWidth(30.0);
		return button;
	}
}
