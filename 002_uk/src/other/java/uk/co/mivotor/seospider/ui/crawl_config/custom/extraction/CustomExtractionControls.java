/*
 * Static helpers that build the controls of a custom extraction row: an expression text field kept
 * in step with a string property, a data type selector that writes its choice back into the row,
 * and a globe-icon browse button wired to a handler.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction;

import java.util.List;

import javafx.beans.property.StringProperty;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.control.PopOver;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.extraction.CustomExtractionInfo;

import uk.co.mivotor.utils.V.a.id1310657467;
import uk.co.mivotor.utils.V.a.id1491090013;
import uk.co.mivotor.utils.utils.id558649308;

final class CustomExtractionControls {

    /**
     * The field's text and exprProperty are bound both ways, so edits in either place appear in
     * the other.
     */
    static Node createExpressionField(CustomExtractionInfo.ExtractionType extractionType, StringProperty exprProperty) {
        id1310657467 exprField = id1310657467.id142006137("configuration_custom_extraction_expression", PopOver.ArrowLocation.TOP_RIGHT);
        HBox.setHgrow(exprField.id1986286646(), Priority.ALWAYS);
        // The field is seeded with the property's current value before the two-way binding is set
        // up.
        exprField.id1986286646(exprProperty.get());
        exprField.id1986286646(85.0);
        // Two settings of the field come from the given extraction type, so one helper serves
        // every extraction type.
        exprField.id185793919(extractionType.id406866189());
        exprField.id142006137(extractionType.id185793919());
        exprField.id185793919(800.0);
        exprField.id406866189().bindBidirectional(exprProperty);
        return exprField.id1986286646();
    }

    /**
     * The selector starts at the row's current id406866189() value and writes each new choice back
     * through setValue on that same property.
     */
    static Node createDataTypeField(id234677204 row, List<CustomExtractionInfo.DataType> dataTypes,
                                    uk.co.mivotor.utils.e.b.a.id185793919 uiFactory) {
        return uiFactory.id1986286646(dataTypes, id558649308::id1986286646,
                        row.id406866189().getValue())
                .id1986286646("configuration_custom_extraction_data_type")
                .id142006137(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.extraction.type.tooltip"))
                .id1986286646(row.id406866189()::setValue)
                .id142006137()
                .id1986286646();
    }

    static Node createBrowseButton(uk.co.mivotor.utils.q.id142006137 handler) {
        Button browseBtn = new id1491090013()
                .id1986286646(FontAwesome.Glyph.GLOBE)
                .id1986286646(handler)
                .id142006137("configuration_custom_extraction_browse")
                .id();
        // Fixed narrow width to fit the icon-only button.
        browseBtn.setPrefWidth(30);
        return browseBtn;
    }
}
