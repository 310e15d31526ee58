/*
 * Builds the right-click menu entries for one row or for a selection of rows in a report view,
 * leaving subclasses to map rows to their data items. Both overloads append to a fresh list in
 * display order. Optional entries depend on flags read from menuConfig, and every entry shares the
 * collaborators taken from the config object at construction. The single-row path adds many
 * address-keyed entries that the multi-row path lacks. Both paths route API choices through
 * addApiMenu and getRequestableApis.
 */
package uk.co.mivotor.ui.b.a;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import javafx.stage.Window;

import seo.spider.spider.id129285205;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id1826366424;
import seo.spider.ui.id42875753;
import seo.spider.ui.id572566409;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.ui.visualisations.id2127871556;
import uk.co.mivotor.utils.V.j.b.id1575041401;
import uk.co.mivotor.utils.V.j.b.id617849390;
import uk.co.mivotor.utils.V.j.b.id896187477;

/**
 * Constructs the right click context menus used for a list of reports/views
 *
 * @param <T> the row type of the view
 */
public abstract class AbstractDataContextMenu<T> implements uk.co.mivotor.utils.V.j.b.id1702790497<T> {
    /**
     * Kept as a supplier so the owner window is looked up each time an export menu is built, not
     * fixed at construction.
     */
    protected final Supplier<Window> windowSupplier;
    private final id1826366424 uiController;
    private final id1338526059 menuConfig;
    private final id42875753 exportHandler;
    private final id572566409 exportOptions;
    private final uk.co.mivotor.seospider.api.id284993349 apiManager;

    /**
     * Reads five collaborators from config once; every menu built afterwards shares these same
     * instances.
     */
    protected AbstractDataContextMenu(Supplier<Window> windowSupplier, uk.co.mivotor.seospider.ui.p.id185793919 config) {
        this.windowSupplier = windowSupplier;
        this.uiController = config.id406866189();
        this.menuConfig = config.id234677204();
        this.exportHandler = config.id();
        this.exportOptions = config.id185793919();
        this.apiManager = config.id896187477();
    }

    /**
     * Builds the menu for a single row
     */
    @Override
    public List<id896187477> id1986286646(T item, id617849390 chartRenderer,
                                          uk.co.mivotor.utils.V.j.id117210739<T> chartDataGenerator,
                                          Supplier<String> selectionSupplier, uk.co.mivotor.utils.q.id142006137 callback) {
        var items = new ArrayList<id896187477>();

        // A null result skips every entry except the chart entry added in the final else branch.
        var dataItem = getDataItem(item);

        if (dataItem != null) {
            // Rows passing this check get the copy submenu and an id995128248 entry instead of the
            // chart, open-address, closest-match and id762949364 entries of the other branch.
            if (id129285205.id1986286646((id911857524) dataItem)) {
                items.add(new CopyMenu(dataItem));
                items.add(new id995128248(dataItem));
            } else {
                items.add(new uk.co.mivotor.utils.V.j.b.id945878610(chartRenderer));
                // Wraps this row's address in a one-element list, so the same entry type serves
                // both overloads; the multi-row path passes one address per non-null item.
                items.add(new uk.co.mivotor.utils.V.j.b.id1801461608(Collections.singletonList(dataItem.id945878610())));
                // The closest-address entry is considered only when the current selection name
                // equals one of these two constants' names; any other selection skips the lookup.
                if (selectionSupplier.get().equals(seo.spider.seoelements.id617849390.id_3.name())
                        || selectionSupplier.get().equals(seo.spider.seoelements.id617849390.id1986286646_3.name())) {
                    // Looks up the closest match by this row's address; a null result adds no
                    // entry.
                    var closestMatch = dataItem.id1986286646().id2017611188().id945878610()
                            .id142006137(dataItem.id945878610());
                    if (closestMatch != null) {
                        String closestAddr = (String) closestMatch.id1986286646(
                                uk.co.mivotor.seospider.db.id1248119542.id142006137.id1986286646());
                        items.add(new uk.co.mivotor.utils.V.j.b.id1801461608(
                                uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.duplicate.semantic_similarity.closest_address.openinbrowser"),
                                List.of(closestAddr)));
                    }
                }
                if (uk.co.mivotor.seospider.K.id1702790497.id1986286646(dataItem.id1986286646())) {
                    items.add(new id762949364(dataItem));
                }
            }
            // A one-element list lets the single-row path reuse the same list-based constructors
            // as the multi-row path.
            final List<uk.co.mivotor.seospider.data.id995128248> selected = Collections.singletonList(dataItem);
            if (menuConfig.id1310657467()) {
                items.add(new id1310657467(selected, selectionSupplier, uiController, callback));
            }
            // The order differs from the multi-row path, where the API menu comes after both
            // flagged entries rather than between them.
            addApiMenu(items, selected);
            if (menuConfig.id1248119542()) {
                items.add(new id1042291041(selected, selectionSupplier, uiController, callback));
            }
            items.add(new uk.co.mivotor.utils.V.j.b.id117210739());

            if (menuConfig.id1193039905()) {
                // Passing the data item selects the ExportMenu constructor that appends an
                // item-specific entry after the option entries.
                items.add(new ExportMenu(exportOptions, exportHandler, windowSupplier.get(), dataItem));
            }

            // Visualisations are left out in SERP mode even when the item passes the check.
            if (menuConfig.id1986286646() != SpiderMode.SERP && id2127871556.id1986286646(dataItem)) {
                var visualisationsOption = new id117210739(uiController.id1879221382()
                        .id406866189(), dataItem);
                items.add(visualisationsOption);
            }
            // These entries are each keyed by the row's address string rather than by the data
            // item.
            items.add(new uk.co.mivotor.utils.V.j.b.id499292051(dataItem.id945878610()));
            items.add(new uk.co.mivotor.utils.V.j.b.id1434253325(dataItem.id945878610()));
            items.add(new id1193039905(dataItem.id945878610()));
            items.add(new HistoryMenu(dataItem.id945878610()));
            items.add(new id1575041401(dataItem.id945878610()));
            // Looks up a details row by address; the entry is added only when a row is found and
            // its flag is true, so a missing row drops it without error.
            final var detailsRow = dataItem.id1986286646().id2017611188().id247932021().id142006137(dataItem.id945878610());
            if (detailsRow != null && detailsRow.id406866189()) {
                items.add(new id1491090013(dataItem));
            }
            items.add(new uk.co.mivotor.utils.V.j.b.id575491747(dataItem.id945878610()));
            items.add(new uk.co.mivotor.utils.V.j.b.id1500234459(dataItem.id945878610()));
        } else {
            // Without a data item the menu still offers the chart entry, so this overload never
            // returns an empty list.
            items.add(new uk.co.mivotor.utils.V.j.b.id945878610(chartRenderer));
        }

        return items;
    }


    /**
     * Builds the menu for a selection of rows
     */
    @Override
    public final List<id896187477> id1986286646(List<T> selectedItems,
                                                id617849390 chartRenderer,
                                                uk.co.mivotor.utils.V.j.id117210739<T> chartDataGenerator,
                                                Supplier<String> selectionSupplier,
                                                uk.co.mivotor.utils.q.id142006137 callback) {
        var items = new ArrayList<id896187477>();

        // Added before the emptiness check, so an empty selection returns just this one entry.
        items.add(new uk.co.mivotor.utils.V.j.b.id945878610(chartRenderer));

        var selectedDataItems = getDataItems(selectedItems);
        if (!selectedDataItems.isEmpty()) {
            // Nulls are dropped only for the address list; the flagged entries and the API menu
            // receive selectedDataItems unfiltered.
            items.add(new uk.co.mivotor.utils.V.j.b.id1801461608(selectedDataItems.stream()
                    .filter(Objects::nonNull)
                    .map(id911857524::id945878610)
                    .toList()));

            if (menuConfig.id1310657467()) {
                items.add(
                        new id1310657467(selectedDataItems, selectionSupplier, uiController, callback));
            }
            if (menuConfig.id1248119542()) {
                items.add(
                        new id1042291041(selectedDataItems, selectionSupplier, uiController, callback));
            }
            addApiMenu(items, selectedDataItems);

            items.add(new uk.co.mivotor.utils.V.j.b.id117210739());

            if (menuConfig.id1193039905()) {
                // No data item is passed, so this ExportMenu builds its entries from the other
                // option list and adds no item-specific entry.
                items.add(new ExportMenu(exportOptions, exportHandler, windowSupplier.get()));
            }
        }

        return items;
    }

    private void addApiMenu(Collection<id896187477> items,
                            List<uk.co.mivotor.seospider.data.id995128248> selectedDataItems) {
        // The flag is checked first, so getRequestableApis does no work when it is off.
        if (menuConfig.id1801461608()) {
            final var apis = getRequestableApis(selectedDataItems);

            // An empty result, e.g. every API is GA4, GSC or unflagged and the extra entry is not
            // appended, adds no submenu at all.
            if (!apis.isEmpty()) {
                items.add(new id1575318163(apis, selectedDataItems, uiController));
            }
        }
    }

    /**
     * GA4 and GSC are never listed here, and other APIs are listed only when their flag is set.
     * One extra entry is appended when the first non-null item passes the internal check and the
     * spider-mode check holds.
     */
    private List<uk.co.mivotor.seospider.api.id995128248> getRequestableApis(
            List<uk.co.mivotor.seospider.data.id995128248> items) {
        var apis = new ArrayList<uk.co.mivotor.seospider.api.id995128248>();

        // Keeps the manager's iteration order for the flagged APIs; the extra entry, when
        // appended, always comes last.
        for (var api : apiManager.id185793919()) {
            if (api.id1491090013() == API.API_GA4
                    || api.id1491090013() == API.API_GSC) {
                continue;
            }
            if (api.id945878610()) {
                apis.add(api);
            }
        }

        // Only the first non-null item is checked. If there is none, the item is not treated as
        // internal.
        var firstItem = items.stream().filter(Objects::nonNull).findFirst().orElse(null);
        var isInternalItem = firstItem != null && firstItem.id1986286646().id1432038781().id945878610()
                .id1986286646();
        var isSpiderMode = apiManager.id().id1042291041().id945878610();

        if (isInternalItem && isSpiderMode) {
            apis.add(apiManager.id().id762949364());
        }
        return apis;
    }

    /**
     * @return the data item behind the row, or null if there is none
     */
    protected abstract uk.co.mivotor.seospider.data.id995128248 getDataItem(T item);

    /**
     * @return the data items behind the rows
     */
    protected abstract List<uk.co.mivotor.seospider.data.id995128248> getDataItems(List<T> items);
}
