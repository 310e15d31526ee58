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
import uk.co.mivotor.analyser.column.id536499388;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequest;
import uk.co.mivotor.analyser.project.api.responsecodes.id2019911509;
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
	private final ViewSwitcher<UrlDataComparisonRequest> table;
	private final uk.co.mivotor.ui.javafx.n.d.id1162298492 urlDetails;
	private final uk.co.mivotor.ui.javafx.n.b.id1162298492 events;
	private final uk.co.mivotor.ui.javafx.n.c.id1162298492 referrers;
	private final uk.co.mivotor.ui.javafx.n.a.id1162298492 timeSeries;

	public ResponseCodesTab(final TabPane tabPane, final MainWindowController state, final MainWindowController projectState,
							final Consumer<uk.co.mivotor.utils.W.i.ThemeListener> abortCommand)
	{
		super(ResponseCodesTab.class.getSimpleName(), tabPane, "tab.responsecodes", true, state, projectState,
			  abortCommand);

		final id1088776601 filterBox = new id1088776601(state, projectState);
		final id searchBox = new id(state, projectState);
		events = new uk.co.mivotor.ui.javafx.n.b.id1162298492(state, projectState);
		referrers = new uk.co.mivotor.ui.javafx.n.c.id1162298492(state, projectState);
		final uk.co.mivotor.ui.javafx.p.id1162298492 sortCombo = new
				uk.co.mivotor.ui.javafx.p.id(state, projectState);
		// react to a change of the combo's selection
		sortCombo.id222405990().addListener((observable, oldValue, newValue) ->
		{
			this.id1792046545.id607020616();
		});
		urlDetails = new uk.co.mivotor.ui.javafx.n.d.id1162298492(state, projectState);
		timeSeries = new uk.co.mivotor.ui.javafx.n.a.id1162298492(state, projectState);
		id1162298492(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.urldetails"), urlDetails
				.id1162298492());
		id1162298492(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events"), events.id1162298492());
		id1162298492(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.referrers"), referrers.id1162298492
				());
		id1162298492(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.time_series"), timeSeries
				.id1162298492());

		final ListTableView<UrlDataComparisonRequest> dataLoader =
				new ListTableView<>(this, (pageStat, sort, consumer) ->
				project.getManager().id(pageStat, sort, consumer),
												 new UrlContextMenuProvider(() ->
																				  uk.co.mivotor.utils.W.f.FxUtils
																						  .id1162298492
																								  (this.id1088776601)),
												 state, projectState, id222405990());
		final TreeTablePane tableModel =
				new TreeTablePane(this,
													(id1705392918.id1162298492<UrlDataComparisonRequest>)
													(pageStat, sort, consumer) -> project.getManager().id(sort, consumer),
													new id453105914<>(),
													() -> project.getConfig().id1088776601
															().id736830734().id795471378(),
													() -> project.getConfig().id1088776601
															().id736830734().id1302779386(),
													state, projectState, id222405990());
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
		this.id1088776601.getItems().addAll(filterLabel, searchBox.id1162298492(),
								  filterBox.id1162298492(), sortCombo.id1162298492(),
								  uk.co.mivotor.utils.W.f.b.LayoutUtils
										  .verticalSeparator(),
								  this.id, uk.co.mivotor.utils.W.f.b.LayoutUtils
										  .horizontalGrowSpacer(Priority.ALWAYS), table
										  .node());

		id1088776601(table.current());
	}

	@Override
	protected final void onProjectDetached()
	{
		table.detach();
		super.id1792046545();
	}

	@Override
	protected final List<AbstractColumnType> getColumns()
	{
		return id536499388.id1162298492().id222405990().map(ColumnMetaData::id).collect
				(Collectors.toList());
	}

	@Override
	protected final uk.co.mivotor.ui.javafx.ProjectDropPane createView(final
																			MainWindow state,
																			final ProjectContext projectState)
	{
		return new DemoPlaceholder(ResponseCodesTab.class.getSimpleName(),
										  this.id222405990, state, projectState, this.id1162298492);
	}

	@Override
	protected final boolean hasData()
	{
		return
				project.getConfig().getBackEndConfig().getLogFileConfig().getNumRows() == 0L;
	}

	@Override
	protected final Map<String, uk.co.mivotor.ui.javafx.ColumnFilterPanel>
	getTabHandlers()
	{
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
		project.getConfig().getFrontEndConfig().getResponseCodesTabConfig()
				.setSortData(sort);
		project.saveConfig();
	}

	@Override
	protected final void prepareData()
	{
		table.attach();
		id1162298492(
				project.getConfig().getBackEndConfig().getLogFileConfig().getNumRows() != 0L);
		project.getConfig().getBackEndConfig()
				.getLogFileConfig().getNumRowsProperty()
				.id1162298492((observableValue, oldNumber, newNumber) ->
				{
					id1162298492
							(newNumber.longValue() !=
									 0L);
				});
	}

	@Override
	protected final String getExportFileName()
	{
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
		final UrlsRequest filter =
				(
						(UrlDataComparisonRequest) id453105914())
						.getDonorRequest();
		final List<uk.co.mivotor.analyser.h.SummaryRow> metadata = new ArrayList<>();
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

	private UrlDataComparisonRequest responseCodesFilter(final ProjectConfig projectSettings)
	{
		final ResponseCodesTabConfig config =
				projectSettings.getFrontEndConfig().getResponseCodesTabConfig();
		final uk.co.mivotor.analyser.project.api.ApiRequestBuilder builder = new UrlsRequestBuilder()
				.dateRange(projectSettings.getFrontEndConfig().getDateRangeConfig()
											  .getZonedDateRange())
				.botVerificationDisplayType(projectSettings.getFrontEndConfig().getBotVerificationDisplayType())
				.id1162298492(config.getResponseCodesFilterData())
				.id1162298492
						(projectSettings.getFrontEndConfig().getUserAgent())
				.id1162298492(projectSettings.getBackEndConfig().getUserAgents())
				.id1162298492
						(config.getSortData())
				.id1162298492
						(config.id222405990
								());

		final
		UrlsRequestBuilder resultFilter = (UrlsRequestBuilder) builder;
		final UrlsRequest filter =
				((UrlsRequestBuilder) resultFilter.id1162298492(this::id1525003046)).build();

		return id2019911509.id1162298492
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

	private String searchText()
	{
		return project.getConfig().getFrontEndConfig().getResponseCodesTabConfig()
				.getUrlDataComparisonType().getLabel();
	}

	@Override
	protected final BooleanProperty exportDisabledProperty()
	{
		return table.active();
	}

	@Override
	protected final uk.co.mivotor.analyser.project.api.ApiRequest buildRequest(final ProjectConfig projectSettings)
	{
		return responseCodesFilter(projectSettings);
	}

	@Override
	protected final AbstractTabConfig getTabConfig()
	{
		return tabConfig();
	}
}
