/*
 * Edits the GA4 dimension filter held in SpiderGA4Config through two selectors: a type from all
 * DimensionFilterType constants, and a value from that type's DimensionValues. Both start from the
 * saved filter. Choosing a type reloads the value list. Choosing a value writes a new
 * DimensionFilterConfig, built from the two current selections, back to the config. reset() is
 * called after each change. A button restores the config's default and moves the selectors back to
 * the first type.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ga4;

import java.util.Arrays;
import java.util.function.Function;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.tools.Borders;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ga4.dimension_filter.DimensionFilterConfig;
import uk.co.mivotor.seospider.api.ga4.dimension_filter.DimensionFilterType;
import uk.co.mivotor.seospider.api.ga4.dimension_filter.DimensionValues;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountTabContext;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.GoogleServiceTab;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.SearchableListSelector;

/**
 * Configures the single allowed dimension filter.
 * The allowed types, and the values for each type, come from {@link DimensionFilterType}
 */
public final class DimensionFilterPanel extends GoogleServiceTab
{

	private final SpiderGA4Config config;
	private final BorderPane root;
	private SearchableListSelector<DimensionFilterType> typeSelector;
	private SearchableListSelector<String> valueSelector;

	public DimensionFilterPanel(final AccountTabContext crawlConfigSettings, final SpiderGA4Config config)
	{
		super(crawlConfigSettings, "configuration.apis.ga4.filter.title", Messages.translate("configuration.apis.ga4.filter.intro"));
		this.config = config;
		root = new BorderPane();

		// The pane is built once, here, and buildContent returns the same root each time.
		root.setCenter(createFilterPane());
	}

	@Override
	public Node buildContent()
	{
		return root;
	}

	private Node createFilterPane()
	{
		final GridPane pane = new GridPane();
		pane.setVgap(10);
		pane.setHgap(10);
		final ColumnConstraints typeColumn = new ColumnConstraints();
		// Gives a 25/75 percent split between the label column and the selector column.
		typeColumn.setPercentWidth(25);
		final ColumnConstraints valueColumn = new ColumnConstraints();
		valueColumn.setPercentWidth(75);
		pane.getColumnConstraints().addAll(typeColumn, valueColumn);

		final DimensionFilterType selectedType = config.getDimensionFilterConfig().getType();
		this.typeSelector = new SearchableListSelector<>(DimensionFilterType::getFriendlyName);
		// The declaration order of the enum sets the list order and decides which type the reset
		// button lands on.
		typeSelector.setItems(Arrays.stream(DimensionFilterType.values()).toList());
		typeSelector.select(selectedType);

		this.valueSelector = new SearchableListSelector<>(Function.identity());
		// refreshValues selects the first value, and the saved value is then selected over it.
		refreshValues(selectedType);
		valueSelector.select(config.getDimensionFilterConfig().getValue());

		// The listeners are attached only after the saved type and value are selected, so building
		// the pane does not rewrite the config.
		typeSelector.setSelectionListener((val, oldVal, newVal) -> {
			if(typeSelector.getSelectedIndex() != -1)
			{
				// The value list is swapped for the new type's values with its first entry
				// selected, so the values shown always belong to the selected type.
				refreshValues(newVal);
				reset();
			}
		});
		valueSelector.setSelectionListener((val, oldVal, newVal) -> {
			if(valueSelector.getSelectedIndex() != -1)
			{
				// Both choices are read by index from the selectors rather than from newVal, so
				// the stored filter pairs exactly the type and value on screen.
				final DimensionFilterType selectedTypeNow = typeSelector.getItems().get(typeSelector.getSelectedIndex());
				final String selectedValStr = valueSelector.getItems().get(valueSelector.getSelectedIndex());
				final DimensionFilterConfig dimensionFilter = new DimensionFilterConfig(selectedTypeNow, selectedValStr);
				config.setDimensionFilterConfig(dimensionFilter);
				reset();
			}
		});

		pane.addRow(0, new Label(Messages.translate("configuration.apis.ga4.filter.dimension.type")), typeSelector.getNode());
		pane.addRow(1, new Label(Messages.translate("configuration.apis.ga4.filter.dimension.value")), valueSelector.getNode());
		pane.getChildren().forEach(n -> GridPane.setHgrow(n, Priority.ALWAYS));

		final Node filterEditor = Borders.wrap(pane)
			.lineBorder()
			.title(Messages.translate("configuration.apis.ga4.filter.dimension"))
			.innerPadding(10, 5, 10, 5)
			.outerPadding(10, 0, 0, 0)
			.buildAll();

		final Button resetToDefaultBtn = new ButtonBuilder()
			.text(UiStrings.translate("button.reset_to_default"))
			.graphic(FontAwesome.Glyph.UNDO)
			.eventHandler(() -> {
				// Selecting the first type and refreshing its values fires the listeners, so the
				// config is rewritten from the first type and its first value after the reset.
				config.resetDimensionFilterConfig();
				typeSelector.selectFirst();
				refreshValues(typeSelector.getItems().get(typeSelector.getSelectedIndex()));
			})
			.build();

		final HBox buttonBox = new HBox(resetToDefaultBtn);
		buttonBox.setAlignment(Pos.CENTER_RIGHT);

		return new VBox(10, filterEditor, buttonBox);
	}

	/**
	 * Replaces the value list and selects its first entry; a caller that wants the saved value
	 * must select it afterwards, as the pane setup does.
	 */
	private void refreshValues(final DimensionFilterType type)
	{
		final DimensionValues dimensionValues = type.getDimensionValues();
		valueSelector.setItems(dimensionValues.getValues());
		valueSelector.selectFirst();
	}
}
