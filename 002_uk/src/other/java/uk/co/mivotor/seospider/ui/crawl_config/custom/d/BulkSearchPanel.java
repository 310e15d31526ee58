/*
 * Builds a JavaFX form for adding many custom searches at once, one query per line in a text area,
 * with shared mode, data type, case, scope and XPath settings. Each control feeds a property
 * through a one-way binding. Listeners on the query text, data type, scope and XPath rerun
 * validation, which updates two validation widgets. isValid combines those widgets with the name
 * rule into one binding. buildSearches copies the shared settings into a base CustomSearchInfo and
 * clones it once per query line.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.d;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;
import org.controlsfx.control.PopOver;
import org.controlsfx.control.textfield.TextFields;

import seo.spider.config.custom.search.CustomSearchInfo;
import seo.spider.config.custom.search.SearchDataType;
import seo.spider.config.custom.search.SearchMode;
import seo.spider.config.custom.search.SearchScope;
import seo.spider.config.id1702790497;

import uk.co.mivotor.utils.V.a.id1310657467;
import uk.co.mivotor.utils.V.a.id1552810295;
import uk.co.mivotor.utils.V.a.id1575318163;
import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.utils.id558649308;

public final class BulkSearchPanel {

    private final Pane root;
    /**
     * Mirrors the "specify search name" checkbox. When false, the name field is disabled, isValid
     * ignores it, and each search is named after its own query text.
     */
    private final BooleanProperty specifyName = new SimpleBooleanProperty(false);
    private final StringProperty searchName = new SimpleStringProperty("");
    private final ObjectProperty<SearchMode> searchMode = new SimpleObjectProperty<>();
    private final StringProperty queryText = new SimpleStringProperty("");
    private final ObjectProperty<SearchDataType> dataType = new SimpleObjectProperty<>();
    private final BooleanProperty caseSensitive = new SimpleBooleanProperty(false);
    private final ObjectProperty<SearchScope> scope = new SimpleObjectProperty<>();
    private final StringProperty xpath = new SimpleStringProperty("");
    /**
     * Used only for the "n/max" label; validation and building split the text separately on '\n'.
     */
    private final IntegerProperty lineCount = new SimpleIntegerProperty();
    private final id1552810295 queryValidation = id1552810295.id1986286646();
    private final id1552810295 xpathValidation = id1552810295.id1986286646();
    /**
     * Line budget left by existing searches, for example 100 - 30 = 70 when 30 lines are already
     * used.
     */
    private final int maxLines;

    BulkSearchPanel(int usedLines) {
        this.maxLines = 100 - usedLines;

        CheckBox chkNameSearch = new CheckBox(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.search.bulk_add.specify_search_name"));
        chkNameSearch.setId("configuration_custom_search_bulk_specify");
        // The properties here are bound one way from the controls, so setting them directly would
        // throw while the binding is in place.
        specifyName.bind(chkNameSearch.selectedProperty());

        // search name
        TextField txtSearchName = TextFields.createClearableTextField();
        txtSearchName.setId("configuration_custom_search_bulk_name");
        txtSearchName.setPromptText(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.search.name.prompt"));
        txtSearchName.setPrefWidth(200);
        txtSearchName.setTooltip(id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.search.name.tooltip"), 400.0));
        txtSearchName.disableProperty().bind(specifyName.not());
        searchName.bind(txtSearchName.textProperty());

        // search mode
        id1575318163<SearchMode> searchModeField = new id1575318163<>(List.of(SearchMode.values()), id558649308::id1986286646);
        searchModeField.id1986286646("configuration_custom_search_bulk_mode");
        searchModeField.id185793919();
        searchMode.bind(searchModeField.id());

        TextArea txtUrlQuery = new TextArea();
        txtUrlQuery.setId("configuration_custom_search_bulk_query");
        txtUrlQuery.setPrefHeight(300);
        txtUrlQuery.setPromptText(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.search.bulk_add.query.prompt"));

        // one query per line, revalidated whenever the text changes
        queryText.bind(txtUrlQuery.textProperty());
        // An invalidation listener fires again only after the value has been read.
        // updateQueryValidity reads queryText, so every edit keeps retriggering validation.
        queryText.addListener(observable -> updateQueryValidity());

        // update line count
        lineCount.bind(Bindings.createIntegerBinding(() ->
                StringUtils.split(txtUrlQuery.textProperty().getValue(), System.lineSeparator()).length,
                txtUrlQuery.textProperty()));

        // data type field
        id1575318163<SearchDataType> genericDataType = new id1575318163<>(Arrays.asList(SearchDataType.values()), id558649308::id1986286646);
        genericDataType.id1986286646("configuration_custom_search_bulk_data_type");
        genericDataType.id185793919();
        dataType.bind(genericDataType.id());
        // The data type decides whether each line is compiled as a regex, so changing it must
        // revalidate the queries.
        dataType.addListener(observable -> updateQueryValidity());

        CheckBox chkCaseSensitive = new CheckBox(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.search.configure.searchfor.text.case"));
        chkCaseSensitive.setId("configuration_custom_search_bulk_case_sensitive");
        caseSensitive.bind(chkCaseSensitive.selectedProperty());
        // Shown only for TEXT, but buildSearches copies its value into every search whatever the
        // data type.
        chkCaseSensitive.visibleProperty().bind(genericDataType.id().isEqualTo(new SimpleObjectProperty<>(SearchDataType.TEXT)));

        Label lblLineCount = new Label();
        lblLineCount.textProperty()
                .bind(Bindings.createStringBinding(() -> lineCount.getValue() + "/" + maxLines, txtUrlQuery.textProperty()));

        // search scope
        id1575318163<SearchScope> searchScopeField = new id1575318163<>(Arrays.asList(SearchScope.values()), id558649308::id1986286646);
        searchScopeField.id1986286646("configuration_custom_search_bulk_scope");
        searchScopeField.id185793919();
        scope.bind(searchScopeField.id());
        // Switching into or out of XPATH scope rechecks the expression; the check only runs when
        // the scope is XPATH.
        scope.addListener(observable -> updateXpathValidity());

        // only visible for xpath scope
        id1310657467 xpathField = id1310657467.id142006137("configuration_custom_search_bulk_xpath",
                PopOver.ArrowLocation.TOP_RIGHT);
        xpathField.id142006137(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.search.configure.searchin.xpath.prompt"));
        // Seeds the field with the current (empty) value before the two-way binding links field
        // and property.
        xpathField.id1986286646(xpath.get());
        xpathField.id406866189().bindBidirectional(xpath);
        xpathField.id142006137(60.0);
        xpathField.id185793919(800.0);
        Node xpathNode = xpathField.id1986286646();
        xpathNode.visibleProperty().bind(searchScopeField.id().isEqualTo(new SimpleObjectProperty<>(SearchScope.XPATH)));
        // The XPath validation marker is hidden together with the field whenever the scope is not
        // XPATH.
        xpathValidation.id().visibleProperty().bind(xpathNode.visibleProperty());
        xpath.addListener(observable -> updateXpathValidity());

        // Runs once up front because the listeners fire only on change, so an empty text area
        // starts out marked with the empty-query error.
        updateQueryValidity();
        HBox searchNameRow = new HBox(10.0, chkNameSearch, txtSearchName);
        HBox.setHgrow(txtUrlQuery, Priority.ALWAYS);
        HBox.setHgrow(txtSearchName, Priority.ALWAYS);
        HBox queryRow = new HBox(10.0, txtUrlQuery, queryValidation.id());
        HBox.setHgrow(txtUrlQuery, Priority.ALWAYS);
        HBox dataTypeRow = new HBox(10.0, genericDataType.id1986286646(), chkCaseSensitive,
                uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS), lblLineCount);

        HBox scopeRow = new HBox(10.0, searchScopeField.id1986286646(), xpathNode, xpathValidation.id());
        HBox.setHgrow(xpathNode, Priority.ALWAYS);

        root = new VBox(10.0, searchNameRow, searchModeField.id1986286646(), queryRow, dataTypeRow, scopeRow);
        root.setPrefWidth(600);
    }

    public final Node getRoot() {
        return root;
    }

    /**
     * Only empty text is rejected here; the line limit and regex validity are left to isValid.
     * Blank lines are dropped by the split, so "a\n\nb" yields two searches.
     */
    public final List<CustomSearchInfo> buildSearches() {
        String rawQuery = queryText.getValue();
        if (rawQuery.isEmpty()) {
            throw new IllegalArgumentException("Query text area was empty");
        }

        // create the base search object
        CustomSearchInfo base = new CustomSearchInfo(0);
        base.id1986286646(searchMode.getValue());
        base.id1986286646(caseSensitive.get());
        base.id1986286646(dataType.getValue());
        base.id1986286646(scope.getValue());
        base.id185793919(xpath.getValue());

        List<CustomSearchInfo> searches = new ArrayList<>();
        String[] queries = StringUtils.split(rawQuery, '\n');

        String searchBase = searchName.getValue();
        boolean specifyNames = specifyName.get();
        for (int i = 0; i < queries.length; i++) {
            CustomSearchInfo info = new CustomSearchInfo(base);
            String query = queries[i];
            info.id142006137(query);
            if (specifyNames) {
                // Numbering starts at 1, so base name "Price" with three lines gives "Price 1",
                // "Price 2" and "Price 3".
                info.id1986286646("%s %d".formatted(searchBase, i + 1));
            } else {
                // Without a specified name, the query text itself becomes the search name.
                info.id1986286646(query);
            }
            searches.add(info);
        }

        return searches;
    }

    /**
     * Each call builds a new binding. A name is required only when specifying names, and XPath
     * validity counts only when the scope is XPATH. Query validity always counts.
     */
    public final BooleanBinding isValid() {
        return searchName.isNotEmpty().or(specifyName.not())
                .and(xpathValidation.id406866189().or(scope.isNotEqualTo(SearchScope.XPATH)))
                .and(queryValidation.id406866189());
    }

    private void updateQueryValidity() {
        id1702790497 result = validateQueries(queryText.get());
        if (result.id142006137()) {
            queryValidation.id142006137();
        } else {
            queryValidation.id1986286646(result.id185793919());
        }
    }

    private void updateXpathValidity() {
        // For other scopes the XPath widget keeps its last state; it is hidden by the visibility
        // binding.
        if (scope.getValue().equals(SearchScope.XPATH)) {
            id1702790497 result = CustomSearchInfo.id(xpath.get());
            if (result.id142006137()) {
                xpathValidation.id142006137();
            } else {
                xpathValidation.id1986286646(result.id185793919());
            }
        }
    }

    /**
     * Checks in order: the line count first, then emptiness, then, only for REGEX, each line until
     * the first failure. Otherwise the default result from the no-argument factory is returned.
     * For example, 71 lines against maxLines 70 gives the too_many_lines message with 70. Text
     * made only of newlines is not empty and has zero lines, so it passes unless regex checks
     * apply.
     */
    private id1702790497 validateQueries(String rawQuery) {
        String[] queries = StringUtils.split(rawQuery, '\n');
        id1702790497 result = id1702790497.id1986286646();

        if (queries.length > maxLines) {
            result = id1702790497.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.search.bulk_add.query.too_many_lines", maxLines));
        } else if (rawQuery.isEmpty()) {
            // check that the query text area isn't empty
            result = id1702790497.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("custom.error.empty"));
        } else if (dataType.getValue().equals(SearchDataType.REGEX)) {
            // validate all regex
            for (String query : queries) {
                // The result is overwritten per line, so after the loop it holds the first failure
                // or the last success.
                result = CustomSearchInfo.id406866189(query);
                if (!result.id142006137()) {
                    break;
                }
            }
        }
        return result;
    }
}
