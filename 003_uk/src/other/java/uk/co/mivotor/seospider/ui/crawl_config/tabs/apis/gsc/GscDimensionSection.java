/*
 * Builds the grid of Search Console filter controls: device, country, results type, and a query
 * filter made of an operator plus free text. Each control starts from the value in
 * SpiderGSCConfig, writes its new value back when it changes, and then calls refresh(). Rows 0 to
 * 2 hold a label and one control that spans the second and third columns. Row 3 puts the operator
 * in the middle column and the text field in the third column, which grows.
 */
package uk.co.mivotor.seospider.ui.crawl_config.tabs.apis.gsc;

import java.util.Arrays;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.util.Callback;

import org.controlsfx.control.textfield.TextFields;

import seo.spider.config.SpiderGSCConfig;
import seo.spider.google.searchconsole.DeviceType;
import seo.spider.google.searchconsole.FilterOperator;
import seo.spider.google.searchconsole.ResultsType;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.google.CrawlConfigSettings;
import uk.co.mivotor.seospider.ui.crawl_config.google.GoogleBaseTab;
import uk.co.mivotor.util.iso.Iso31661Alpha3CountryCode;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.controls.PrefixSearchComboBox;

public final class GscDimensionSection extends GoogleBaseTab {

    private final SpiderGSCConfig config;

    public GscDimensionSection(final CrawlConfigSettings crawlConfigSettings, final SpiderGSCConfig config) {
        // No intro text is given for this section.
        super(crawlConfigSettings, "configuration.gsc.dimension.text", null);
        this.config = config;
    }

    @Override
    protected final Node createContent() {
        // Three columns. Only the third grows, so the spanning combos and the query text field
        // take up the spare width.
        final GridPane grid = Controls.gridPane(new ColumnConstraints(), new ColumnConstraints(), Controls.growingColumn());

        final ComboBox<DeviceType> device = new PrefixSearchComboBox<>();
        device.getItems().addAll(DeviceType.values());
        // The selection is made before the listener is attached, so showing the saved value
        // neither writes it back nor triggers a refresh.
        device.getSelectionModel().select(config.getDeviceType());
        // Each listener follows the same order: update the config first, then refresh, so the
        // refresh sees the new value.
        device.valueProperty().addListener((observable, oldValue, newValue) -> {
            config.setDeviceType(newValue);
            refresh();
        });
        grid.addRow(0, new Label(Messages.get("configuration.gsc.dimension.show_results_for_device")), device);
        // Spanning two columns lets the single combo line up with the operator and text pair in
        // row 3.
        GridPane.setColumnSpan(device, 2);

        final ComboBox<Iso31661Alpha3CountryCode> country = new PrefixSearchComboBox<>();
        country.getItems().addAll(Iso31661Alpha3CountryCode.values());
        country.getSelectionModel().select(config.getCountry());
        // Shows 30 countries at once in the drop-down, because the full country list is long.
        country.setVisibleRowCount(30);
        country.valueProperty().addListener((observable, oldValue, newValue) -> {
            config.setCountry(newValue);
            refresh();
        });
        grid.addRow(1, new Label(Messages.get("configuration.gsc.dimension.country_filter")), country);
        GridPane.setColumnSpan(country, 2);

        // Only the types returned by selectableTypes are offered, listed by their labels.
        final List<ResultsType> selectableTypes = ResultsType.selectableTypes();
        final Callback<ListView<ResultsType>, ListCell<ResultsType>> listCellFactory =
                Controls.newSimpleListCellFactory(ResultsType::getLabel);
        final ComboBox<ResultsType> type = Controls.newComboBox(selectableTypes, listCellFactory, null);
        type.getSelectionModel().select(config.getResultsType());
        type.valueProperty().addListener((observable, oldValue, newValue) -> {
            config.setResultsType(newValue);
            refresh();
        });
        grid.addRow(2, new Label(Messages.get("configuration.gsc.dimension.type")), type);
        GridPane.setColumnSpan(type, 2);


        final ComboBox<FilterOperator> comboBox = Controls.newComboBox(Arrays.asList(FilterOperator.values()), Controls.newSimpleListCellFactory(FilterOperator::getLabel), null);
        comboBox.getSelectionModel().select(config.getFilterOperator());
        // A ComboBox fires its action when its value changes. The handler is set after the initial
        // select, so the saved operator is not written back when the grid is built.
        comboBox.setOnAction(e -> {
            FilterOperator selectedItem = comboBox.getValue();
            config.setFilterOperator(selectedItem);
            refresh();
        });

        TextField queryFilter = TextFields.createClearableTextField();
        queryFilter.setPromptText(Messages.get("googlesearchconsole.tab.dimensionfilter.searchqueryfilter.textbox.title"));
        // Set before the listener is added, so restoring the text triggers no refresh.
        queryFilter.setText(config.getQueryFilter()); // Restore the saved query filter
        // Fires on every text change, including each keystroke and the clear button, so the config
        // and the refresh follow the typing.
        queryFilter.textProperty().addListener((observable, oldValue, newValue) -> {
            config.setQueryFilter(newValue);
            refresh();
        });

        // The operator and text field share one row and one label, as two parts of one filter.
        grid.addRow(3, new Label(Messages.get("googlesearchconsole.tab.dimensionfilter.searchqueryfilter.title")), comboBox, queryFilter);

        return grid;
    }
}
