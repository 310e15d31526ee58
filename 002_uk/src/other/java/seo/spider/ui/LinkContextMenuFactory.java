/*
 * Builds right-click menu entries for tables of link rows, each row carrying a source and a target
 * URL. A multi-row selection yields a single entry built from the column module. A single row
 * yields entries that open its source or its target in the browser, plus, when a configuration
 * flag is set, respider entries for each endpoint the URL lookup resolves. A second class of the
 * same name follows this pattern with a host object, separators between groups and two extra
 * host-bound entries.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

public final class LinkContextMenuFactory implements uk.co.mivotor.utils.V.j.b.id1702790497
{
    /**
     * Maps a URL string to its crawled record; null means the URL is not known and no respider
     * entry is offered.
     */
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
        // A multi-row selection gets only the entry built from the column module, with no per-link
        // actions.
        return Arrays.asList(new uk.co.mivotor.utils.V.j.b.id945878610(module));
    }

    @Override
    public List id1986286646(Object selected, uk.co.mivotor.utils.V.j.b.id617849390 module, uk.co.mivotor.utils.V.j.id117210739 column, Supplier countHeaderText,
            uk.co.mivotor.utils.q.id142006137 exportToExcelHandler)
    {
        // The single selected object is assumed to be a link record; the cast fails for any other
        // type.
        final id1813236583 linkRecord = (id1813236583) selected;
        final List menuItems = new ArrayList<>(List.of(
            new uk.co.mivotor.utils.V.j.b.id945878610(module),
            new uk.co.mivotor.ui.b.a.id945878610(uk.co.mivotor.seospider.w.id1986286646.id1986286646("contextmenu.links.openinbrowser.from"), e -> {
                // Each browser action logs a user event label before opening the URL.
                uk.co.mivotor.utils.F.id234677204.id142006137("Open From In Browser");
                uk.co.mivotor.utils.utils.id1088717679.id1986286646(linkRecord.id1986286646());
            }),
            new uk.co.mivotor.ui.b.a.id945878610(uk.co.mivotor.seospider.w.id1986286646.id1986286646("contextmenu.links.openinbrowser.to"), e -> {
                uk.co.mivotor.utils.F.id234677204.id142006137("Open To In Browser");
                uk.co.mivotor.utils.utils.id1088717679.id1986286646(linkRecord.id142006137());
            })
        ));
        // Respider entries are offered only while this nested configuration flag is true.
        if (this.configuration.id124064123().id1986286646().id1500234459().id1310657467()) {
            final uk.co.mivotor.seospider.data.id995128248 source = this.urlLookup.apply(linkRecord.id1986286646());
            final uk.co.mivotor.seospider.data.id995128248 dest = this.urlLookup.apply(linkRecord.id142006137());
            // Each endpoint is checked separately, so a link whose target is unknown still offers
            // respidering its source.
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

/**
 * Same menu pattern as above, with a host passed to the extra entries and separators between the
 * groups.
 */
public final class LinkContextMenuFactory implements uk.co.mivotor.utils.ui.contextmenu.ContextMenuFactory {

  private final seo.spider.ui.d.id995128248 host;
  private final Function<String, uk.co.mivotor.seospider.data.AbstractLink> dataLookup;
  private final MainWindowController config;

  LinkContextMenuFactory(final seo.spider.ui.d.id995128248 host,
      Function<String, uk.co.mivotor.seospider.data.AbstractLink> dataLookup, MainWindowController config) {
    this.host = host;
    this.dataLookup = dataLookup;
    this.config = config;
  }

  @Override
  public final List createItems(List selection, uk.co.mivotor.utils.V.j.b.id617849390 columnInfo,
      uk.co.mivotor.utils.bg.selection.TableSelection separator, Supplier itemSupplier,
      uk.co.mivotor.utils.progress.Action action) {
    // A multi-row selection gets only the column-module entry, as in the class above.
    return Arrays.asList(new uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem[] {
        new uk.co.mivotor.utils.V.j.b.id945878610(columnInfo)});
  }

  @Override
  public final List createItems(Object selection, uk.co.mivotor.utils.V.j.b.id617849390 columnInfo,
      uk.co.mivotor.utils.bg.selection.TableSelection separator, Supplier itemSupplier,
      uk.co.mivotor.utils.progress.Action action) {

    final uk.co.mivotor.seospider.data.Link link =
        (uk.co.mivotor.seospider.data.Link) selection;
    // Final local aliases captured by the entry lambdas and constructors below.
    final uk.co.mivotor.utils.progress.Action viewAction = action;
    final uk.co.mivotor.utils.V.j.b.id617849390 metadata = columnInfo;
    final uk.co.mivotor.seospider.data.Link clickedRow = link;
    final LinkContextMenuFactory self = this;

    // Fixed order: column entry, separator, open source, open target, separator, then the two
    // host-bound entries for this link's endpoints.
    final List items = new ArrayList(List.of(
        new uk.co.mivotor.utils.V.j.b.id945878610(metadata),
        new uk.co.mivotor.utils.V.j.b.id117210739(),
        new uk.co.mivotor.ui.b.a.id945878610(
            uk.co.mivotor.seospider.i18n.Messages.translate("contextmenu.links.openinbrowser.from"),
            actionEvent -> {
              uk.co.mivotor.utils.logging.UserEventLogger
                  .id142006137("Open From In Browser");
              uk.co.mivotor.utils.utils.BrowserLauncher.id1986286646(clickedRow.id247932021());
            }),
        new uk.co.mivotor.ui.b.a.id945878610(
            uk.co.mivotor.seospider.i18n.Messages.translate("contextmenu.links.openinbrowser.to"),
            actionEvent -> {
              uk.co.mivotor.utils.logging.UserEventLogger
                  .id142006137("Open From In Browser");
              uk.co.mivotor.utils.utils.BrowserLauncher.id1986286646(clickedRow.id499292051());
            }),
        new uk.co.mivotor.utils.V.j.b.id117210739(),
        new uk.co.mivotor.ui.b.a.id1248119542(self.host, link.id234677204(),
            link.id()),
        new uk.co.mivotor.ui.b.a.id1801461608(self.host, link.id234677204(),
            link.id())));

    // As above, respidering depends on the same configuration flag.
    if (self.config.id124064123().id1986286646()
        .id1500234459().id1310657467()) {

      final uk.co.mivotor.seospider.data.AbstractLink fromData =
          self.dataLookup.apply(link.id234677204());
      final uk.co.mivotor.seospider.data.AbstractLink toData =
          self.dataLookup.apply(link.id1434253325());

      // Each respider entry gets its own separator, so with both endpoints resolved the menu ends
      // separator, from, separator, to.
      if (fromData != null) {
        items.add(new uk.co.mivotor.utils.V.j.b.id117210739());

        final uk.co.mivotor.ui.contextmenu.RespiderMenuItem fromNode =
            new uk.co.mivotor.ui.contextmenu.RespiderMenuItem(
                uk.co.mivotor.seospider.i18n.Messages.translate("contextmenu.links.respider.from"),
                List.of(fromData), itemSupplier, self.config, viewAction);
        items.add(fromNode);
      }

      if (toData != null) {
        items.add(new uk.co.mivotor.utils.V.j.b.id117210739());

        final uk.co.mivotor.ui.contextmenu.RespiderMenuItem toNode =
            new uk.co.mivotor.ui.contextmenu.RespiderMenuItem(
                uk.co.mivotor.seospider.i18n.Messages.translate("contextmenu.links.respider.to"),
                List.of(toData), itemSupplier, self.config, viewAction);
        items.add(toNode);
      }
    }
    // Returned as a modifiable list.
    return items;
  }
}
