/*
 * Shows the User-Agents table inside an AbstractAnalysisView. The constructor creates the info,
 * events and time-series detail tabs, adds them, fills the toolbar, then calls initView with a
 * ListTableView whose request handler forwards to the project manager. The overrides read and
 * write the user-agents tab config: buildRequest turns config values into a UserAgentsRequest,
 * applySort stores sorting and saves, getProperties and getTabConfig expose the same settings, and
 * getExportFilters describes the current request for exports. Detail tabs must exist before addTab
 * and getTabHandlers use them.
 */
package uk.co.mivotor.ui.javafx.s;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.scene.control.TabPane;
import javafx.scene.layout.Priority;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.ExtraColumnList;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentsRequestBuilder;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentsRequest;
import uk.co.mivotor.analyser.project.config.AbstractTabConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.analyser.project.config.UserAgentsTabConfig;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.ListTableView;
import uk.co.mivotor.ui.javafx.MainWindowController;
import uk.co.mivotor.ui.javafx.DemoPlaceholder;
import uk.co.mivotor.ui.javafx.AbstractAnalysisView;
import uk.co.mivotor.ui.javafx.u.ProjectContext;
import uk.co.mivotor.utils.W.h.a.CopyContextMenuFactory;

public final class UserAgentsTab extends AbstractAnalysisView {

    private final UserAgentsInfoTab infoTab;
    private final uk.co.mivotor.ui.javafx.s.b.UserAgentsEventsTab eventsTab;
    private final uk.co.mivotor.ui.javafx.s.a.UserAgentsTimeSeriesDetailsTab timeSeriesTab;

    public UserAgentsTab(final TabPane tabPane,
                         final MainWindowController columnMetaDataProvider,
                         final MainWindowController columnDataProvider,
                         final Consumer consumer) {
        super("UserAgentsTab", tabPane, "tab.useragents", true, columnMetaDataProvider, columnDataProvider, consumer);

        // The same controller serves as both provider for every detail tab.
        this.infoTab = new UserAgentsInfoTab(columnMetaDataProvider, columnDataProvider);
        this.eventsTab = new uk.co.mivotor.ui.javafx.s.b.UserAgentsEventsTab(columnMetaDataProvider, columnDataProvider);
        this.timeSeriesTab = new uk.co.mivotor.ui.javafx.s.a.UserAgentsTimeSeriesDetailsTab(columnMetaDataProvider, columnDataProvider);

	    addTab(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.useragentsinfo"), infoTab.getNode());
	    addTab(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events"), eventsTab.getNode());
	    addTab(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.time_series"), timeSeriesTab.getNode());

	    // The spacer grows with Priority.ALWAYS, taking any spare width after the export button.
	    toolBar.getItems().addAll(
			    exportButton,
                uk.co.mivotor.utils.W.f.b.LayoutUtils.horizontalGrowSpacer(Priority.ALWAYS)
	    );

        // The request handler sends the column types, request id and client handler to
        // requestUserAgentRows; getColumns is called here, during construction.
        initView(new ListTableView(
				this,
				(uk.co.mivotor.ui.javafx.n.RequestHandler<UserAgentsRequest>) (columnTypes, requestId, clientHandler) -> project.getManager().requestUserAgentRows(columnTypes, requestId, clientHandler),
				new CopyContextMenuFactory<>(),
				columnMetaDataProvider,
				columnDataProvider,
				getColumns()));
    }

    @Override
    protected List<AbstractColumnType> getColumns() {
        // Maps each ExtraColumnList entry to its column type, keeping list order.
        return ExtraColumnList
                .getColumns()
                .stream()
                .map(ColumnMetaData::getColumnType)
                .collect(Collectors.toList());
    }

    @Override
    protected uk.co.mivotor.ui.javafx.ProjectDropPane createView(final MainWindow columnMetaDataProvider,
                                                                         final ProjectContext columnSettings) {
        // Wraps this tab's node in a DemoPlaceholder with the same "UserAgentsTab" id the
        // constructor passes to the base view.
        return new DemoPlaceholder(
                "UserAgentsTab", getNode(), columnMetaDataProvider, columnSettings, dataConsumer
        );
    }

    @Override
    protected boolean hasData() {
        // Returns true exactly when the log file config reports zero rows.
        return project.getConfig().getBackEndConfig().getLogFileConfig().getNumRows() == 0;
    }

	@Override
	protected String getStatusText(int record) {
		// The record count is passed as the argument to the "useragents.total" message.
		return uk.co.mivotor.ui.a.Translations.translate("useragents.total", record);
	}

	private UserAgentsTabConfig userAgentsConfig() {
		return project.getConfig().getFrontEndConfig().getUserAgentsTabConfig();
	}

	@Override
    protected String getExportFileName() {
        return uk.co.mivotor.ui.a.Translations.translate("tab.useragents");
    }

    @Override
    protected List<SerializableProperty<?>> getProperties(final ProjectConfig projectConfig) {
        // Delegates so this view and the info tab rely on the same property list.
        return new UserAgentsPropertyProvider().properties(projectConfig);
    }

    @Override
    protected Map<String, uk.co.mivotor.ui.javafx.ColumnFilterPanel> getTabHandlers() {
        // Keys are the translated titles also used in addTab; two titles translating to the same
        // text would leave only the last pane stored.
        final Map<String, uk.co.mivotor.ui.javafx.ColumnFilterPanel> detailsPanes = new HashMap<>();

        detailsPanes.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events"), eventsTab);
        detailsPanes.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.useragentsinfo"), infoTab);
        detailsPanes.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.time_series"), timeSeriesTab);

        return detailsPanes;
    }

    @Override
    protected void applySort(final SortData sortData) {
	    ProjectConfig projectConfig = project.getConfig();
	    // The sort is written into the tab config and then saved, so it persists with the project.
	    projectConfig.getFrontEndConfig().getUserAgentsTabConfig().setSortData(sortData);
	    project.saveConfig();
    }

    @Override
    protected List<uk.co.mivotor.analyser.h.SummaryRow> getExportFilters() {
        // The cast throws ClassCastException if createRequest returns another request type. Rows
        // follow a fixed order: tab name, date range, search text, localized sort column, sort
        // type.
        final uk.co.mivotor.analyser.project.api.ApiRequest query = (UserAgentsRequest) createRequest();
        final List<uk.co.mivotor.analyser.h.SummaryRow> contextFilters = new ArrayList<>();
        contextFilters.add(new uk.co.mivotor.analyser.h.SummaryRow(
				uk.co.mivotor.ui.a.Translations.translate("export.context.tab"),
				uk.co.mivotor.ui.a.Translations.translate("tab.useragents")));
        contextFilters.add(uk.co.mivotor.a.ExportContext.dateRange(query.getDateRange()));
        contextFilters.add(new uk.co.mivotor.analyser.h.SummaryRow(
				uk.co.mivotor.ui.a.Translations.translate("export.context.searchtext"), query.getSearchText()));
        contextFilters.add(new uk.co.mivotor.analyser.h.SummaryRow(
				uk.co.mivotor.ui.a.Translations.translate("export.context.sortcolumn"), query.getSortData().getSortColumnProperty().getLocalizedName()));
        contextFilters.add(uk.co.mivotor.a.ExportContext.sortType(query.getSortData().getSortType()));
        return contextFilters;
    }

    @Override
    protected void prepareData() {
	    ProjectConfig projectConfig = project.getConfig();
	    // Sets the toolbar from the current row count, and the listener keeps it in sync; a count
	    // dropping to 0 disables it, any other value enables it. Each call registers one more
	    // listener.
	    setToolBarEnabled(projectConfig.getBackEndConfig().getLogFileConfig().getNumRows() != 0);
	    projectConfig.getBackEndConfig().getLogFileConfig().getNumRowsProperty()
			    .addChangeListener((obs, ov, v) -> setToolBarEnabled(v != 0));
    }

    /**
     * Reads the zoned date range, bot display type, selected user agent, and the tab's sort and
     * search text from the config, and passes showCancelled as the projection.
     */
    private UserAgentsRequest buildQuery(final ProjectConfig projectConfig) {
        final AbstractTabConfig tabConfig = projectConfig.getFrontEndConfig().getUserAgentsTabConfig();

        return new UserAgentsRequestBuilder()
				.dateRange(projectConfig.getFrontEndConfig().getDateRangeConfig().getZonedDateRange())
				.botVerificationDisplayType(projectConfig.getFrontEndConfig().getBotVerificationDisplayType())
				.userAgent(projectConfig.getFrontEndConfig().getUserAgent())
				.sortData(tabConfig.getSortData())
				.searchText(tabConfig.getSearchText())
                .projection(this::showCancelled)
                .build();
    }

    @Override
    protected uk.co.mivotor.analyser.project.api.ApiRequest buildRequest(ProjectConfig projectConfig) {
        return buildQuery(projectConfig);
    }

    @Override
    protected AbstractTabConfig getTabConfig() {
	    return userAgentsConfig();
    }
}
