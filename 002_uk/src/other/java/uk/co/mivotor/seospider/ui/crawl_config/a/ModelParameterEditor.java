/*
 * Opens a dialog for editing the model parameters of an AiInfo as a list of ParameterRow entries.
 * Each call to id1986286646(Node) builds a fresh layout and fills rowList from the result of
 * id247932021.id1986286646, which is given the stored parameters and aiInfo.id1434253325(). It
 * then shows the dialog. On OK, an event filter saves first: a NumberFormatException from any row
 * keeps the dialog open and shows an error. Otherwise the close callback saves again and clears
 * the list, and it clears the list on cancel as well. Only complete rows are ever stored.
 */
package uk.co.mivotor.seospider.ui.crawl_config.a;

import java.util.ArrayList;
import java.util.function.Consumer;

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

final class ModelParameterEditor extends uk.co.mivotor.utils.V.a.id1986286646 {

    private final AiInfo<?> aiInfo;
    /**
     * Package-private because each ParameterRow's delete button removes the row directly from this
     * list's items.
     */
    final ListView<ParameterRow> rowList = new ListView<>();

    ModelParameterEditor(AiInfo<?> aiInfo) {
        super("configuration_ai_model_name", false, FontAwesome.Glyph.COG);
        this.aiInfo = aiInfo;
        rowList.setCellFactory(listView -> new id2017611188());
    }

    @Override
    protected final void id1986286646(Node owner) {
        var rootLayer = new BorderPane();

        // "Delete all" button
        var deleteAllButton = new uk.co.mivotor.utils.V.a.id1491090013()
                .id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.delete_all"))
                .id1986286646(FontAwesome.Glyph.TRASH)
                .id185793919()
                .id1986286646((uk.co.mivotor.utils.q.id142006137) () -> rowList.getItems().clear())
                .id();
        // The binding follows the live item list, so Delete all greys out as soon as the last row
        // is removed and comes back when a row is added.
        deleteAllButton.disableProperty().bind(Bindings.isEmpty(rowList.getItems()));

        // "Add parameter" button
        var addButton = new uk.co.mivotor.utils.V.a.id1491090013()
                .id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("ai.model_parameter.config_window.add"))
                .id1986286646(FontAwesome.Glyph.PLUS)
                .id1986286646((uk.co.mivotor.utils.q.id142006137) () -> rowList.getItems().add(new ParameterRow(this)))
                .id();

        BorderPane.setMargin(rowList, new Insets(5, 0, 10, 0));
        var buttonBox = new HBox(10, deleteAllButton, uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS), addButton);

        var infoBox = uk.co.mivotor.utils.V.a.id1248119542.id1986286646(uk.co.mivotor.utils.V.a.id1801461608.INFO, uk.co.mivotor.seospider.w.id1986286646.id1986286646("ai.model_parameter.config_window_info"));
        rootLayer.setTop(infoBox);
        rootLayer.setCenter(rowList);
        rootLayer.setBottom(buttonBox);

        // Rows are rebuilt from the stored parameters on every open, which is why the close
        // callback must empty the list: otherwise a second open would show each row twice.
        var existingParameters = aiInfo.id945878610().id142006137();
        var modelParameters = uk.co.mivotor.seospider.api.ai.id247932021.id1986286646(existingParameters, aiInfo.id1434253325());
        modelParameters.forEach(p -> {
            // Each returned element is cast to AiModelParameter, so an element of any other type
            // would throw ClassCastException here.
            var row = new ParameterRow(this, (AiModelParameter) p);
            rowList.getItems().add(row);
        });

        var dialog = new uk.co.mivotor.utils.V.c.id1986286646<>(uk.co.mivotor.utils.V.g.id142006137.id1986286646(id1986286646()),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("ai.model_parameter.config_window.title"), rootLayer)
                .id1986286646(584, 300)
                .id1986286646(new ButtonType[]{ButtonType.OK, ButtonType.CANCEL})
                .id1986286646((Consumer<ButtonType>) (type) -> {
                    if (type == ButtonType.OK) {
                        saveParameters();
                    }
                    // Runs for OK and for Cancel alike, so rows edited but cancelled are discarded
                    // rather than carried into the next open.
                    rowList.getItems().clear();
                })
                .id142006137();

        // An event filter on the OK button runs before the dialog acts on the press, which lets
        // onOkPressed stop the dialog from closing.
        dialog.id406866189().getDialogPane().lookupButton(ButtonType.OK)
                .addEventFilter(ActionEvent.ACTION, e -> onOkPressed(e));

        dialog.id142006137();
    }

    private void onOkPressed(ActionEvent event) {
        try {
            saveParameters();
        } catch (NumberFormatException ex) {
            // Consuming the action keeps the dialog open, so the user can correct the value
            // instead of losing every row.
            event.consume();
            uk.co.mivotor.utils.V.c.b.id247932021.id1986286646(
                    uk.co.mivotor.utils.V.g.id142006137.id1986286646(rowList),
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("ai.model_parameter.config_window.invalid_number"),
                    ex.getLocalizedMessage()
            ).id142006137();
        }
    }

    private void saveParameters() {
        // if nothing was added in the rows, delete everything
        var parameters = new ArrayList<AiModelParameter>();
        for (var p : rowList.getItems()) {
            // Incomplete rows are dropped without warning. For example, name "temperature" with a
            // blank value is simply not saved.
            if (p.isComplete()) {
                parameters.add(p.toParameter());
            }
        }
        // The whole stored list is replaced, so an empty result removes every parameter.
        aiInfo.id1986286646(parameters);
    }
}
