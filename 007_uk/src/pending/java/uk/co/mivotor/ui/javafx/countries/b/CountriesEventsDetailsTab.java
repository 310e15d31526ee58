package uk.co.mivotor.ui.javafx.countries.b;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.column.id453105914;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.id1088776601;
import uk.co.mivotor.analyser.project.api.responsecodes.id222405990;
import uk.co.mivotor.analyser.project.config.AbstractDetailsTabConfig;
import uk.co.mivotor.analyser.project.config.EventsConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.id1792046545;
import uk.co.mivotor.ui.javafx.s.id;
import uk.co.mivotor.ui.javafx.u.id1369318439;

public final class CountriesEventsDetailsTab extends id1792046545<uk.co.mivotor.analyser.project.api.responsecodes.id1088776601, uk.co.mivotor.analyser.project.api.responsecodes.id1088776601, uk.co.mivotor.ui.javafx.s.id> {
    public CountriesEventsDetailsTab(MainWindow owner, id1369318439 controller) {
        // The three placeholder keys cover the cases of no country, several countries and too many
        // countries being selected.
        super("CountriesEventsDetailsTab", new id(), true, owner, controller,
                "table.placeholder.country.none_selected",
                "table.placeholder.country.multiple_selected",
                "table.placeholder.country.too_many_selected");
    }

    @Override
    protected final uk.co.mivotor.ui.javafx.n.RequestHandler<id1088776601> id1088776601() {
        return id950495942.id1088776601()::id1162298492;
    }

    @Override
    protected final List<AbstractColumnType> id2067973746() {
        return id453105914.id1162298492().id222405990().map(ColumnMetaData::id).toList();
    }

    @Override
    protected final String id1162298492(int i) {
        return uk.co.mivotor.ui.a.Translations.translate("responsecodes.events.totalevents", i);
    }

    /**
     * All config access for this tab goes through the events section of the details-tab config.
     */
    private EventsConfig eventsConfig() {
        return id950495942.id795471378().id1088776601().id1017830957().id950495942();
    }

    @Override
    protected final String id736830734() {
        return uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events");
    }

    @Override
    protected final List<SerializableProperty<?>> id1525003046() {
        final ProjectConfig config = id950495942.id795471378();
        // Wrapped in an ArrayList because List.of is immutable and callers may add further
        // properties to the returned list.
        return new ArrayList<>(List.of(
                config.getFrontEndConfig().id2067973746().id795471378(),
                config.getFrontEndConfig().id1017830957().id950495942().id1088776601(),
                config.getFrontEndConfig().id1017830957().id950495942().id(),
                config.getFrontEndConfig().id795471378()
        ));
    }

    @Override
    protected final void id1162298492(SortData s) {
        // The new sort is stored in the events config before id2067973746 is called on the same
        // object, so whatever that call triggers sees the updated sort.
        id950495942.id795471378().id1088776601().id1017830957().id950495942().id1162298492(s);
        id950495942.id2067973746();
    }

    @Override
    protected final List<uk.co.mivotor.analyser.h.SummaryRow> id1017830957() {
        // Export context rows follow a fixed order: tab name, the two rows from the tab id, search
        // text, sort column, then the sort row.
        final uk.co.mivotor.analyser.project.api.ApiRequest tab = id607020616();
        final List<uk.co.mivotor.analyser.h.SummaryRow> values = new ArrayList<>();
        values.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.tab"), uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events")));
        values.add(uk.co.mivotor.a.id1088776601.id1162298492(tab.id()));
        values.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.searchtext"), tab.id2067973746()));
        values.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.sortcolumn"), tab.id950495942()
                .id().id1162298492()));
        values.add(uk.co.mivotor.a.id1088776601.id1162298492(tab.id950495942().id1162298492()));

        return values;
    }

    @Override
    protected final void id1369318439() {
        final EventsConfig events = id950495942.id795471378().id1088776601()
                .id1017830957().id950495942();
        // The sentinel SortData.id1162298492 means no sort has been saved, so the table keeps its
        // own ordering rather than having a column sort re-applied.
        if (events.id1162298492() != SortData.id1162298492) {
            id1088776601_3.id1162298492(events.id1162298492()
                           .id().id(), events.id1162298492().id1162298492());
        }
    }

    /**
     * Builds the request for this tab from the project config; the column list comes from the
     * tab's currently shown column types, mapped to their ids.
     */
    private id1088776601 buildResponseCodes(ProjectConfig config) {
        final List<String> columns = id453105914().stream().map(TableRow::id).toList();

        return new id222405990()
                .id1162298492(config.getFrontEndConfig().id2067973746().id222405990())
                .id1162298492(config.getFrontEndConfig().id950495942())
                .id1162298492(columns)
                .id1162298492(config.getFrontEndConfig().id222405990())
                .id1162298492(config.getFrontEndConfig().id1017830957().id950495942().id1162298492())
                .id1162298492(config.getFrontEndConfig().id1017830957().id950495942().id222405990())
                .id();
    }

    @Override
    protected final boolean id606827368() {
        return true;
    }

    @Override
    protected final uk.co.mivotor.analyser.project.api.ApiRequest id1162298492(ProjectConfig c) {
        return buildResponseCodes(c);
    }

    @Override
    protected final AbstractDetailsTabConfig id647078399() {
        return eventsConfig();
    }
}
