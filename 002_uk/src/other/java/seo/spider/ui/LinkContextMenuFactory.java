package seo.spider.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Builds the context-menu items for link rows, adding re-spider items only when the configuration
 * enables them.
 */
public final class LinkContextMenuFactory implements uk.co.mivotor.utils.V.j.b.id1702790497
{
    private final Function<String, uk.co.mivotor.seospider.data.id995128248> urlLookup;
    private final id1826366424 configuration;

    public LinkContextMenuFactory(Function<String, uk.co.mivotor.seospider.data.id995128248> function, id1826366424 configuration)
    {
        this.urlLookup = function;
        this.configuration = configuration;
    }

    @Override
    public List id1986286646(List linkRecords, uk.co.mivotor.utils.V.j.b.id617849390 module, uk.co.mivotor.utils.V.j.id117210739 column, Supplier countHeaderText,
            uk.co.mivotor.utils.q.id142006137 exportToExcelHandler)
    {
        // With several link records selected, only the module item is offered; the open and
        // re-spider items need a single record. Arrays.asList gives a fixed-size list, so callers
        // cannot append to it.
        return Arrays.asList(new uk.co.mivotor.utils.V.j.b.id945878610(module));
    }

    @Override
    public List id1986286646(Object selected, uk.co.mivotor.utils.V.j.b.id617849390 module, uk.co.mivotor.utils.V.j.id117210739 column, Supplier countHeaderText,
            uk.co.mivotor.utils.q.id142006137 exportToExcelHandler)
    {
        // Throws ClassCastException if the selection is not an id1813236583.
        final id1813236583 linkRecord = (id1813236583) selected;
        // Copied into an ArrayList because List.of is immutable and the re-spider items may be
        // appended below.
        final List menuItems = new ArrayList<>(List.of(
            new uk.co.mivotor.utils.V.j.b.id945878610(module),
            new uk.co.mivotor.ui.b.a.id945878610(uk.co.mivotor.seospider.w.id1986286646.id1986286646("contextmenu.links.openinbrowser.from"), e -> {
                uk.co.mivotor.utils.F.id234677204.id142006137("Open From In Browser");
                uk.co.mivotor.utils.utils.id1088717679.id1986286646(linkRecord.id1986286646());
            }),
            new uk.co.mivotor.ui.b.a.id945878610(uk.co.mivotor.seospider.w.id1986286646.id1986286646("contextmenu.links.openinbrowser.to"), e -> {
                uk.co.mivotor.utils.F.id234677204.id142006137("Open To In Browser");
                uk.co.mivotor.utils.utils.id1088717679.id1986286646(linkRecord.id142006137());
            })
        ));
        if (this.configuration.id124064123().id1986286646().id1500234459().id1310657467()) {
            // The lookup may return null. Each re-spider item is added only for a URL that
            // resolves, so either, both or neither may appear, always in "from" then "to" order.
            final uk.co.mivotor.seospider.data.id995128248 source = this.urlLookup.apply(linkRecord.id1986286646());
            final uk.co.mivotor.seospider.data.id995128248 dest = this.urlLookup.apply(linkRecord.id142006137());
            if (source != null) {
                menuItems.add(new uk.co.mivotor.ui.b.a.id1310657467(uk.co.mivotor.seospider.w.id1986286646.id1986286646("contextmenu.links.respider.from"), List.of(source), () -> "Links From", this.configuration, exportToExcelHandler));
            }
            if (dest != null) {
                menuItems.add(new uk.co.mivotor.ui.b.a.id1310657467(uk.co.mivotor.seospider.w.id1986286646.id1986286646("contextmenu.links.respider.to"), List.of(dest), () -> "Links To", this.configuration, exportToExcelHandler));
            }
        }
        return menuItems;
    }
}
