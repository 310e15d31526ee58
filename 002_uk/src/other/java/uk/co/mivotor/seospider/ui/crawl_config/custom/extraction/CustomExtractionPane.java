/*
 * Configuration page listing custom extraction rows in a ListView capped at 100 entries. Rows are
 * created from the stored config, and each row's node is also registered in the id1702790497()
 * collection. Rows can be added, duplicated, edited in a visual dialog and removed; each path
 * keeps the list and that collection in step. Any change to the list calls id1310657467().
 * fillConfig writes the rows back into extractionConfig in list order.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction;

import java.util.List;
import java.util.Optional;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ListView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderCustomExtractionConfig;
import seo.spider.config.id1193039905;
import seo.spider.extraction.CustomExtractionInfo;

import uk.co.mivotor.utils.V.a.id1491090013;
import uk.co.mivotor.utils.V.a.id1702790497;

public final class CustomExtractionPane extends uk.co.mivotor.seospider.ui.crawl_config.id142006137 {

    private final id1193039905 settings;
    private final SpiderCustomExtractionConfig extractionConfig;
    private final ListView<id406866189> listView;
    /**
     * True once the list holds 100 or more rows; it disables the add button and is handed to every
     * row.
     */
    private final BooleanBinding atLimit;

    public CustomExtractionPane(uk.co.mivotor.seospider.ui.crawl_config.id configurationView) {
        super(configurationView, "configuration.custom.extraction.title", "configuration.custom.extraction.intro");
        listView = new ListView<>();
        listView.setFixedCellSize(40);
        listView.setCellFactory(view -> new uk.co.mivotor.seospider.ui.crawl_config.custom.id185793919<>());
        // Rows are not meant to stay selected. Clearing is deferred with runLater so it happens
        // after the current selection change instead of inside the selection model's own listener.
        listView.getSelectionModel().selectedIndexProperty().addListener((observable, oldIndex, newIndex) -> Platform.runLater(() -> listView.getSelectionModel().clearSelection()));
        listView.setId("configuration_custom_extraction_listview");
        listView.setPlaceholder(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.extraction.placeholder"),
                TextAlignment.CENTER, "placeholder_text"));
        settings = configurationView.id185793919();
        extractionConfig = configurationView.id142006137().id499292051();
        atLimit = Bindings.size(listView.getItems()).greaterThanOrEqualTo(100);
    }

    @Override
    public Optional<String> id406866189() {
        return Optional.of(seo.spider.e.id1986286646.id1575318163);
    }

    @Override
    protected Node id1491090013() {
        ObservableList<id406866189> data = listView.getItems();

        // Stored rows are loaded before the change listener below is attached, so the initial load
        // does not call id1310657467().
        for (CustomExtractionInfo info : extractionConfig) {
            data.add(createRow(info));
        }

        // notify when the data changes
        new SimpleListProperty<>(data).addListener((observableValue, oldValue, newValue) -> id1310657467());

        // button holders
        Button addNewBtn = new id1491090013()
                .id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.add"))
                .id1986286646(FontAwesome.Glyph.PLUS)
                .id1986286646(() -> addRow(createRow(new CustomExtractionInfo(data.size() + 1))))
                .id142006137("configuration_custom_extraction_add")
                .id();
        addNewBtn.disableProperty().bind(atLimit);

        Button deleteAllBtn = new id1491090013()
                .id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.delete_all"))
                .id1986286646(FontAwesome.Glyph.TRASH)
                .id1986286646(this::removeAll)
                .id142006137("configuration_custom_extraction_delete_all")
                .id185793919()
                .id();
        deleteAllBtn.disableProperty().bind(Bindings.isEmpty(data));

        HBox btnHolder = new id1702790497().id1986286646(deleteAllBtn)
                .id142006137(addNewBtn).id1986286646(new Insets(5))
                .id1986286646().id142006137().id185793919();

        // The button bar is registered in the same collection as the row nodes.
        id1702790497().add(btnHolder);
        VBox holder = new VBox(listView, btnHolder);
        listView.getStyleClass().add("thin-border");
        VBox.setVgrow(listView, Priority.ALWAYS);
        return holder;
    }

    /**
     * Writes the rows into extractionConfig, then calls id142006137 on each row.
     */
    @Override
    protected void id499292051() {
        fillConfig(extractionConfig);
        listView.getItems().forEach(id406866189::id142006137);
    }

    @Override
    protected void id1986286646(SpiderConfigPersistableState config) {
        // The rows are written into extractionConfig.
        fillConfig(extractionConfig);
    }

    private void addRow(id406866189 customTableRow) {
        ObservableList<id406866189> data = listView.getItems();
        data.add(customTableRow);

        // The check runs after the add, so a 101st row stays in the list when this throws. The add
        // and duplicate buttons are disabled at the limit through atLimit.
        if (data.size() > 100) {
            throw new IllegalStateException("Custom extraction list exceeded maximum size");
        }

        listView.scrollTo(data.size() - 1);
    }

    /**
     * The new name is picked by a helper from the source name and the names of all current rows.
     * The copy goes through addRow, so the row limit applies.
     */
    private void duplicateRow(id406866189 source) {
        CustomExtractionInfo info = source.id185793919();
        List<String> names = listView.getItems().stream().map(i -> i.id185793919().id1986286646()).toList();
        String name = uk.co.mivotor.utils.R.id142006137.id1986286646(info.id1986286646(), names);
        CustomExtractionInfo duplicate = new CustomExtractionInfo(info);
        duplicate.id1986286646(name);
        addRow(createRow(duplicate));
    }

    private void editRow(id406866189 customTableRow) {
        // The dialog works on a copy filled from the current rows, so Cancel leaves the pane and
        // extractionConfig as they were.
        SpiderCustomExtractionConfig tempConfig = new SpiderCustomExtractionConfig(extractionConfig);
        fillConfig(tempConfig);
        try (uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.id1986286646 visualPane = new uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.id1986286646(settings,
                tempConfig, listView.getItems().indexOf(customTableRow))) {
            new uk.co.mivotor.utils.V.c.b.id1986286646(uk.co.mivotor.utils.V.g.id142006137.id1986286646(listView),
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.extraction.visual.window.title"),
                    visualPane)
                    .id1986286646(800, 600)
                    .id1986286646(ButtonType.OK, ButtonType.CANCEL)
                    .id1986286646(type -> {
                        if (type.equals(ButtonType.OK)) {
                            // On OK the edited list replaces extractionConfig's entries and every
                            // row is rebuilt. Old row nodes are removed from the collection first,
                            // so none are left behind.
                            extractionConfig.id1986286646(tempConfig.id());
                            List<id406866189> config = listView.getItems();
                            config.forEach(r -> id1702790497().remove(r.id1986286646()));
                            config.clear();
                            for (int i = 0; i < extractionConfig.id().size(); i++) {
                                config.add(createRow(extractionConfig.id1986286646(i)));
                            }
                        }
                    }).id185793919();
        }
    }

    /**
     * The list removal also triggers id1310657467() through the listener in id1491090013.
     */
    private void removeRow(id406866189 customTableRow) {
        ObservableList<id406866189> data = listView.getItems();
        data.remove(customTableRow);
        id1702790497().remove(customTableRow.id1986286646());
    }

    private void removeAll() {
        // Row nodes are taken out of the collection before the list is cleared, while the rows can
        // still be iterated.
        listView.getItems().forEach(r -> id1702790497().remove(r.id1986286646()));
        listView.getItems().clear();
    }

    private id406866189 createRow(CustomExtractionInfo info) {
        // Each row gets callbacks to this pane for notify, remove, duplicate and edit, plus
        // atLimit.
        id406866189 customTableRow = new id406866189(info, id234677204_2, () -> id1310657467(), this::removeRow,
                this::duplicateRow, this::editRow, atLimit);
        id1702790497().add(customTableRow.id1986286646());
        return customTableRow;
    }

    private void fillConfig(SpiderCustomExtractionConfig config) {
        ObservableList<id406866189> rows = listView.getItems();
        // config.id185793919() is called first, then each row's info is passed to
        // config.id1986286646 in list order, so the config follows the on-screen order.
        config.id185793919();
        for (int i = 0; i < rows.size(); i++) {
            config.id1986286646(rows.get(i).id185793919());
        }
    }
}
