/*
 * Builds the Search Console dimension filter form, a grid whose controls each read their starting
 * value from the shared SpiderGSCConfig and write every change straight back into it, followed by
 * a call to the inherited reset(). The first three rows pair a label with a control spanning the
 * two right-hand columns: device, country and results type. The last row puts a filter operator
 * and a clearable query text field side by side, with the text field in the third column. Each
 * control is seeded before its listener or handler is attached, so building the form writes
 * nothing to the config.
 */
package uk.co.mivotor.seospider.ui.crawl_config.gsc;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.Arrays;

import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;

import org.controlsfx.control.textfield.TextFields;

import seo.spider.config.SpiderGSCConfig;
import seo.spider.google.searchconsole.DeviceType;
import seo.spider.google.searchconsole.FilterOperator;
import seo.spider.google.searchconsole.ResultsType;

import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountTabContext;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.GoogleServiceTab;
import uk.co.mivotor.util.iso.Iso31661Alpha3CountryCode;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.PrefixSelectionComboBox;

public final class DimensionFilterSection extends GoogleServiceTab {

	private final SpiderGSCConfig config;

	public DimensionFilterSection(AccountTabContext context, SpiderGSCConfig config) {
		super(context, "configuration.gsc.dimension.text", null);

		this.config = config;
	}

	@Override
	protected final Node buildContent() {
		// Three columns: the label, then two control columns, the last one growing to fill spare
		// width so the query text field can stretch.
		GridPane grid = ControlFactory.gridPane(new ColumnConstraints(), new ColumnConstraints(), ControlFactory.growingColumn());

		// row is advanced at the end of each block so each row index is used once, and the braces
		// keep each block's local names apart.
		int row = 0;
		{
			ComboBox<DeviceType> deviceType = new PrefixSelectionComboBox<>();

			deviceType.getItems().addAll(DeviceType.values());

			deviceType.getSelectionModel().select(config.getDevice());
			deviceType.valueProperty().addListener((p, o, n) -> {
				config.setDevice(n);

				reset();
			});

			Label label = new Label(translate("configuration.gsc.dimension.show_results_for_device"));

			grid.addRow(row, label, deviceType);
			GridPane.setColumnSpan(deviceType, 2);
			row++;
		}
		{
			PrefixSelectionComboBox<Iso31661Alpha3CountryCode> countryFilter = new PrefixSelectionComboBox<>();

			countryFilter.setId("gsc_config_country_filter");
			countryFilter.setMaxWidth(350);

			countryFilter.getItems().addAll(Iso31661Alpha3CountryCode.values());
			countryFilter.getSelectionModel().select(config.getCountry());
			// Null changes are skipped here, so clearing the selection keeps the last stored
			// country; the device and type listeners pass the new value through as it is.
			countryFilter.valueProperty().addListener((p, o, n) -> {
				if (n != null) {
					config.setCountry(n);
					reset();
				}
			});

			Label label = new Label(translate("configuration.gsc.dimension.country_filter"));

			grid.addRow(row, label, countryFilter);
			GridPane.setColumnSpan(countryFilter, 2);

			row++;
		}
		{
			// Only ResultsType.getSelectableTypes() are offered, each shown by its localized name.
			ComboBox<ResultsType> resultsTypeItem = ControlFactory.comboBox(ResultsType.getSelectableTypes(),
					ControlFactory.cellFactory(ResultsType::getLocalizedName));

			resultsTypeItem.getSelectionModel().select(config.getType());
			resultsTypeItem.valueProperty().addListener((p, o, n) -> {
				config.setType(n);
				reset();
			});

			Label label = new Label(translate("configuration.gsc.dimension.type"));

			grid.addRow(row, label, resultsTypeItem);
			GridPane.setColumnSpan(resultsTypeItem, 2);
			row++;
		}

		grid.addRow(row, new Label(translate("googlesearchconsole.tab.dimensionfilter.searchqueryfilter.title")), createFilterOperator(), createSearchQueryFilter());

		return grid;
	}

	private Node createFilterOperator() {
		ComboBox<FilterOperator> filterOperator = ControlFactory.comboBox(Arrays.asList(FilterOperator.values()),
				ControlFactory.cellFactory(FilterOperator::getLocalizedName));
		filterOperator.getSelectionModel().select(config.getFilterOperator());
		// A ComboBox fires its action when its value changes, so this handler sees every later
		// pick; the operator is read from the box itself rather than from the event.
		filterOperator.setOnAction(event -> {
			config.setFilterOperator(filterOperator.getValue());
			reset();
		});

		return filterOperator;
	}

	private Node createSearchQueryFilter() {
		TextField searchQueryFilter = TextFields.createClearableTextField();
		searchQueryFilter.setPromptText(translate("googlesearchconsole.tab.dimensionfilter.searchqueryfilter.textbox.title"));
		searchQueryFilter.setText(config.getSearchQueryFilter());
		// Fires on every keystroke, so the config follows the text as it is typed, and each change
		// also calls reset().
		searchQueryFilter.textProperty().addListener((observable, oldValue, newValue) -> {
			config.setSearchQueryFilter(newValue);
			reset();
		});

		return searchQueryFilter;
	}
}
