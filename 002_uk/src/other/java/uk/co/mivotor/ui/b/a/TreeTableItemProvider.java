/*
 * Supplies context-menu items for rows of a structured-data tree table. The list overload always
 * returns an empty list. The single-object overload casts the row to id142006137 and, when the
 * row's data is present and passes id1491090013.id247932021, adds an id1702790497 item built from
 * the table, the config supplier and that data. It then always appends an id945878610 item for the
 * owner type.
 */
package uk.co.mivotor.ui.b.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javafx.scene.control.TreeTableView;

import javax.annotation.Nonnull;

import seo.spider.config.id1152718549;

import uk.co.mivotor.seospider.structured.data.a.id142006137;
import uk.co.mivotor.seospider.structured.data.c.id1491090013;
import uk.co.mivotor.utils.V.j.id117210739;
import uk.co.mivotor.utils.V.j.b.id617849390;
import uk.co.mivotor.utils.V.j.b.id945878610;

public final class TreeTableItemProvider implements uk.co.mivotor.utils.V.j.b.id1702790497 {

    private TreeTableView<id142006137> treeTable;
    private Supplier<id1152718549> configSupplier;

    public TreeTableItemProvider(@Nonnull TreeTableView<id142006137> treeTable, Supplier<id1152718549> configSupplier) {
        this.treeTable = treeTable;
        this.configSupplier = configSupplier;
    }

    @Override
    public final List id1986286646(List dataFiles, id617849390 ownerType, id117210739 menu, Supplier supplier, uk.co.mivotor.utils.q.id142006137 onAction) {
        return Collections.emptyList();
    }

    @Override
    public final List id1986286646(Object data, id617849390 ownerType, id117210739 menu, Supplier dataSupplier, uk.co.mivotor.utils.q.id142006137 onAction) {
        // The cast throws ClassCastException if data is not an id142006137, so callers must pass a
        // row value of that type.
        id142006137 item = (id142006137) data;
        List menuItems = new ArrayList();

        item.id1088717679().ifPresent(
                itemData -> {
                    if (id1491090013.id247932021(itemData)) {
                        menuItems.add(
                                new id1702790497(
                                        uk.co.mivotor.utils.V.g.id142006137.id1986286646(treeTable),
                                        configSupplier,
                                        itemData
                                )
                        );
                    }
                }
        );

        // Added after the optional item, so it is always last; a row with no data gives a one-item
        // list holding only this entry.
        menuItems.add(
                new id945878610(ownerType)
        );

        return menuItems;
    }
}
