/*
 * Builds the editor for an XPath extraction row: an expression field with validation, a data-type
 * chooser and a browse button. The controls write into the ExtractionModel, and focusing or
 * editing any of them selects this row in the shared list. The browse button's disabled state is
 * recomputed only when the data type changes. Editing just the expression does not re-run
 * ExtractionUtils.isUsable until the data type is next changed. getNodes returns the fixed list
 * built in the constructor, and refresh detaches the expression field from validation.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;

import seo.spider.extraction.CustomExtractionInfo;
import seo.spider.extraction.CustomExtractionInfo.ExtractionType;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.ExtractionUtils;
import uk.co.mivotor.utils.bg.controls.ExpandableTextField2;
import uk.co.mivotor.utils.actions.BoundAction;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.settings.PropertyBinder;
import uk.co.mivotor.utils.settings.controls.ControlFactory;

final class XPathExtractionPane implements ExtractionEditor
{
	/**
	 * Shared list whose selection is moved to extractionItem by the control listeners.
	 */
	private final ListView<CustomExtractionRow> extractionList;
	private final CustomExtractionRow extractionItem;
	private final ExtractionModel model;
	private final List<Node> nodes;
	private final PropertyBinder validation;
	/**
	 * Kept so that refresh can unbind the same field registered below.
	 */
	private ExpandableTextField2 expressionField;
	private final TextField nameInput;
	private final BooleanProperty uniqueProperty;

	XPathExtractionPane(final ListView<CustomExtractionRow> extractionList, final CustomExtractionRow extractionItem,
						final ExtractionModel model, final Action browseAction, final ControlFactory factory,
						final PropertyBinder validation, final TextField nameInput, final BooleanProperty uniqueProperty)
	{
		this.extractionList = extractionList;
		this.extractionItem = extractionItem;
		this.model = model;
		this.validation = validation;
		this.nameInput = nameInput;
		this.uniqueProperty = uniqueProperty;

		expressionField = ExtractionControls.createExpressionField(ExtractionType.XPATH, this.model.expressionProperty());
		// Name presence and name uniqueness are registered against the expression field, each with
		// its own translated message.
		this.validation.bindHandler(expressionField, BoundAction.fromProperty(this.nameInput.textProperty(), Messages.translate("configuration.custom.extraction.name.mandatory")));
		this.validation.bindHandler(expressionField, BoundAction.fromCondition(this.uniqueProperty.not(), Messages.translate("configuration.custom.extraction.name.must_be_unique")));
		// Expression and data type are the properties passed with the settings supplier, because
		// both feed into the model's settings.
		this.validation.bindCallable(expressionField, () -> this.model.getInfo().getSettings(), this.model.expressionProperty(), this.model.dataTypeProperty());
		expressionField.refreshEnabled().addListener((observable, oldValue, newValue) -> this.extractionList.getSelectionModel().select(this.extractionItem));

		// These options are the same as the CSS path pane's, plus FUNCTION_VALUE, which appears
		// only in this pane.
		final List<CustomExtractionInfo.DataType> options = new ArrayList<>();
		options.add(CustomExtractionInfo.DataType.INNER_HTML);
		options.add(CustomExtractionInfo.DataType.OUTER_HTML);
		options.add(CustomExtractionInfo.DataType.INNER_TEXT);
		options.add(CustomExtractionInfo.DataType.FUNCTION_VALUE);
		final Node typeBox = ExtractionControls.createDataTypeSelector(this.model, options, factory);
		// A focus change in either direction fires this listener, so leaving the chooser also
		// selects this row.
		typeBox.focusedProperty().addListener((observable, oldValue, newValue) -> this.extractionList.getSelectionModel().select(this.extractionItem));

		final Node browseButton = ExtractionControls.createBrowseButton(browseAction);
		// The disable binding below reads the model's info each time it is recomputed, so it uses
		// the current settings.
		browseButton.focusedProperty().addListener((observable, oldValue, newValue) -> this.extractionList.getSelectionModel().select(this.extractionItem));

		// browsing is only offered while the current extraction settings are usable
		browseButton.disableProperty().bind(Bindings.createBooleanBinding(() -> !ExtractionUtils.isUsable(this.model.getInfo()), this.model.dataTypeProperty()));

		// Unmodifiable list in the order expression, type, browse, with no attribute field, unlike
		// the CSS path pane.
		nodes = List.of(expressionField.updateEnabled(), typeBox, browseButton);
	}

	@Override
	public List<Node> getNodes()
	{
		return nodes;
	}

	@Override
	public void refresh()
	{
		// Removes the validation bindings only; the field stays bound to the model's expression.
		validation.unbind(expressionField);
	}
}
