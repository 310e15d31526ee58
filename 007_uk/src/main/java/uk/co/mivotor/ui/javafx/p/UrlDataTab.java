/*
 * Shows imported URL data as a table with a URL details sub-tab, export, sort and search support,
 * built on the analysis view base class. The constructor adds the details tab and fills the
 * toolbar. It then gives a ListTableView a row request handler that forwards to the project
 * manager's requestUrlDataRows, together with the path-only column list. Requests are built by
 * buildRequest from the sort data and search text in the URL data tab config. Sort changes are
 * written back to that same config and saved. The toolbar is enabled or disabled from the back-end
 * row count, once in prepareData and again whenever that count changes.
 */
package uk.co.mivotor.ui.javafx.p;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.beans.value.ChangeListener;
import javafx.scene.control.TabPane;
import javafx.scene.layout.Priority;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.PathOnlyColumns;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.ExtendedRequestBuilder;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlDataRequest;
import uk.co.mivotor.analyser.project.config.AbstractTabConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.analyser.project.config.UrlDataTabConfig;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.ListTableView;
import uk.co.mivotor.ui.javafx.UrlContextMenuProvider;
import uk.co.mivotor.ui.javafx.UrlDataDropZone;
import uk.co.mivotor.ui.javafx.MainWindowController;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

/**
 * The tab that displays the data result from Url data.
 */
public final class UrlDataTab extends uk.co.mivotor.ui.javafx.AbstractAnalysisView
{
    /**
     * The info tab.
     */
    private final UrlDataUrlInfoTab urlInfoTab;

    /**
     * Constructor.
     *
     * @param tabPane the tab pane
     * @param window the owner window
     * @param serviceLocator the user interface service locator
     */
    public UrlDataTab(TabPane tabPane,
                      MainWindowController window,
                      MainWindowController serviceLocator,
                      Consumer feCallback)
    {
        // The id string "UrlDataTab" is also passed to the table created in createView(window,
        // serviceLocator), so the two should stay the same.
        super(
                "UrlDataTab",
                tabPane,
                "tab.urldata",
                true,
                window,
                serviceLocator,
                feCallback
        );

        // The info tab is built here and also returned from getTabHandlers under the same localized
        // key.
        urlInfoTab = new UrlDataUrlInfoTab(window, serviceLocator);
        // Only the panel's node is added as a sub-tab; the urlInfoTab object stays in the field so
        // getTabHandlers can hand out the same instance.
        addTab(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.urldetails"),
                urlInfoTab.getNode());
        // The export button comes first, followed by a spacer created with Priority.ALWAYS.
        toolBar.getItems()
                .addAll(exportButton, uk.co.mivotor.utils.W.f.b.LayoutUtils.horizontalGrowSpacer(Priority.ALWAYS));
        // The columns from getColumns() are passed in during construction, which means they are
        // read before the constructor finishes.
        initView(new ListTableView(
                this,
                (uk.co.mivotor.ui.javafx.n.RequestHandler<UrlDataRequest>) (firstArg, secondArg, callback) -> project.getManager().requestUrlDataRows(firstArg, secondArg, callback),
                new UrlContextMenuProvider(
                        () -> uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(toolBar)
                ),
                window,
                serviceLocator,
                getColumns()
        ));
    }

    /**
     * {@link uk.co.mivotor.ui.javafx.AbstractAnalysisView#getColumns()}
     */
    @Override
    protected final List<AbstractColumnType> getColumns()
    {
        // Maps each path-only column's metadata to its column type, keeping the order of
        // PathOnlyColumns.columns(); a new list is built on each call.
        return PathOnlyColumns.columns().stream()
                .map(ColumnMetaData::getColumnType)
                .collect(Collectors.toList());
    }

    /**
     * {@link uk.co.mivotor.ui.javafx.AbstractAnalysisView#createView(MainWindow, ProjectContext)}
     */
    @Override
    protected final uk.co.mivotor.ui.javafx.ProjectDropPane createView(
            MainWindow window, ProjectContext serviceLocator)
    {
        // Wraps this view's node in a UrlDataDropZone and passes it the inherited dataConsumer.
        return new uk.co.mivotor.ui.javafx.UrlDataDropZone(
                "UrlDataTab",
                getNode(),
                window,
                serviceLocator,
                dataConsumer
        );
    }

    /**
     * {@link uk.co.mivotor.ui.javafx.AbstractAnalysisView#hasData()}
     */
    @Override
    protected final boolean hasData()
    {
        return project.getConfig().getBackEndConfig().getUrlDataConfig().getNumRows() == 0;
    }

    /**
     * {@link uk.co.mivotor.ui.javafx.AbstractAnalysisView#getTabHandlers()}
     */
    @Override
    protected final Map<String, uk.co.mivotor.ui.javafx.ColumnFilterPanel> getTabHandlers()
    {
        // A new map is built on each call, with one entry keyed by the translated details title,
        // so the key follows the active language.
        final Map<String, uk.co.mivotor.ui.javafx.ColumnFilterPanel> infoTabs = new HashMap<>();
        infoTabs.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.urldetails"), urlInfoTab);
        return infoTabs;
    }

    /**
     * {@link uk.co.mivotor.ui.javafx.AbstractAnalysisView#getStatusText(int)}
     */
    @Override
    protected final String getStatusText(int amount)
    {
        // The filtered row count is passed as an argument to the translated status message.
        return uk.co.mivotor.ui.a.Translations.translate("responsecodes.filtertotal", amount);
    }

    /**
     * {@link uk.co.mivotor.ui.javafx.AbstractAnalysisView#getProperties(ProjectConfig)}
     */
    @Override
    protected final List<SerializableProperty<?>> getProperties(final ProjectConfig configuration)
    {
        // Delegates to a new UrlDataTabProperties, the same provider the details tab is built
        // with.
        return new UrlDataTabProperties().properties(configuration);
    }

    /**
     * {@link uk.co.mivotor.ui.javafx.AbstractAnalysisView#applySort(SortData)}
     */
    @Override
    protected final void applySort(SortData sortData)
    {
        // The sort is stored in the tab config first, so that saveConfig writes it out and later
        // requests built from the tab config use it.
        project.getConfig().getFrontEndConfig().getUrlDataTabConfig().setSortData(sortData);
        project.saveConfig();
    }

    /**
     * {@link uk.co.mivotor.ui.javafx.AbstractAnalysisView#prepareData()}
     */
    @Override
    protected final void prepareData()
    {
        // Sets the starting toolbar state from the current row count: 0 rows disables it, and 12
        // rows enables it.
        final boolean hasData = project.getConfig().getBackEndConfig().getUrlDataConfig().getNumRows() != 0;
        setToolBarEnabled(hasData);
        // The listener keeps the toolbar state in step with later changes to the row count.
        project.getConfig().getBackEndConfig().getUrlDataConfig().getNumRowsProperty().addChangeListener(
                (ChangeListener<Number>) (observable, oldValue, newValue) -> {
                // Only a count of zero is treated as empty; any other value, including a negative
                // one, enables the toolbar.
                final boolean hasDataInternal = newValue.intValue() != 0;
                setToolBarEnabled(hasDataInternal);
            }
        );
    }

    /**
     * {@link uk.co.mivotor.ui.javafx.AbstractAnalysisView#getExportFileName()}
     */
    @Override
    protected final String getExportFileName()
    {
        // The export file name is the translated title of the URL data tab.
        return uk.co.mivotor.ui.a.Translations.translate("tab.urldata");
    }

    /**
     * {@link uk.co.mivotor.ui.javafx.AbstractAnalysisView#getExportFilters()}
     */
    @Override
    protected final List<uk.co.mivotor.analyser.h.SummaryRow> getExportFilters()
    {
        // The cast expects createRequest to yield a UrlDataRequest, as buildRequest does here, so
        // the summary reflects the sort in effect.
        final UrlDataRequest source = (UrlDataRequest) createRequest();
        final List<uk.co.mivotor.analyser.h.SummaryRow> info = new ArrayList<>();
        // Summary rows follow a fixed order: the tab name, the sort column by its localized name,
        // then the sort type row from ExportContext.
        info.add(new uk.co.mivotor.analyser.h.SummaryRow(
                uk.co.mivotor.ui.a.Translations.translate("export.context.tab"),
                uk.co.mivotor.ui.a.Translations.translate("tab.urldata")));
        info.add(new uk.co.mivotor.analyser.h.SummaryRow(
                uk.co.mivotor.ui.a.Translations.translate("export.context.sortcolumn"),
                source.getSortData().getSortColumnProperty().getLocalizedName()));
        info.add(uk.co.mivotor.a.ExportContext.sortType(source.getSortData().getSortType()));
        return info;
    }

    /**
     * Requests the sources creation/retrieval.
     *
     * @param config the config to use
     * @return the source
     */
    private UrlDataRequest createSource(ProjectConfig config)
    {
        // Reads from the config passed in rather than from project.getConfig(), so a request can
        // be built for any given config.
        final AbstractTabConfig tabConfig = config.getFrontEndConfig().getUrlDataTabConfig();
        // The projection is passed as a lambda, so showCancelled() runs only when it is called
        // later, not at build time.
        return new ExtendedRequestBuilder()
                .sortData(tabConfig.getSortData())
                .searchText(tabConfig.getSearchText())
                .projection(() -> showCancelled())
                .build();
    }

    /**
     * Retrieves the tab configuration.
     *
     * @return the tab configuration
     */
    private UrlDataTabConfig urlDataTabConfig()
    {
        return project.getConfig().getFrontEndConfig().getUrlDataTabConfig();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final uk.co.mivotor.analyser.project.api.ApiRequest buildRequest(ProjectConfig configuration)
    {
        return createSource(configuration);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final AbstractTabConfig getTabConfig()
    {
        return urlDataTabConfig();
    }
}
