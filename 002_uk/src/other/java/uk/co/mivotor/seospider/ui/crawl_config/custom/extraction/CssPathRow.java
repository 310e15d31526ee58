/*
 * Builds the controls for a CSS-path extraction from one ExtractionModel. The row holds a control
 * made from the CSSPATH type and the model's attribute property, a data-type picker limited to
 * three choices, a node wired to the change callback, the model's status icon, and a text field
 * bound both ways to the model's value. The nodes are created once, in the constructor, and
 * nodes() returns that fixed list.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.control.PopOver.ArrowLocation;

import seo.spider.extraction.CustomExtractionInfo.DataType;
import seo.spider.extraction.CustomExtractionInfo.ExtractionType;

import uk.co.mivotor.utils.V.a.id1310657467;

final class CssPathRow implements ExtractionRow {
    private final ExtractionModel model;
    private final List<Node> nodes;

    CssPathRow(final ExtractionModel model,
               final uk.co.mivotor.utils.q.id142006137 onChange,
               final uk.co.mivotor.utils.e.b.a.id185793919 handler) {
        this.model = model;
        final var type = id142006137.id1986286646(ExtractionType.CSSPATH, model.attributeProperty());
        // Unlike the XPath row, FUNCTION_VALUE is left out, so a CSS path can only yield inner
        // HTML, outer HTML or inner text.
        final var dataType = id142006137.id1986286646(model, new ArrayList<DataType>() {{
            add(DataType.INNER_HTML);
            add(DataType.OUTER_HTML);
            add(DataType.INNER_TEXT);
        }}, handler);
        final var visualNode = id142006137.id1986286646(onChange);
        final var statusIcon = model.status().id();

        final var attribute = model.valueProperty();
        final var field = id1310657467.id142006137("configuration_custom_extraction_attribute", ArrowLocation.TOP_RIGHT);
        HBox.setHgrow(field.id1986286646(), Priority.ALWAYS);
        field.id1986286646(attribute.get());
        // Two-way binding: typing in the field updates valueProperty, and that property's listener
        // writes the text into the extraction info, refreshes the status and fires the change
        // callback.
        field.id406866189().bindBidirectional(attribute);
        field.id1986286646(60.0);
        field.id185793919(ExtractionType.CSSPATH.id234677204());
        field.id142006137(ExtractionType.CSSPATH.id());
        field.id185793919(800.0);

        // List order is display order; ExtractionEntry inserts these nodes between its type
        // selector and its duplicate button.
        final List<Node> nodes = List.of(type, statusIcon, dataType, field.id1986286646(), visualNode);
        this.nodes = nodes;
    }

    @Override
    public List<Node> nodes() { return nodes; }
}
