/*
 * Builds the editing controls for one CSS-path extraction row: an expression field with
 * validation, a data-type chooser, an attribute field and a browse button. The expression and
 * attribute fields are bound both ways to the ExtractionModel properties, and the chooser writes
 * its selection back to the model, so edits go straight into the model. Each control selects this
 * pane's row in the shared list when it is focused or edited, so the list selection follows the
 * row being edited. The constructor builds everything once: getNodes returns that fixed list, and
 * refresh removes the validation bindings from the expression field.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.control.PopOver.ArrowLocation;

import seo.spider.extraction.CustomExtractionInfo;
import seo.spider.extraction.CustomExtractionInfo.ExtractionType;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.controls.ExpandableTextField;
import uk.co.mivotor.utils.bg.controls.ExpandableTextField2;
import uk.co.mivotor.utils.actions.BoundAction;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.settings.PropertyBinder;
import uk.co.mivotor.utils.settings.controls.ControlFactory;

final class CssPathExtractionPane implements ExtractionEditor
{
	private final ListView<CustomExtractionRow> extractionList;
	/**
	 * Row that every control listener selects in extractionList.
	 */
	private final CustomExtractionRow extractionItem;
	private final ExtractionModel model;
	private final List<Node> nodes;
	private final PropertyBinder validation;
	/**
	 * Kept so that refresh can unbind the same field that the constructor registered with the
	 * validation binder.
	 */
	private ExpandableTextField2 expressionField;
	private final TextField nameInput;
	private final BooleanProperty uniqueProperty;

	CssPathExtractionPane(final ListView<CustomExtractionRow> extractionList, final CustomExtractionRow extractionItem,
						  final ExtractionModel model, final Action browseAction, final ControlFactory factory,
						  final PropertyBinder validation, final TextField nameInput, final BooleanProperty uniqueProperty)
	{
		this.extractionList = extractionList;
		this.extractionItem = extractionItem;
		this.model = model;
		this.validation = validation;
		this.nameInput = nameInput;
		this.uniqueProperty = uniqueProperty;

		// The shared factory binds the field both ways to the model's expression, so typing
		// updates the model directly.
		expressionField = ExtractionControls.createExpressionField(ExtractionType.CSSPATH, this.model.expressionProperty());
		// The name checks are registered against the expression field, not the name input, so they
		// are tied to this field in the binder.
		this.validation.bindHandler(expressionField, BoundAction.fromProperty(this.nameInput.textProperty(), Messages.translate("configuration.custom.extraction.name.mandatory")));
		this.validation.bindHandler(expressionField, BoundAction.fromCondition(this.uniqueProperty.not(), Messages.translate("configuration.custom.extraction.name.must_be_unique")));
		// The settings supplier reads the model when the binder calls it, so it sees current
		// values; expression and data type are the properties passed with it.
		this.validation.bindCallable(expressionField, () -> this.model.getInfo().getSettings(), this.model.expressionProperty(), this.model.dataTypeProperty());
		// The listener ignores the old and new values, so any change re-selects this row.
		expressionField.refreshEnabled().addListener((observable, oldValue, newValue) -> this.extractionList.getSelectionModel().select(this.extractionItem));

		// Only the three HTML and text types are offered here; FUNCTION_VALUE is left out, unlike
		// the XPath pane.
		final List<CustomExtractionInfo.DataType> options = new ArrayList<>();
		options.add(CustomExtractionInfo.DataType.INNER_HTML);
		options.add(CustomExtractionInfo.DataType.OUTER_HTML);
		options.add(CustomExtractionInfo.DataType.INNER_TEXT);
		final Node typeBox = ExtractionControls.createDataTypeSelector(this.model, options, factory);
		// A focus listener fires on both gain and loss (false→true, then true→false), so the row
		// is selected again when focus leaves the chooser.
		typeBox.focusedProperty().addListener((observable, oldValue, newValue) -> this.extractionList.getSelectionModel().select(this.extractionItem));

		final Node browseButton = ExtractionControls.createBrowseButton(browseAction);
		browseButton.focusedProperty().addListener((observable, oldValue, newValue) -> this.extractionList.getSelectionModel().select(this.extractionItem));

		// The attribute value is held in model.attributeProperty, not in this pane.
		final ExpandableTextField attributeField = createAttributeField(this.model.attributeProperty());

		// List.of gives an unmodifiable list, in the order expression, type, attribute, browse.
		nodes = List.of(expressionField.updateEnabled(), typeBox, attributeField.updateEnabled(), browseButton);
	}

	// optional attribute to read from the element matched by the CSS path
	private ExpandableTextField createAttributeField(final StringProperty model)
	{
		// The tooltip and prompt come from the CSSPATH type's getTooltip2 and getPrompt2, not the
		// getTooltip and getPrompt used by the expression field.
		final ExpandableTextField2 field = ExpandableTextField2.create("configuration_custom_extraction_attribute", ArrowLocation.TOP_RIGHT);
		HBox.setHgrow(field.updateEnabled(), Priority.ALWAYS);
		field.setText(model.get());
		field.textProperty().bindBidirectional(model);
		// 60 is narrower than the 85 minimum the factory gives the expression field.
		field.setMinWidth2(60.0);
		field.setTooltipText(ExtractionType.CSSPATH.getTooltip2());
		field.setPromptText2(ExtractionType.CSSPATH.getPrompt2());
		field.setExpandedWidth(800.0);
		field.refreshEnabled().addListener((observable, oldValue, newValue) -> this.extractionList.getSelectionModel().select(this.extractionItem));
		return field;
	}

	@Override
	public List<Node> getNodes()
	{
		return nodes;
	}

	@Override
	public void refresh()
	{
		// Only the validation bindings are removed; the model values and the bidirectional text
		// bindings stay in place.
		validation.unbind(expressionField);
	}
}
