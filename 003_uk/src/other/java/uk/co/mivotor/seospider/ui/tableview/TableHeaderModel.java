/*
 * Holds what a table header needs: the host view, the main window controller, the settings
 * element, the results manager and the API. It builds two count labels and an export location
 * chooser itself. The view info, the listener and the mode supplier can be replaced after
 * construction, and the row and mode getters read their current values on each call.
 */
package uk.co.mivotor.seospider.ui.tableview;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javafx.scene.control.Label;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.displaystrategy.SortData;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.RowSink;
import seo.spider.seoelements.SeoElement;
import seo.spider.ui.ExportLocationChooser;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.TableViewHost;
import seo.spider.ui.UiModeConfig;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.ui.ComponentIds;
import uk.co.mivotor.utils.ui.window.WindowUtils;
import uk.co.mivotor.utils.utils.NumberFormats;

public final class TableHeaderModel {

	private final TableViewHost view;
	private final MainWindowController filter;
	private final SeoElement settings;
	private final ResultsManager dataSource;
	private final ApiManager api;
	private final Label countLabel;
	private final Label footerLabel;
	private final ExportLocationChooser selection;
	private UiModeConfig listener;

	private ScopedUrlList viewInfo;

	private Supplier<RowSink> modeSupplier;

	public TableHeaderModel(TableViewHost view, MainWindowController mainWindowController, UiModeConfig listener,
			SeoElement settings, ScopedUrlList viewInfo, ResultsManager dataSource, ApiManager api) {
		this.view = view;
		this.filter = mainWindowController;
		this.listener = listener;
		this.settings = settings;
		this.viewInfo = viewInfo;
		this.dataSource = dataSource;
		this.api = api;

		// Both labels start at zero; the count label's id is derived from the settings name so it
		// can be found per table.
		countLabel = new Label(NumberFormats.NUMBER_FORMAT.format(0L));
		countLabel.setId(ComponentIds.masterViewFilterTotalLabel(settings.getName()));

		// The window is looked up through the count label only when the chooser calls the
		// supplier, not at construction.
		this.selection = new ExportLocationChooser(() -> WindowUtils.getWindow(countLabel), dataSource);

		footerLabel = new Label(NumberFormats.NUMBER_FORMAT.format(0L));
	}

	public Label getCountLabel() {
		return countLabel;
	}

	public Label getFooterLabel() {
		return footerLabel;
	}

	public TableViewHost getView() {
		return view;
	}

	public MainWindowController getFilter() {
		return filter;
	}

	public ExportLocationChooser getSelection() {
		return selection;
	}

	public UiModeConfig getListener() {
		return listener;
	}

	public SeoElement getSettings() {
		return settings;
	}

	public void setListener(final UiModeConfig listener) {
		this.listener = listener;
	}

	public String getTitle() {
		return settings.getName();
	}

	public String getDescription() {
		return settings.getDescription();
	}

	public ScopedUrlList getViewInfo() {
		return this.viewInfo;
	}

	public void setViewInfo(final ScopedUrlList viewInfo) {
		this.viewInfo = viewInfo;
	}

	public ResultsManager getDataSource() {
		return dataSource;
	}

	public ApiManager getApi() {
		return api;
	}

	/**
	 * Returns a fresh copy of the column map's values in the map's iteration order, so callers can
	 * change the list without touching the map.
	 */
	public List<AbstractColumnData> getRows() {
		return new ArrayList<>(viewInfo.getColumnMap().values());
	}

	public SortData getSegmentInfo() {
		return viewInfo.getOwner();
	}

	/**
	 * Falls back to CURRENT when no supplier is set; otherwise the supplier is asked again on
	 * every call.
	 */
	public RowSink getMode() {
		RowSink mode = RowSink.CURRENT;
		if (modeSupplier != null) {
			mode = modeSupplier.get();
		}

		return mode;
	}

	/**
	 * Passing null restores the CURRENT default in getMode.
	 */
	public void setMode(Supplier<RowSink> modeSupplier) {
		this.modeSupplier = modeSupplier;
	}
}
