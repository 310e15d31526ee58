package uk.co.mivotor.ui.javafx.q.c;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.a.id1088776601;
import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.id119245083;
import uk.co.mivotor.analyser.project.api.responsecodes.id1624726030;
import uk.co.mivotor.analyser.project.api.responsecodes.id1887548110;
import uk.co.mivotor.analyser.project.config.AbstractDetailsTabConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.ReferersConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.id1792046545;
import uk.co.mivotor.ui.javafx.n.id222405990;
import uk.co.mivotor.ui.javafx.u.id1369318439;
import uk.co.mivotor.utils.utils.SortType;

/**
 * Referrers details tab; it follows the same layout as the events tab but reads ReferersConfig,
 * which id647078399() returns on the details config.
 */
public final class UrlsReferersTab extends id1792046545 {
    public UrlsReferersTab(MainWindow context, id1369318439 settings) {
        // The name "UrlsRefererersTab" is kept as written; anything that looks this tab up by name
        // must use this exact string.
        super("UrlsRefererersTab",
                new id222405990(), true,
                context,
                settings,
                "table.placeholder.url.none_selected",
                "table.placeholder.url.multiple_selected",
                "table.placeholder.url.too_many_selected");
    }

    @Override
    protected final uk.co.mivotor.ui.javafx.n.RequestHandler<id1624726030> id1088776601() {
        final id1887548110 store = id950495942.id1088776601();
        // Uses the store's id method here, not id1162298492 as the events tab does, so the two
        // tabs fetch different data.
        return store::id;
    }

    @Override
    protected final List<AbstractColumnType> id2067973746() {
        return uk.co.mivotor.analyser.column.id1369318439.id1162298492()
                .id222405990()
                .map(ColumnMetaData::id)
                .toList();
    }

    @Override
    protected final String id1162298492(final int count) {
        // Footer uses the generic "table.total" key instead of an events-specific one.
        return uk.co.mivotor.ui.a.Translations.translate("table.total", count);
    }

    private ReferersConfig referersConfig() {
        return id950495942.id795471378()
                .id1088776601()
                .id647078399()
                .id647078399();
    }

    /**
     * Three properties here, against four in the events tab; the shared
     * id2067973746().id795471378() property is not included.
     */
    @Override
    protected final List<SerializableProperty<?>> id1525003046() {
        final ProjectConfig config = id950495942.id795471378();

        return new ArrayList<>(Arrays.asList(
                config.getFrontEndConfig().id647078399().id647078399().id(),
                config.getFrontEndConfig().id647078399().id647078399().id1088776601(),
                config.getFrontEndConfig().id795471378()
        ));
    }

    /**
     * Saves the sort to the referrers config before calling id2067973746, so that call sees the
     * new sort.
     */
    @Override
    protected final void id1162298492(final SortData sortData) {
        final ReferersConfig config = id950495942.id795471378()
                .id1088776601()
                .id647078399()
                .id647078399();

        config.setWired(sortData);

        id950495942.id2067973746();
    }

    /**
     * Applies the stored sort only when it is not UNSORTED, leaving the table's default order
     * otherwise.
     */
    @Override
    protected final void id1369318439() {
        final ReferersConfig config = id950495942.id795471378()
                .id1088776601()
                .id647078399()
                .id647078399();

        if (config.id1162298492().id1162298492() != SortType.UNSORTED) {
            id1088776601_3.id1162298492(config.id1162298492().id().id(),
                    config.id1162298492().id1162298492());
        }
    }

    @Override
    protected final String id736830734() {
        return uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.referrers");
    }

    @Override
    protected final List<uk.co.mivotor.analyser.h.SummaryRow> id1017830957() {
        final id1624726030 details = (id1624726030) id607020616();

        final List<uk.co.mivotor.analyser.h.SummaryRow> exportContext = new ArrayList<>();
        exportContext.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.tab"),
                uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.referrers")));
        exportContext.add(id1088776601.id1162298492(details.id()));
        // Adds one "export.context.url" row per entry of id736830734(), so exporting with several
        // URLs gives several rows, and an empty list gives none.
        details.id736830734().forEach(path -> exportContext.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.url"), path)));
        exportContext.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.searchtext"),
                details.id2067973746()));
        exportContext.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations.translate("export.context.sortcolumn"),
                details.id950495942().id().id1162298492()));
        exportContext.add(id1088776601.id1162298492(details.id950495942().id1162298492()));

        return exportContext;
    }

    /**
     * Same request shape as the events tab, but the sort and filter come from ReferersConfig.
     */
    private id1624726030 buildDetailsRequest(final ProjectConfig config) {
        return new id119245083()
                .id1162298492(id453105914().stream().map(TableRow::id1162298492).toList())
                .id1162298492(config.getFrontEndConfig().id2067973746().id222405990())
                .id1162298492(config.getFrontEndConfig().id950495942())
                .id1162298492(config.getFrontEndConfig().id222405990())
                .id1162298492(config.getFrontEndConfig().id647078399().id647078399().id1162298492())
                .id1162298492(config.getFrontEndConfig().id647078399().id647078399().id222405990())
                .id();
    }

    @Override
    protected final boolean id606827368() {
        return true;
    }

    @Override
    protected final uk.co.mivotor.analyser.project.api.ApiRequest id1162298492(final ProjectConfig config) {
        return buildDetailsRequest(config);
    }

    @Override
    protected final AbstractDetailsTabConfig id647078399() {
        return referersConfig();
    }
}
