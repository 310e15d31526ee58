/*
 * Shows a given list of model parameters as editable rows, with buttons to append a new row or
 * clear them all. The list sits above the button row in one container, and getParameters reads
 * back only the complete rows, in list order, as new parameter objects.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import static uk.co.mivotor.seospider.i18n.Messages.translate;
import static uk.co.mivotor.utils.bg.fx.controls.Spacers.hgrowSpacer;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.ai.AiModelParameter;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.messages.UiStrings;

/**
 * Editor for a list of additional model parameters.
 */
final class ParameterListEditor {

    /**
     * Not private, so other classes in this package can reach the rows directly.
     */
    final ListView<AiParameterRow> listView = new ListView<>();
    private final Node root;

    ParameterListEditor(final List<AiModelParameter> parameters) {
        listView.setCellFactory(view -> new AiParameterListCell(this));
        parameters.forEach(p -> {
            AiParameterRow param = new AiParameterRow(this, p);
            listView.getItems().add(param);
        });

        /* Buttons */
        Button deleteAll = new ButtonBuilder()
            .text(UiStrings.translate("button.delete_all"))
            .graphic(FontAwesome.Glyph.TRASH)
            .compact()
            .eventHandler(() -> listView.getItems().clear())
            .build();
        // The binding follows later adds and removals, so Delete all turns off whenever the list
        // becomes empty.
        deleteAll.disableProperty().bind(Bindings.isEmpty(listView.getItems()));
        Node addButton = new ButtonBuilder()
            .text(translate("ai.model_parameter.config_window.add"))
            .graphic(FontAwesome.Glyph.PLUS)
            .eventHandler(() -> {
                // A row made without a parameter is appended at the end; getParameters skips it
                // until it reports complete.
                AiParameterRow param = new AiParameterRow(this);
                listView.getItems().add(param);
            })
            .build();
        // The growing spacer pushes the add button to the right edge, leaving Delete all on the
        // left.
        HBox buttonRow = new HBox(10, deleteAll, hgrowSpacer(Priority.ALWAYS), addButton);

        /* Layout */
        BorderPane container = new BorderPane();
        BorderPane.setMargin(listView, new Insets(5, 0, 10, 0));
        container.setCenter(listView);
        container.setBottom(buttonRow);
        // This grow setting only takes effect if a caller places the root inside a VBox.
        VBox.setVgrow(container, Priority.ALWAYS);

        root = container;
    }

    final Node getNode() {
        return root;
    }

    final List<AiModelParameter> getParameters() {
        // A new list is built on each call; for example, three rows with one incomplete give two
        // parameters.
        List<AiModelParameter> data = new ArrayList<>();
        for (AiParameterRow row : listView.getItems()) {
            if (row.isComplete()) {
                data.add(row.toParameter());
            }
        }
        return data;
    }

}
