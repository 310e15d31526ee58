/*
 * Builds the controls for an XPath extraction. The row holds a control made from the XPATH type
 * and the attribute property, a data-type picker with four choices, the status icon, and a node
 * wired to the change callback.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.scene.Node;

import seo.spider.extraction.CustomExtractionInfo.DataType;
import seo.spider.extraction.CustomExtractionInfo.ExtractionType;

final class XPathRow implements ExtractionRow {
    private final ExtractionModel model;
    private final List<Node> nodes;

    XPathRow(final ExtractionModel model,
             final uk.co.mivotor.utils.q.id142006137 onChange,
             final uk.co.mivotor.utils.e.b.a.id185793919 handler) {
        this.model = model;
        final var type = id142006137.id1986286646(ExtractionType.XPATH, model.attributeProperty());
        // FUNCTION_VALUE is the extra choice here that CSS-path rows lack.
        final var dataType = id142006137.id1986286646(model, new ArrayList<DataType>() {{
            add(DataType.INNER_HTML);
            add(DataType.OUTER_HTML);
            add(DataType.INNER_TEXT);
            add(DataType.FUNCTION_VALUE);
        }}, handler);
        final var visualNode = id142006137.id1986286646(onChange);

        // The binding depends only on dataTypeProperty, so it is recomputed when the data type
        // changes but not when other fields of the info change.
        final var functionBinding = Bindings.createBooleanBinding(
            () -> {
                return uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.id185793919
                    .id1986286646(model.info());
            }, model.dataTypeProperty()
        );

        // The node is enabled only while the helper check on the info returns true.
        visualNode.disableProperty().bind(functionBinding.not());

        // There is no value text field here, unlike the CSS-path row.
        final List<Node> nodes = List.of(type, model.status().id(), dataType, visualNode);
        this.nodes = nodes;
    }

    @Override
    public List<Node> nodes() { return nodes; }
}
