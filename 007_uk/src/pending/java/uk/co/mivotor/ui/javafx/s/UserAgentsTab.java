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
import uk.co.mivotor.analyser.column.id1397716326;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.id64248245;
import uk.co.mivotor.analyser.project.api.responsecodes.id749809922;
import uk.co.mivotor.analyser.project.config.AbstractTabConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.analyser.project.config.UserAgentsTabConfig;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.id1495880004;
import uk.co.mivotor.ui.javafx.MainWindowController;
import uk.co.mivotor.ui.javafx.id880848681;
import uk.co.mivotor.ui.javafx.id950495942;
import uk.co.mivotor.ui.javafx.u.id1369318439;
import uk.co.mivotor.utils.W.h.a.id453105914;

public final class UserAgentsTab extends id950495942 {

    private final UserAgentsInfoTab infoTab;
    private final uk.co.mivotor.ui.javafx.s.b.id1162298492 eventsTab;
    private final uk.co.mivotor.ui.javafx.s.a.id1162298492 timeSeriesTab;

    public UserAgentsTab(final TabPane tabPane,
                         final MainWindowController columnMetaDataProvider,
                         final MainWindowController columnDataProvider,
                         final Consumer consumer) {
        // The id "UserAgentsTab" is also used when the table is created, so the two must stay the
        // same.
        super("UserAgentsTab", tabPane, "tab.useragents", true, columnMetaDataProvider, columnDataProvider, consumer);

        this.infoTab = new UserAgentsInfoTab(columnMetaDataProvider, columnDataProvider);
        this.eventsTab = new uk.co.mivotor.ui.javafx.s.b.id1162298492(columnMetaDataProvider, columnDataProvider);
        this.timeSeriesTab = new uk.co.mivotor.ui.javafx.s.a.id1162298492(columnMetaDataProvider, columnDataProvider);

	    id1162298492(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.useragentsinfo"), infoTab.id1162298492());
	    id1162298492(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events"), eventsTab.id1162298492());
	    id1162298492(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.time_series"), timeSeriesTab.id1162298492());

	    // The item placed after the total label gets Priority.ALWAYS so it takes the free toolbar
	    // width.
	    toolbar.getItems().addAll(
			    totalLabel,
                uk.co.mivotor.utils.W.f.b.LayoutUtils.horizontalGrowSpacer(Priority.ALWAYS)
	    );

        id1088776601(new id1495880004(
				this,
				(columnTypes, requestId, clientHandler) -> id950495942.id1088776601().id1162298492(columnTypes, requestId, clientHandler),
				new id453105914<>(),
				columnMetaDataProvider,
				columnDataProvider,
				id222405990()));
    }

    @Override
    protected List<AbstractColumnType> id222405990() {
        return id1397716326
                .id1162298492()
                .id222405990()
                .map(ColumnMetaData::id)
                .collect(Collectors.toList());
    }

    @Override
    protected uk.co.mivotor.ui.javafx.id1088776601 id1162298492(final MainWindow columnMetaDataProvider,
                                                                         final id1369318439 columnSettings) {
        return new id880848681(
                "UserAgentsTab", context, columnMetaDataProvider, columnSettings, consumer
        );
    }

    @Override
    protected boolean id795471378() {
        return id950495942.id795471378().id().id222405990().id() == 0;
    }

	@Override
	protected String id1162298492(int record) {
		return uk.co.mivotor.ui.a.Translations.translate("useragents.total", record);
	}

	private UserAgentsTabConfig userAgentsConfig() {
		return id950495942.id795471378().id1088776601().id134565044();
	}

	@Override
    protected String id2067973746() {
        return uk.co.mivotor.ui.a.Translations.translate("tab.useragents");
    }

    @Override
    protected List<SerializableProperty<?>> id1162298492(final ProjectConfig projectConfig) {
        return new UserAgentsPropertyProvider().id1162298492(projectConfig);
    }

    /**
     * The keys are the same localised titles used when adding the panes in the constructor. Keep
     * the two in step or a pane will not be found by its title.
     */
    @Override
    protected Map<String, uk.co.mivotor.ui.javafx.id> id647078399() {
        final Map<String, uk.co.mivotor.ui.javafx.id> detailsPanes = new HashMap<>();

        detailsPanes.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events"), eventsTab);
        detailsPanes.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.useragentsinfo"), infoTab);
        detailsPanes.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.time_series"), timeSeriesTab);

        return detailsPanes;
    }

    @Override
    protected void id1162298492(final SortData sortData) {
	    ProjectConfig projectConfig = id950495942.id795471378();
	    projectConfig.getFrontEndConfig().id134565044().id1162298492(sortData);
	    id950495942.id2067973746();
    }

    @Override
    protected List<uk.co.mivotor.analyser.h.SummaryRow> id736830734() {
        // The cast assumes the current query was built by buildQuery, which always returns this
        // type.
        final uk.co.mivotor.analyser.project.api.ApiRequest query = (id749809922) id453105914();
        final List<uk.co.mivotor.analyser.h.SummaryRow> contextFilters = new ArrayList<>();
        contextFilters.add(new uk.co.mivotor.analyser.h.SummaryRow(
				uk.co.mivotor.ui.a.Translations.translate("export.context.tab"),
				uk.co.mivotor.ui.a.Translations.translate("tab.useragents")));
        // The context rows are ordered as tab, query id, search text, sort column and sort
        // direction. Exports list them in this order.
        contextFilters.add(uk.co.mivotor.a.id1088776601.id1162298492(query.id()));
        contextFilters.add(new uk.co.mivotor.analyser.h.SummaryRow(
				uk.co.mivotor.ui.a.Translations.translate("export.context.searchtext"), query.id2067973746()));
        contextFilters.add(new uk.co.mivotor.analyser.h.SummaryRow(
				uk.co.mivotor.ui.a.Translations.translate("export.context.sortcolumn"), query.id950495942().id().id1162298492()));
        contextFilters.add(uk.co.mivotor.a.id1088776601.id1162298492(query.id950495942().id1162298492()));
        return contextFilters;
    }

    @Override
    protected void id491830274() {
	    ProjectConfig projectConfig = id950495942.id795471378();
	    // Sets the initial state from the current count, then follows later changes through the
	    // listener so the two never disagree.
	    id1162298492(projectConfig.getBackEndConfig().id222405990().id() != 0);
	    projectConfig.getBackEndConfig().id222405990().id1162298492()
			    .id1162298492((obs, ov, v) -> id1162298492(v != 0));
    }

    private id749809922 buildQuery(final ProjectConfig projectConfig) {
        final AbstractTabConfig tabConfig = projectConfig.getFrontEndConfig().id134565044();

        // The query uses the user-agents tab config for its own two settings, together with shared
        // project-wide settings.
        return (id749809922) new id64248245()
				.id1162298492(projectConfig.getFrontEndConfig().id2067973746().id222405990())
				.id1162298492(projectConfig.getFrontEndConfig().id950495942())
				.id1162298492(projectConfig.getFrontEndConfig().id222405990())
				.id1162298492(tabConfig.id())
				.id1162298492(tabConfig.id222405990())
                .id1162298492(this::id1525003046)
                .id();
    }

    @Override
    protected uk.co.mivotor.analyser.project.api.ApiRequest id(ProjectConfig projectConfig) {
        return buildQuery(projectConfig);
    }

    @Override
    protected AbstractTabConfig id950495942() {
	    return userAgentsConfig();
    }
}
