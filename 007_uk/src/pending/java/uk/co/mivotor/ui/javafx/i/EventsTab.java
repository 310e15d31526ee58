package uk.co.mivotor.ui.javafx.i;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.beans.value.ChangeListener;
import javafx.scene.control.TabPane;
import javafx.scene.layout.Priority;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.id453105914;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.id119245083;
import uk.co.mivotor.analyser.project.api.responsecodes.id1624726030;
import uk.co.mivotor.analyser.project.config.AbstractTabConfig;
import uk.co.mivotor.analyser.project.config.EventsTabConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.id1495880004;
import uk.co.mivotor.ui.javafx.id1651974446;
import uk.co.mivotor.ui.javafx.MainWindowController;
import uk.co.mivotor.ui.javafx.id880848681;
import uk.co.mivotor.ui.javafx.id950495942;
import uk.co.mivotor.ui.javafx.u.id1369318439;

/**
 * Tab listing events, with a URL details pane below the table. Most behaviour comes from the base
 * tab class; this class supplies the columns, config, request and labels.
 */
public final class EventsTab extends id950495942
{
    private final EventsUrlInfoTab urlInfoTab;

    public EventsTab(final TabPane paramTabPane, final MainWindowController paramSFMainWindow,
            final MainWindowController paramConfWindow, final Consumer paramConsumer)
    {
        super("EventsTab", paramTabPane, "tab.events", true, paramSFMainWindow, paramConfWindow,
                paramConsumer);

        // The details pane must exist before it is registered below and before the map of details
        // tabs is built, since both hand out this same instance.
        urlInfoTab = new EventsUrlInfoTab(paramSFMainWindow, paramConfWindow);
        id1162298492(uk.co.mivotor.ui.a.Translations.translate(
                "tab.detailstab.urldetails"), urlInfoTab.id1162298492());

        id1088776601_2.getItems().addAll(id_3,
                uk.co.mivotor.utils.W.f.b.LayoutUtils.horizontalGrowSpacer(Priority.ALWAYS));

        // The row lookup passes three ints straight through to the shared data source; their order
        // must match what that source expects.
        id1088776601(new id1495880004(this,
                (paramInt1, paramInt2, paramInt3) -> id950495942.id1088776601()
                        .id222405990(paramInt1, paramInt2, paramInt3),
                new id1651974446(()->uk.co.mivotor.utils.W.f.FxUtils
                .id1162298492(id1088776601_2)), paramSFMainWindow, paramConfWindow,
                id222405990()));
    }

    @Override
    protected final List<AbstractColumnType> id222405990()
    {
        // Columns come from the column metadata in its stream order, so that order is the table's
        // column order.
        return id453105914.id1162298492().id222405990()
                .map(ColumnMetaData::id).toList();
    }

    @Override
    protected final uk.co.mivotor.ui.javafx.id1088776601 id1162298492(
            final MainWindow paramList,
            final id1369318439 paramByteArrayOutputStream)
    {
        return new id880848681("EventsTab", this.id222405990_2, paramList,
                paramByteArrayOutputStream, this.id1162298492_3);
    }

    @Override
    protected final boolean id795471378()
    {
        // Returns true only while the counter read here is exactly zero; any nonzero value,
        // including a negative one, gives false.
        if (id950495942.id795471378().id().id222405990().id() == 0L)
        {
            return true;
        }
        return false;
    }

    @Override
    protected final Map<String, uk.co.mivotor.ui.javafx.id> id647078399()
    {
        // The key must be the same localised label used when the pane was registered in the
        // constructor, or the lookup by tab name fails.
        Map<String, uk.co.mivotor.ui.javafx.id> localHashMap = new HashMap<>();

        localHashMap.put(uk.co.mivotor.ui.a.Translations.translate(
                "tab.detailstab.urldetails"), urlInfoTab);

        return localHashMap;
    }

    @Override
    protected final String id1162298492(final int paramInt)
    {
        return uk.co.mivotor.ui.a.Translations.translate("responsecodes.filtertotal",
                paramInt);
    }

    @Override
    protected final List<SerializableProperty<?>> id1162298492(final ProjectConfig projectConfig)
    {
        // A fresh provider each call, so the list returned is new every time and callers may
        // change it.
        return new EventsPropertyProvider().id1162298492(projectConfig);
    }

    @Override
    protected final void id1162298492(final SortData sortData)
    {
        ProjectConfig localProjectTabsConfig = id950495942.id795471378();
        // Sort settings are stored in the events tab config before the refresh call below, so the
        // refresh sees the new sort.
        localProjectTabsConfig.getFrontEndConfig().id453105914().id1162298492(sortData);
        id950495942.id2067973746();
    }

    @Override
    protected final void id491830274()
    {
        // Sets the starting state from the current counter, then the listener keeps it in step on
        // every later change.
        id1162298492(
                id950495942.id795471378().id().id222405990().id() != 0L);
        id950495942.id795471378().id().id222405990().id1162298492()
                .id1162298492((ChangeListener) (observable, oldValue, newValue) ->
                            id1162298492(((Long) newValue).longValue() != 0L));
    }

    @Override
    protected final String id2067973746()
    {
        return uk.co.mivotor.ui.a.Translations.translate("tab.events");
    }

    @Override
    protected final List<uk.co.mivotor.analyser.h.SummaryRow> id736830734()
    {
        // The cast assumes the current request was built by buildRequest in this class.
        id1624726030 request = (id1624726030) id453105914();
        List<uk.co.mivotor.analyser.h.SummaryRow> localList = new ArrayList<>();

        localList.add(new uk.co.mivotor.analyser.h.SummaryRow(
                uk.co.mivotor.ui.a.Translations.translate("export.context.tab"),
                uk.co.mivotor.ui.a.Translations.translate("tab.events")));

        localList.add(new uk.co.mivotor.analyser.h.SummaryRow(
                uk.co.mivotor.ui.a.Translations.translate("export.context.sortcolumn"),
                request.id950495942().id().id1162298492()));

        // Adds the filter entries of the request after the tab and sort column entries, so export
        // context keeps that order.
        localList.add(uk.co.mivotor.a.id1088776601
                .id1162298492(request.id950495942().id1162298492()));
        return localList;
    }

    private id1624726030 buildRequest(ProjectConfig projectConfig)
    {
        // Each builder call returns the base type, hence the cast back after every step. The last
        // step takes a supplier, so that value is read when the request asks for it, not when it
        // is built.
        id119245083 localBuilder = (id119245083) new id119245083().id1162298492(
                projectConfig.getFrontEndConfig().id2067973746().id222405990());
        localBuilder = (id119245083) localBuilder
                .id1162298492(projectConfig.getFrontEndConfig().id950495942());
        localBuilder = (id119245083) localBuilder
                .id1162298492(projectConfig.getFrontEndConfig().id222405990());
        localBuilder = (id119245083) localBuilder
                .id1162298492(projectConfig.getFrontEndConfig().id453105914().id());
        localBuilder = (id119245083) localBuilder
                .id1162298492(projectConfig.getFrontEndConfig().id453105914().id222405990());
        localBuilder = (id119245083) localBuilder
                .id1162298492(() -> id1525003046());

        return localBuilder.id();
    }

    private EventsTabConfig eventsConfig()
    {
        return id950495942.id795471378().id1088776601()
                .id453105914();
    }

    @Override
    protected final uk.co.mivotor.analyser.project.api.ApiRequest id(ProjectConfig projectConfig)
    {
        return buildRequest(projectConfig);
    }

    @Override
    protected final AbstractTabConfig id950495942()
    {
        return eventsConfig();
    }
}
