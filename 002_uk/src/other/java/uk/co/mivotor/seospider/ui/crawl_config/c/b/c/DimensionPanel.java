/*
 * Builds a grid of Search Console dimension settings: device type, country, result type, and a
 * search-query filter made of an operator and a text value. Each control starts from its value in
 * the shared SpiderGSCConfig. Each control also writes every change straight back to that config
 * and then calls the inherited id1310657467(). Rows 0 to 2 pair a label with one control spanning
 * two columns. Row 3 fills all three columns with a label, the operator and the text box.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.c;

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

import uk.co.mivotor.seospider.ui.crawl_config.c.b.d.id1491090013;
import uk.co.mivotor.util.iso.Iso31661Alpha3CountryCode;
import uk.co.mivotor.utils.V.a.id346525037;
import uk.co.mivotor.utils.V.a.id762949364;

public final class DimensionPanel extends uk.co.mivotor.seospider.ui.crawl_config.c.b.d.id142006137 {

	/**
	 * The same object the controls read at build time and write on every change, so edits take
	 * effect without a separate save step.
	 */
	private final SpiderGSCConfig config;

	public DimensionPanel(id1491090013 parent, SpiderGSCConfig config) {
		super(parent, "configuration.gsc.dimension.text", null);
		this.config = config;
	}

	@Override
	protected Node id1491090013() {
		// Three column constraints; the third column exists so the query filter row can hold both
		// the operator and the text value.
		final GridPane grid = id762949364.id1986286646(new ColumnConstraints(), new ColumnConstraints(), id762949364.id185793919());

		{ // Device Type
		  // Show results for device: combo

			final id346525037<DeviceType> comboBox = new id346525037<>();
			comboBox.getItems().addAll(DeviceType.values());
			// The value is selected before the listener is attached, so this initial selection is
			// not written back and does not trigger the update call.
			comboBox.getSelectionModel().select(config.id185793919());
			comboBox.valueProperty().addListener((obs, oldValue, newValue) -> {
				config.id1986286646(newValue);
				id1310657467();
			});

			final Label deviceTypeLabel = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.gsc.dimension.show_results_for_device"));
			grid.addRow(0, deviceTypeLabel, comboBox);
			// Spanning two columns makes the combo line up with the operator and text box pair in
			// row 3.
			GridPane.setColumnSpan(comboBox, 2);
		}

		{ // Country filter
		  // Country filter: combo
			final id346525037<Iso31661Alpha3CountryCode> comboBox = new id346525037<>();
			comboBox.getItems().addAll(Iso31661Alpha3CountryCode.values());
			comboBox.getSelectionModel().select(config.id406866189());
			// Thirty visible rows make the long country list quicker to scroll than the default
			// popup height.
			comboBox.setVisibleRowCount(30);
			comboBox.valueProperty().addListener((obs, oldValue, newValue) -> {
				config.id1986286646(newValue);
				id1310657467();
			});
			
			final Label countryFilterLabel = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.gsc.dimension.country_filter"));
			grid.addRow(1, countryFilterLabel, comboBox);
			GridPane.setColumnSpan(comboBox, 2);
		}

		{ // Type of result

			// The helper builds the combo from ResultsType.id185793919(), and
			// ResultsType::id1986286646 supplies the display text.
			final ComboBox<ResultsType> comboBox = id762949364.id1986286646(ResultsType.id185793919(), id762949364.id1986286646(ResultsType::id1986286646), null);

			comboBox.getSelectionModel().select(config.id());
			comboBox.valueProperty().addListener((obs, oldValue, newValue) -> {
				config.id1986286646(newValue);
				id1310657467();
			});

			final Label deviceTypeLabel = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.gsc.dimension.type"));
			grid.addRow(2, deviceTypeLabel, comboBox);
			GridPane.setColumnSpan(comboBox, 2);
		}

		grid.addRow(3, new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("googlesearchconsole.tab.dimensionfilter.searchqueryfilter.title")),
				filterOperator(),
				filterValueTextBox());

		return grid;
	}

	private Node filterOperator() {
		ComboBox<FilterOperator> combo = id762949364.id1986286646(Arrays.asList(FilterOperator.values()), id762949364.id1986286646(FilterOperator::id1986286646), null);
		combo.getSelectionModel().select(config.id234677204());
		// The action handler is set after the initial select, so opening the panel does not write
		// the stored operator back.
		combo.setOnAction(e -> {
			config.id1986286646(combo.getValue());
			id1310657467();
		});
		return combo;
	}

	private Node filterValueTextBox() {
		final TextField filterValueTextBox = TextFields.createClearableTextField();
		filterValueTextBox.setPromptText(uk.co.mivotor.seospider.w.id1986286646.id1986286646("googlesearchconsole.tab.dimensionfilter.searchqueryfilter.textbox.title"));
		// The text is set before the listener is attached. After that, each keystroke, and a clear
		// that sets empty text, is written to the config.
		filterValueTextBox.setText(config.id1434253325());
		filterValueTextBox.textProperty().addListener((obs, oldValue, newValue) -> {
			config.id1986286646(newValue);
			id1310657467();
		});
		return filterValueTextBox;
	}
}
