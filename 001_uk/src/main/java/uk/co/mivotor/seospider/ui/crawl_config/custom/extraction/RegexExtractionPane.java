/*
 * Builds the editor for a regex extraction row, which has only an expression field. The field is
 * bound both ways to the model's expression, and the name checks and the settings check are
 * attached to it. A change to the field selects this pane's row in the shared list. getNodes
 * returns the single-element list built once, and refresh removes the field's validation bindings.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction;

import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;

import seo.spider.extraction.CustomExtractionInfo.ExtractionType;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.controls.ExpandableTextField2;
import uk.co.mivotor.utils.actions.BoundAction;
import uk.co.mivotor.utils.settings.PropertyBinder;

public final class RegexExtractionPane implements ExtractionEditor
{
	private final ListView<CustomExtractionRow> extractionList;
	private final CustomExtractionRow extractionItem;
	private final ExtractionModel model;
	private final List<Node> nodes;
	private final PropertyBinder validation;
	/**
	 * Kept so that refresh can unbind the field registered in the constructor.
	 */
	private ExpandableTextField2 expressionField;
	private final TextField nameInput;
	private final BooleanProperty uniqueProperty;

	RegexExtractionPane(final ListView<CustomExtractionRow> extractionList, final CustomExtractionRow extractionItem,
						final ExtractionModel model, final PropertyBinder validation,
						final TextField nameInput, final BooleanProperty uniqueProperty)
	{
		this.extractionList = extractionList;
		this.extractionItem = extractionItem;
		this.model = model;
		this.validation = validation;
		this.nameInput = nameInput;
		this.uniqueProperty = uniqueProperty;

		// The REGEX type sets the field's tooltip and prompt.
		expressionField = ExtractionControls.createExpressionField(ExtractionType.REGEX, this.model.expressionProperty());
		this.validation.bindHandler(expressionField, BoundAction.fromProperty(this.nameInput.textProperty(), Messages.translate("configuration.custom.extraction.name.mandatory")));
		this.validation.bindHandler(expressionField, BoundAction.fromCondition(this.uniqueProperty.not(), Messages.translate("configuration.custom.extraction.name.must_be_unique")));
		// Only the expression property goes with the settings supplier, because a regex row has no
		// data-type control.
		this.validation.bindCallable(expressionField, () -> this.model.getInfo().getSettings(), this.model.expressionProperty());
		// Any change selects this row, whatever the old and new values are.
		expressionField.refreshEnabled().addListener((observable, oldValue, newValue) -> this.extractionList.getSelectionModel().select(this.extractionItem));

		// Holds one node, the expression field's updateEnabled node.
		nodes = List.of(expressionField.updateEnabled());
	}

	@Override
	public List<Node> getNodes()
	{
		return nodes;
	}

	@Override
	public void refresh()
	{
		// The model text bindings stay in place; only validation is detached.
		validation.unbind(expressionField);
	}
}
