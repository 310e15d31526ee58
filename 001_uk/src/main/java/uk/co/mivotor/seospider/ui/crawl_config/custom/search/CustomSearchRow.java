package uk.co.mivotor.seospider.ui.crawl_config.custom.search;

import java.util.List;
import java.util.function.Consumer;

import javafx.beans.binding.BooleanBinding;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.control.PopOver.ArrowLocation;
import org.controlsfx.control.textfield.TextFields;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.custom.search.CustomSearchInfo;
import seo.spider.config.custom.search.SearchDataType;
import seo.spider.config.custom.search.SearchMode;
import seo.spider.config.custom.search.SearchScope;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomItem;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.controls.ExpandableTextField2;
import uk.co.mivotor.utils.settings.PropertyBinder;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * One row of the custom search list: name, mode, query, data type, case flag, scope and XPath,
 * with duplicate and delete buttons. Every edit is written straight into the row's search.
 */
final class CustomSearchRow implements CustomItem {

    private final CustomSearchInfo info;
    private final HBox row = new HBox(10);
    private final ExpandableTextField2 queryField;
    private final PropertyBinder binder;

    /**
     * binder holds the row's validation until unbind; listFull disables duplicate; onDuplicate and
     * onDelete are handed this row.
     */
    CustomSearchRow(final ListView<CustomSearchRow> list,
                    final CustomSearchInfo info,
                    final PropertyBinder binder,
                    final BooleanBinding listFull,
                    final Consumer<CustomSearchRow> onDuplicate,
                    final Consumer<CustomSearchRow> onDelete) {
        this.info = info;
        this.binder = binder;
        row.setAlignment(Pos.CENTER);

        final TextField nameField = TextFields.createClearableTextField();
        // Each control is filled from the search before its listener is attached, so filling it
        // does not write back.
        nameField.setText(info.getName());
        nameField.setId("configuration_custom_search_name");
        nameField.setPromptText(Messages.translate("configuration.custom.search.name.prompt"));
        nameField.setPrefWidth(120);
        nameField.setTooltip(ControlFactory.tooltip(Messages.translate("configuration.custom.search.name.tooltip")));
        nameField.textProperty().addListener((o, oldValue, newValue) -> info.setName(newValue));

        final DropDown<SearchMode> mode = new DropDown<>(List.of(SearchMode.values()), SizeUnit::getLocalizedName);
        mode.setId("configuration_custom_search_mode");
        mode.setSelectedItem(info.getMode());
        mode.valueProperty().addListener((o, oldValue, newValue) -> info.setMode(newValue));

        queryField = ExpandableTextField2.create("configuration_custom_search_query", ArrowLocation.TOP_RIGHT);
        queryField.setElementId("configuration_custom_search_status");
        queryField.setText(info.getQuery());
        queryField.setMinWidth2(85.0);
        queryField.setExpandedWidth(800.0);
        queryField.textProperty().addListener((o, oldValue, newValue) -> info.setQuery(newValue));
        // The query field takes the row's spare width.
        HBox.setHgrow(queryField.updateEnabled(), Priority.ALWAYS);

        final DropDown<SearchDataType> dataType = new DropDown<>(List.of(SearchDataType.values()), SizeUnit::getLocalizedName);
        dataType.setId("configuration_custom_search_data_type");
        dataType.setSelectedItem(info.getDataType());
        dataType.valueProperty().addListener((o, oldValue, newValue) -> info.setDataType(newValue));

        // Case sensitivity applies to plain text searches only, so it is shown for TEXT alone.
        final CheckBox caseSensitive = new CheckBox(Messages.translate("configuration.custom.search.configure.searchfor.text.case"));
        caseSensitive.setId("configuration_custom_search_case_sensitive");
        caseSensitive.setSelected(info.isCaseSensitiveTextSearch());
        caseSensitive.selectedProperty().addListener((o, oldValue, newValue) -> info.setCaseSensitiveTextSearch(newValue));
        caseSensitive.visibleProperty().bind(dataType.valueProperty().isEqualTo(SearchDataType.TEXT));
        // Managed follows visible, so the hidden check box takes no space in the row.
        caseSensitive.managedProperty().bind(caseSensitive.visibleProperty());

        final DropDown<SearchScope> scope = new DropDown<>(List.of(SearchScope.values()), SizeUnit::getLocalizedName);
        scope.setId("configuration_custom_search_scope");
        scope.setSelectedItem(info.getScope());
        scope.valueProperty().addListener((o, oldValue, newValue) -> info.setScope(newValue));

        // The XPath is only used, and shown, when the search looks in the XPath scope.
        final ExpandableTextField2 xpathField = ExpandableTextField2.create("configuration_custom_search_xpath", ArrowLocation.TOP_RIGHT);
        xpathField.setPromptText2(Messages.translate("configuration.custom.search.configure.searchin.xpath.prompt"));
        xpathField.setText(info.getXPath());
        xpathField.setMinWidth2(85.0);
        xpathField.setExpandedWidth(800.0);
        xpathField.textProperty().addListener((o, oldValue, newValue) -> info.setXPath(newValue));
        final Node xpathNode = xpathField.updateEnabled();
        xpathNode.visibleProperty().bind(scope.valueProperty().isEqualTo(SearchScope.XPATH));
        // As with the check box, the hidden XPath field takes no space.
        xpathNode.managedProperty().bind(xpathNode.visibleProperty());

        // The search is checked again whenever one of the fields it depends on changes.
        binder.bindCallable(queryField, () -> info.validate().toResult(),
                queryField.textProperty(), dataType.valueProperty(), scope.valueProperty(), xpathField.textProperty());

        final Button duplicate = new ButtonBuilder()
                .graphic(FontAwesome.Glyph.COPY)
                .eventHandler(() -> onDuplicate.accept(this))
                .id("configuration_custom_search_duplicate")
                .build();
        duplicate.setPrefWidth(35);
        // Duplicating is disabled once the list is full.
        duplicate.disableProperty().bind(listFull);

        final Button delete = new ButtonBuilder()
                .graphic(FontAwesome.Glyph.TRASH_ALT)
                .eventHandler(() -> onDelete.accept(this))
                .id("configuration_custom_search_delete")
                .isDangerous()
                .build();
        delete.setPrefWidth(35);

        // The order of the children is the order of the controls across the row.
        row.getChildren().addAll(nameField, mode.getNode(), queryField.updateEnabled(), dataType.getNode(),
                caseSensitive, scope.getNode(), xpathNode, duplicate, delete);

        // Focusing any field selects the row, so list actions act on the row being edited.
        row.getChildren().forEach(node -> node.focusWithinProperty()
                .addListener((o, oldValue, focused) -> list.getSelectionModel().select(this)));
    }

    @Override
    public Node getNodes() {
        // The whole row box, which the pane adds to and removes from its nodes.
        return row;
    }

    CustomSearchInfo getInfo() {
        return info;
    }

    /** Releases the row's validation binding; called before the row leaves the list. */
    void unbind() {
        // Keyed by the query field, the node the validation was bound on.
        binder.unbind(queryField);
    }
}
