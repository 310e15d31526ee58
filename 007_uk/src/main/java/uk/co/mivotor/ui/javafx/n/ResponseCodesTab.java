/*
 * Builds the response-codes analysis tab, which shows per-URL response-code rows in either a paged
 * list or a tree and adds four detail sub-tabs for the selected URL. The constructor wires toolbar
 * controls, the detail panes and both table views into a ViewSwitcher, then hands the current view
 * to initView. Request building reads the project's front-end and back-end config on each call,
 * combining global settings such as date range and user agent with this tab's filter, sort, search
 * text and comparison type. The project is shared state reached through the inherited project
 * field, and prepareData must run before the table is used, since that is where the table is
 * attached and the toolbar's enabled state starts tracking the log row count.
 */
package uk.co.mivotor.ui.javafx.n;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.beans.property.BooleanProperty;
import javafx.scene.control.Label;
import javafx.scene.control.TabPane;
import javafx.scene.layout.Priority;
import javafx.scene.text.Font;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.SummaryColumns;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequest;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlDataRequestFactory;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequestBuilder;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlDataComparisonRequest;
import uk.co.mivotor.analyser.project.config.AbstractTabConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.ResponseCodesTabConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.ViewSwitcher;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.ListTableView;
import uk.co.mivotor.ui.javafx.UrlContextMenuProvider;
import uk.co.mivotor.ui.javafx.TreeTablePane;
import uk.co.mivotor.ui.javafx.MainWindowController;
import uk.co.mivotor.ui.javafx.DemoPlaceholder;
import uk.co.mivotor.ui.javafx.AbstractAnalysisView;
import uk.co.mivotor.ui.javafx.u.ProjectContext;
import uk.co.mivotor.utils.W.h.a.CopyContextMenuFactory;

public final class ResponseCodesTab extends AbstractAnalysisView
{
	/**
	 * Switches between the paged list view and the tree view; the constructor's toolbar reads its
	 * node and current view, so it must be assigned before those steps.
	 */
	private final ViewSwitcher<UrlDataComparisonRequest> table;
	/**
	 * The four detail panes are kept as fields because getTabHandlers must return the same
	 * instances that were added as sub-tabs.
	 */
	private final uk.co.mivotor.ui.javafx.n.d.ResponseCodesUrlInfoTab urlDetails;
	private final uk.co.mivotor.ui.javafx.n.b.ResponseCodesEventsTab events;
	private final uk.co.mivotor.ui.javafx.n.c.ResponseCodesReferersTab referrers;
	private final uk.co.mivotor.ui.javafx.n.a.ResponseCodesTimeSeriesDetailsTab timeSeries;

	public ResponseCodesTab(final TabPane tabPane, final MainWindowController state, final MainWindowController projectState,
							final Consumer<uk.co.mivotor.utils.W.i.ThemeListener> abortCommand)
	{
		super(ResponseCodesTab.class.getSimpleName(), tabPane, "tab.responsecodes", true, state, projectState,
			  abortCommand);

		final LastResponseCodeCheckBox filterBox = new LastResponseCodeCheckBox(state, projectState);
		final ResponseCodesFilterDropdown searchBox = new ResponseCodesFilterDropdown(state, projectState);
		events = new uk.co.mivotor.ui.javafx.n.b.ResponseCodesEventsTab(state, projectState);
		referrers = new uk.co.mivotor.ui.javafx.n.c.ResponseCodesReferersTab(state, projectState);
		final uk.co.mivotor.ui.javafx.p.AbstractComparisonTab sortCombo = new
				uk.co.mivotor.ui.javafx.p.ResponseCodesTab(state, projectState);
		// react to a change of the combo's selection
		sortCombo.selectedTextProperty().addListener((observable, oldValue, newValue) ->
		{
			this.currentView.unload();
		});
		urlDetails = new uk.co.mivotor.ui.javafx.n.d.ResponseCodesUrlInfoTab(state, projectState);
		timeSeries = new uk.co.mivotor.ui.javafx.n.a.ResponseCodesTimeSeriesDetailsTab(state, projectState);
		// Sub-tabs are added in a fixed order; getTabHandlers maps the same translation keys to
		// the same panes, so a key changed here must be changed there too.
		addTab(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.urldetails"), urlDetails
				.getNode());
		addTab(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events"), events.getNode());
		addTab(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.referrers"), referrers.getNode
				());
		addTab(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.time_series"), timeSeries
				.getNode());

		// The list view passes the page state and sort through to the manager, so rows are fetched
		// one page at a time.
		final ListTableView<UrlDataComparisonRequest> dataLoader =
				new ListTableView<>(this, (uk.co.mivotor.ui.javafx.n.RequestHandler<UrlDataComparisonRequest>) (pageStat, sort, consumer) ->
				project.getManager().requestResponseCodeRows(pageStat, sort, consumer),
												 new UrlContextMenuProvider(() ->
																				  uk.co.mivotor.utils.W.f.FxUtils
																						  .getOwnerWindow
																								  (this.toolBar)),
												 state, projectState, getColumns());
		// Unlike the list view, the tree handler drops pageStat and passes only the sort. Search
		// text and expand level are supplied lazily from the tab config, so they are read from
		// whichever project is open at the time of the call.
		final TreeTablePane tableModel =
				new TreeTablePane(this,
													(RequestHandler<UrlDataComparisonRequest>)
													(pageStat, sort, consumer) -> project.getManager().requestResponseCodeTreeRows(sort, consumer),
													new CopyContextMenuFactory<>(),
													() -> project.getConfig().getFrontEndConfig
															().getResponseCodesTabConfig().getSearchTextProperty(),
													() -> project.getConfig().getFrontEndConfig
															().getResponseCodesTabConfig().getTreeExpandLevelProperty(),
													state, projectState, getColumns());
		// The initial view type comes from the config property when it is available, with
		// DEFAULT_TABLE_VIEW_TYPE as the fallback passed to the switcher.
		table =
				new ViewSwitcher<UrlDataComparisonRequest>(dataLoader, tableModel,
					   this,
					   ResponseCodesTabConfig.DEFAULT_TABLE_VIEW_TYPE,
					   () ->
							   project.getConfig().getFrontEndConfig().getResponseCodesTabConfig()
									   .getTableViewTypeProperty(), state, projectState);

		Label filterLabel = new Label(uk.co.mivotor.ui.a.Translations.translate
				("label" + ".tabtoolbar.filter"));
		filterLabel.setFont(Font.font(13.0f));
		// The toolbar runs left to right as filter label, filter dropdown, last-response checkbox,
		// comparison combo, separator and export button. A grow spacer then pushes the view
		// switcher's own control to the far right.
		this.toolBar.getItems().addAll(filterLabel, searchBox.getNode(),
								  filterBox.getNode(), sortCombo.getNode(),
								  uk.co.mivotor.utils.W.f.b.LayoutUtils
										  .verticalSeparator(),
								  this.exportButton, uk.co.mivotor.utils.W.f.b.LayoutUtils
										  .horizontalGrowSpacer(Priority.ALWAYS), table
										  .node());

		// Runs last, because table.current() needs the switcher built above.
		initView(table.current());
	}

	@Override
	protected final void onProjectDetached()
	{
		// The table is detached before the base class handles the detach, so the switcher lets go
		// of the project before the base class does.
		table.detach();
		super.onProjectDetached();
	}

	@Override
	protected final List<AbstractColumnType> getColumns()
	{
		// A new list is built on every call, so the list and tree views built in the constructor
		// each get their own copy of the same summary column types.
		return SummaryColumns.columns().stream().map(ColumnMetaData::getColumnType).collect
				(Collectors.toList());
	}

	@Override
	protected final uk.co.mivotor.ui.javafx.ProjectDropPane createView(final
																			MainWindow state,
																			final ProjectContext projectState)
	{
		return new DemoPlaceholder(ResponseCodesTab.class.getSimpleName(),
										  getNode(), state, projectState, this.dataConsumer);
	}

	@Override
	protected final boolean hasData()
	{
		// The result depends only on whether the log file config's row count equals zero.
		return
				project.getConfig().getBackEndConfig().getLogFileConfig().getNumRows() == 0L;
	}

	@Override
	protected final Map<String, uk.co.mivotor.ui.javafx.ColumnFilterPanel>
	getTabHandlers()
	{
		// Keys are translated labels, so they match the sub-tab titles added in the constructor.
		final Map<String, uk.co.mivotor.ui.javafx.ColumnFilterPanel> windows =
				new HashMap<>();
		windows.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.urldetails"),
					urlDetails);
		windows.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events"), events);
		windows.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.referrers"), referrers);
		windows.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.time_series"), timeSeries);
		return windows;
	}

	@Override
	protected final String getStatusText(final int resultCount)
	{
		return
				uk.co.mivotor.ui.a.Translations.translate
						("responsecodes.filtertotal", resultCount);
	}

	@Override
	protected final List<SerializableProperty<?>> getProperties(final ProjectConfig state)
	{
		final ResponseCodesConfigProperties responseCodesConfigProperties =
				new ResponseCodesConfigProperties();
		return responseCodesConfigProperties.properties(state);
	}

	@Override
	protected final void applySort(final SortData sort)
	{
		// Every sort change is written into the tab config and saved at once, so it persists
		// across sessions.
		project.getConfig().getFrontEndConfig().getResponseCodesTabConfig()
				.setSortData(sort);
		project.saveConfig();
	}

	@Override
	protected final void prepareData()
	{
		table.attach();
		// Sets the initial enabled state from the current row count; the listener below then keeps
		// it in step. For example, 0 rows leaves the toolbar disabled, and a later change to 1500
		// enables it.
		setToolBarEnabled(
				project.getConfig().getBackEndConfig().getLogFileConfig().getNumRows() != 0L);
		project.getConfig().getBackEndConfig()
				.getLogFileConfig().getNumRowsProperty()
				.addChangeListener((observableValue, oldNumber, newNumber) ->
				{
					setToolBarEnabled
							(newNumber.longValue() !=
									 0L);
				});
	}

	@Override
	protected final String getExportFileName()
	{
		// Builds a name of the form prefix, filter type label and comparison type label, separated
		// by spaces. The prefix is the only-last-response label when that flag is set, and
		// otherwise the tab title.
		final StringBuilder builder = new StringBuilder();
		if (project.getConfig().getFrontEndConfig().getResponseCodesTabConfig()
				.getResponseCodesFilterData().isUseLastResponse())
		{
			builder.append(
					uk.co.mivotor.ui.a.Translations.translate
							(
									"responsecodes.filter" + ".onlylastresponse") + " ");
		}
		else
		{

			builder.append(uk.co.mivotor.ui.a.Translations.translate("tab.responsecodes") +
								   " ");
		}

		builder.append(filterText());
		builder.append(" ");
		builder.append(searchText());

		return builder.toString();
	}


	@Override
	protected final List<uk.co.mivotor.analyser.h.SummaryRow> getExportFilters()
	{
		// The cast assumes createRequest yields a UrlDataComparisonRequest; the export rows then
		// describe its donor UrlsRequest, not the comparison wrapper.
		final UrlsRequest filter =
				(
						(UrlDataComparisonRequest) createRequest())
						.getDonorRequest();
		final List<uk.co.mivotor.analyser.h.SummaryRow> metadata = new ArrayList<>();
		// Rows are appended in a fixed order: tab, date range, last-response flag, filter type,
		// search text, sort column and sort type.
		metadata.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations
				.translate("export" + ".context.tab"), uk.co.mivotor.ui.a.Translations.translate("tab" +
																							 ".responsecodes")));
		metadata.add(uk.co.mivotor.a.ExportContext.dateRange(filter.getDateRange()));
		metadata.add(uk.co.mivotor.a.ExportContext.useLast(filter.getResponseCodesFilterData().getUseLastResponseProperty()
																			 .get()));
		metadata.add(new uk.co.mivotor.analyser.h.SummaryRow(
									 uk.co.mivotor.ui.a.Translations.translate("export.context.filter"),
									 filter.getResponseCodesFilterData().getResponseCodesFilterType().getLabel()));
		metadata.add(new uk.co.mivotor.analyser.h.SummaryRow(
									 uk.co.mivotor.ui.a.Translations.translate("export" + ".context.searchtext"),
									 filter.getSearchText()));
		metadata.add(
				new uk.co.mivotor.analyser.h.SummaryRow(
						uk.co.mivotor.ui.a.Translations.translate("export" + ".context.sortcolumn"),
						filter.getSortData().getSortColumnProperty().getLocalizedName()));
		metadata.add(
				uk.co.mivotor.a.ExportContext.sortType(filter.getSortData()
																		.getSortType()));
		return metadata;
	}

	/**
	 * Combines global front-end settings (date range, bot verification display, user agent), the
	 * back-end user-agent list and this tab's filter data, sort and search text into one
	 * UrlsRequest. The request is then wrapped according to the tab's comparison type.
	 */
	private UrlDataComparisonRequest responseCodesFilter(final ProjectConfig projectSettings)
	{
		final ResponseCodesTabConfig config =
				projectSettings.getFrontEndConfig().getResponseCodesTabConfig();
		final uk.co.mivotor.analyser.project.api.ApiRequestBuilder builder = new UrlsRequestBuilder()
				.dateRange(projectSettings.getFrontEndConfig().getDateRangeConfig()
											  .getZonedDateRange())
				.botVerificationDisplayType(projectSettings.getFrontEndConfig().getBotVerificationDisplayType())
				.setFilterData(config.getResponseCodesFilterData())
				.userAgent
						(projectSettings.getFrontEndConfig().getUserAgent())
				.setUserAgents(projectSettings.getBackEndConfig().getUserAgents())
				.sortData
						(config.getSortData())
				.searchText
						(config.getSearchText
								());

		// The chained setters yield the general ApiRequestBuilder type, so a cast back to
		// UrlsRequestBuilder is needed before projection can be called.
		final
		UrlsRequestBuilder resultFilter = (UrlsRequestBuilder) builder;
		final UrlsRequest filter =
				resultFilter.projection(this::showCancelled).build();

		// The factory chooses the comparison request from getUrlDataComparisonType, with the built
		// UrlsRequest as its input.
		return UrlDataRequestFactory.create
				(config.getUrlDataComparisonType(), filter);
	}

	private ResponseCodesTabConfig tabConfig()
	{
		return project.getConfig().getFrontEndConfig().getResponseCodesTabConfig();
	}

	private String filterText()
	{
		return project.getConfig().getFrontEndConfig().getResponseCodesTabConfig()
				.getResponseCodesFilterData().getResponseCodesFilterType().getLabel();
	}

	/**
	 * Despite its name, this returns the label of the URL data comparison type, which
	 * getExportFileName appends as the last part of the name.
	 */
	private String searchText()
	{
		return project.getConfig().getFrontEndConfig().getResponseCodesTabConfig()
				.getUrlDataComparisonType().getLabel();
	}

	@Override
	protected final BooleanProperty exportDisabledProperty()
	{
		// Export enablement is bound directly to the switcher's active property.
		return table.active();
	}

	@Override
	protected final uk.co.mivotor.analyser.project.api.ApiRequest buildRequest(final ProjectConfig projectSettings)
	{
		// Each call re-reads the given config, so the request reflects the settings current at
		// that moment.
		return responseCodesFilter(projectSettings);
	}

	@Override
	protected final AbstractTabConfig getTabConfig()
	{
		return tabConfig();
	}
}
