/*
 * Builds the Export submenu, with an upload glyph and no click action of its own, whose children
 * are one entry per export option. The single-item constructor takes options from
 * exportOptions.id185793919() and appends one entry for the data item; the selection constructor
 * takes them from id406866189() and adds nothing else.
 */
package uk.co.mivotor.ui.b.a;

import java.util.List;
import java.util.stream.Collectors;

import javafx.stage.Window;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.id42875753;
import seo.spider.ui.id572566409;

import uk.co.mivotor.utils.V.j.b.id896187477;

final class ExportMenu extends id896187477 {
    private ExportMenu(List<id896187477> items) {
        super(uk.co.mivotor.utils.w.id142006137.id1986286646("urlcontextmenu.export"),
                null,
                items, FontAwesome.Glyph.UPLOAD);
    }

    ExportMenu(id572566409 exportOptions, id42875753 exportHandler, Window owner,
                             uk.co.mivotor.seospider.data.id995128248 dataItem) {
        this(createItems(exportOptions, exportHandler, owner, dataItem));
    }

    public ExportMenu(id572566409 exportOptions, id42875753 exportHandler, Window owner) {
        this(exportOptions.id406866189().stream()
                .map(it -> new id1434253325(it, exportOptions, exportHandler, owner))
                .collect(Collectors.toList()));
    }

    private static List<id896187477> createItems(id572566409 exportOptions, id42875753 exportHandler, Window owner,
                                                 uk.co.mivotor.seospider.data.id995128248 dataItem) {
        final List<id896187477> items = exportOptions.id185793919().stream()
                .map(it -> new id1434253325(it, exportOptions, exportHandler, owner))
                .collect(Collectors.toList());
        // The item-specific entry is appended after all option entries, so it always appears last
        // in the submenu.
        items.add(new id(dataItem, exportHandler));
        return items;
    }
}
