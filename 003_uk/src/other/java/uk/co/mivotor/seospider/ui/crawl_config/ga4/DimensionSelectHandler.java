/*
 * Handles a choice in a GA4 dimension combo box. The chosen dimension goes to
 * DimensionListUtils.formatDimension together with the combo's items and is set on the column
 * header. The config then syncs its metrics with its dimensions, and the callback runs last, after
 * both are updated.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ga4;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ComboBox;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ga4.dimensions.GA4Dimension;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.controls.PrefixSearchComboBox;

final class DimensionSelectHandler implements EventHandler<ActionEvent>
{
	private final GA4ColumnHeader header;
	private final SpiderGA4Config config;
	private final ComboBox<GA4Dimension> typeCombo;
	private final VoidCallback callback;

	/**
	 * Accepts a PrefixSearchComboBox but keeps it as a plain ComboBox, since only its selection
	 * and items are read.
	 */
	DimensionSelectHandler(final GA4ColumnHeader header, final SpiderGA4Config config, final PrefixSearchComboBox<GA4Dimension> typeCombo, final VoidCallback callback)
	{
		this.header = header;
		this.config = config;
		this.typeCombo = typeCombo;
		this.callback = callback;
	}

	@Override
	public void handle(final ActionEvent e)
	{
		final GA4Dimension dimension = typeCombo.getSelectionModel().getSelectedItem();
		DimensionListUtils.formatDimension(typeCombo.getItems(), dimension);
		header.setDimension(dimension);
		config.syncMetricsWithDimensions();
		callback.call();
	}
}
