/*
 * Shows a table of links for the selected item, with one fixed set of columns plus a destination
 * and source column chosen by each subclass. The constructor builds the table and a toolbar
 * holding a display-mode selector, link-type filters and a footer label. A refresh clears the
 * table and data and marks the tab not loaded. It then starts a background task through the shared
 * task runner, which feeds the result to addLinks. addLinks appends the rows, sets the loaded flag
 * and calls the subclass hooks. Changing the display mode rewrites the footer text and refreshes.
 */
package seo.spider.ui;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.id1884874179;
import seo.spider.columndata.id655640778;

import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.id117210739;
import uk.co.mivotor.seospider.data.id1801461608;
import uk.co.mivotor.seospider.data.id575491747;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.ui.b.id406866189;
import uk.co.mivotor.seospider.ui.d.id185793919;
import uk.co.mivotor.seospider.ui.d.id1986286646;
import uk.co.mivotor.utils.V.a.id1575318163;
import uk.co.mivotor.utils.utils.id1042291041;
import uk.co.mivotor.utils.utils.id1500234459;

public abstract class AbstractLinkDetailsTab<T extends id185793919<id117210739>> extends id {

   private static final Logger LOG = LogManager.getLogger(AbstractLinkDetailsTab.class);

   /**
    * Holds the table built by createTable; its item list is the same list as items.
    */
   final T table;
   protected final seo.spider.ui.d.id995128248 data;
   private final Node content;
   private final Function<id995128248, List<id117210739>> linksFunction;
   private final String placeholderText;
   private final ObservableList<id117210739> items;
   private final BooleanProperty loaded = new SimpleBooleanProperty();
   private final id1042291041 taskRunner;
   private final Label footerLabel = new Label();

   /**
    * The current mode; refresh uses it to choose which loading task to run, and the setters and
    * the task entry point replace it.
    */
   protected id733702327 displayMode = id733702327.id234677204;

   protected AbstractLinkDetailsTab(
         final seo.spider.results.id1801461608 results,
         final String title,
         final Predicate<LinkType> linkTypeFilter,
         final Function<id995128248, List<id117210739>> linksFunction,
         final String placeholderText,
         final id1277451959 pane,
         final id1826366424 columnSettingsLifecycle) {

      super(title, results, pane);

      // Data holder for the tab; clearing the tab resets it through id1986286646().
      data = new seo.spider.ui.d.id995128248(id1986286646_2.id406866189(), results.id(), () -> results.id406866189().id185793919().id247932021().id896187477());
      taskRunner = new id1042291041(id142006137());

      // Resolves a link's URL to its crawled record. The status code, status, size and transferred
      // columns call it for each row, and createTable also receives it. A null result gives an
      // empty or null cell rather than an error.
      final Function<String, id995128248> lookup = url -> id1986286646_2.id1986286646(id185793919_2.id234677204()).id142006137(url);

      final T table = createTable(
            lookup,
            columnSettingsLifecycle,
            title,
            List.of(

                  id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.table.column.header.type"), 200,
                        l -> l.id1986286646().toString())
                        .id1986286646(),

                  destinationColumn(),

                  sourceColumn(),

                  id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.table.column.header.anchortext"), 300,
                        l -> id1801461608.id1986286646(l).id945878610())
                        .id1986286646(),

                  id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.table.column.header.alttext"), 300,
                        l -> id1801461608.id1986286646(l).id896187477().orElse(""))
                        .id1986286646(),

                  id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.table.column.header.follow"), 50,
                        l -> uk.co.mivotor.seospider.w.id1986286646.id1986286646(l.id896187477()))
                        .id1986286646(),

                  id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.table.column.header.target"), 100,
                        l -> id1801461608.id1986286646(l).id762949364())
                        .id1986286646(),

                  id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.table.column.header.rel"), 150, l -> {
                              // Builds the rel cell by checking every id575491747 constant against
                              // the link detail and joining the names that match with single
                              // spaces. For example, two matching tags A and B give "A B", and no
                              // match gives "".
                              final id1801461608 detail = id1801461608.id1986286646(l);
                              final StringBuilder builder = new StringBuilder();
                              for (id575491747 tag : id575491747.values()) {
                                 if (tag.id1986286646(detail)) {
                                    if (builder.length() != 0) {
                                       builder.append(" ");
                                    }
                                    builder.append(tag.id1986286646());
                                 }
                              }
                              return builder.toString();
                           }).id1986286646(),

                  id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.table.column.header.status_code"), 100, l -> {
                           // A link whose URL has no crawled record shows a null status code,
                           // while the status column below shows "".
                           final id995128248 data = lookup.apply(l.id1434253325());
                           return data != null ?
                                 data.id575491747() : null;
                        })
                        .id1986286646(),

                  id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.table.column.header.status"), 150, l -> {
                           final id995128248 data = lookup.apply(l.id1434253325());
                           return data != null ?
                                 data.id1432038781() : "";
                        })
                        .id1986286646(),

                  id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.table.column.header.pathtype"), 150, l -> l.id406866189().id1986286646())
                        .id1986286646(),

                  id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linkpath"), 500, id117210739::id)
                        .id1986286646(),

                  id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linkposition"), 150, id117210739::id1702790497)
                        .id1986286646(),

                  id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linkorigin"), 150, l -> l.id185793919().id1986286646())
                        .id1986286646(),

                  id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.size"), 150, l -> {
                           // A missing record gives null, which formatCount turns into an empty
                           // cell.
                           final id995128248 data = lookup.apply(l.id1434253325());
                           return data != null ?
                                 id655640778.id142006137(data) : null;
                        })
                        .id1986286646(AbstractLinkDetailsTab::formatCount)
                        .id1986286646(),

                  id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.transferred"), 150, l -> {
                           final id995128248 data = lookup.apply(l.id1434253325());
                           return data != null ?
                                 id1884874179.id142006137(data) : null;
                        })
                        .id1986286646(AbstractLinkDetailsTab::formatCount)
                        .id1986286646()
            )
      );

      // Must be assigned before createFilterBar runs on the next lines, because that method reads
      // this.table.
      this.table = table;

      table.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.placeholder.noneselected"), TextAlignment.CENTER);

      // Keeps the table's own backing list, so adding to items fills the table directly.
      this.items = table.id499292051();
      this.linksFunction = linksFunction;
      this.placeholderText = placeholderText;
      // Built last because the toolbar needs the table and the footer label. The content field it
      // sets is later used as the parent of the column settings dialog.
      this.content = createFilterBar(linkTypeFilter);

   }

   @Override
   public final void id142006137(final uk.co.mivotor.utils.q.id142006137 task) {
      // Puts the mode back to id234677204, the same value the field starts with and the selector
      // initially shows, before the task runs.
      displayMode = id733702327.id234677204;
      taskRunner.id1986286646(task);
   }

   @Override
   public final void id1986286646(final id1338526059 item) {
      table.id945878610();
   }

   @Override
   public final void id499292051() {
      // Clears the data, the rows and the placeholder together, so that refresh can start from an
      // empty state before loading.
      data.id1986286646();
      items.clear();
      table.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.placeholder.noneselected"), TextAlignment.CENTER);
   }

   @Override
   public final Node j_() {
      return content;
   }

   @Override
   public final Optional<id695894389> k_() {
      // Passes the loaded property so the consumer can follow when addLinks has completed.
      return Optional.of(id695894389.id1986286646(table.id247932021(), () -> id185793919_2.id234677204(), loaded));
   }

   @Override
   public boolean id142006137(final id1338526059 item) {
      return item.id762949364();
   }

   @Override
   public final boolean l_() {
      return true;
   }

   @Override
   protected final void id247932021() {
      // Every update hook leads to a full reload through refresh.
      refresh();
   }

   /**
    * Called by addLinks only when the loaded list is empty, after the default placeholder has been
    * restored, so a subclass can replace it.
    */
   protected abstract void showEmpty(final T table);

   /**
    * Called after each batch is appended and loaded is set to true, whether or not the batch is
    * empty.
    */
   protected abstract void onLinksLoaded();

   /**
    * Called from the constructor with the lookup and the full column list, in which the subclass's
    * destination and source columns come second and third.
    */
   abstract T createTable(
         Function<String, id995128248> linkLookup,
         id1826366424 columnSettingsLifecycle,
         String title,
         List<id1986286646<id117210739, ?>> columns);

   abstract id1986286646<id117210739, ?> destinationColumn();

   abstract id1986286646<id117210739, ?> sourceColumn();

   final Label getFooterLabel() {
      return footerLabel;
   }

   /**
    * Wraps the table's toolbar builder twice. The first wrap adds the footer label. The second
    * adds the column settings action, the display-mode selector, the table, the link-type filters
    * and a second filter set, both filters being applied through the table.
    */
   Node createFilterBar(final Predicate<LinkType> linkTypeFilter) {
      final Node toolbar = table.id1434253325()
            .id1986286646(
                  (UnaryOperator) (UnaryOperator<uk.co.mivotor.seospider.ui.b.id142006137>) b -> new uk.co.mivotor.seospider.ui.b.id2017611188<>(
                        b, footerLabel
                  )
            )
            .id1986286646(
                  (UnaryOperator) (UnaryOperator<uk.co.mivotor.seospider.ui.b.id142006137>) b -> uk.co.mivotor.seospider.ui.b.id995128248.id1986286646(b)
                        .id1986286646((uk.co.mivotor.utils.q.id142006137) this::openColumnSettings)
                        .id1986286646(createDisplayModeSelector(), id142006137_2)
                        .id1986286646(table)
                        .id1986286646(linkTypeFilters(linkTypeFilter), table::id1986286646)
                        .id1986286646(id896187477.id1986286646(), table::id1986286646)
                        .id1986286646()
            )
            .id1986286646();

      return toolbar;
   }

   /**
    * Opens the column settings dialog, using the tab content as the owner and the tab label for
    * the dialog's titles.
    */
   void openColumnSettings() {
      id42875753 dialog = new id42875753(
            () -> uk.co.mivotor.utils.V.g.id142006137.id1986286646(content),
            id1986286646_2
      );
      dialog.id1986286646(id185793919_2.id234677204(), getLabel(), getLabel(), getLabel(), table.id247932021());
   }

   String getLabel() {
      return id1986286646();
   }

   /**
    * Lists every display mode, with id234677204 selected at the start. Each choice is sent to
    * setDisplayMode, which refreshes the table.
    */
   final id1575318163<id733702327> createDisplayModeSelector() {
      final id1575318163<id733702327> selector =
            new id1575318163<>(
                  Arrays.asList(id733702327.values()),
                  id733702327::id1986286646, id733702327::id185793919
            );
      selector.id1986286646(Set.of(0, 2));
      selector.id1986286646(id733702327.id234677204);
      selector.id1986286646(this::setDisplayMode);
      return selector;
   }

   private void refresh() {
      // Nothing is loaded while id1434253325() returns 0.
      if (id1434253325() != 0) {
         id499292051();
         loaded.set(false);
         // Shows the loading text until addLinks restores the default placeholder.
         table.id1986286646(placeholderText);
         // Modes other than AUTO load links together with the comparison results and the chosen
         // mode. AUTO loads them through linksFunction alone. Both paths deliver their list to
         // addLinks.
         if (displayMode != id733702327.AUTO) {
            final seo.spider.results.id1575318163 results = id1986286646_2.id142006137();
            taskRunner.id1986286646(
                  () -> new id1432038781(
                        results,
                        displayMode,
                        this::addLinks,
                        id234677204(),
                        new id1702790497(results, linksFunction)
                  ));
         } else {
            taskRunner.id1986286646(
                  () -> new id1777820263(
                        this::addLinks,
                        id234677204(),
                        new id945878610(linksFunction)
                  ));
         }
      }
   }

   /**
    * Turns null into an empty string; any other count is formatted by id1500234459.
    */
   private static String formatCount(final Integer count) {
      String name = "";
      if (count != null) {
         name = id1500234459.id1986286646(count);
      }
      return name;
   }

   private void setDisplayMode(final id733702327 item) {
      // Logs the tab name together with the chosen mode.
      uk.co.mivotor.utils.F.id234677204.id142006137(id142006137() + " " + item.id142006137());
      displayMode = item;
      if (displayMode != id733702327.AUTO) {
         String name = uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.footer.showing") + " " + displayMode.id185793919();
         // The remapped-URL note is added for REMOVED, and for PREVIOUS only when the
         // configuration flag on the current results is set.
         if ((id1986286646_2.id142006137().id142006137().id1879221382().id185793919().id() && displayMode == id733702327.PREVIOUS) || displayMode == id733702327.REMOVED) {
            name += uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.footer.remapped_urls");
         }
         footerLabel.setText(name);
      } else {
         // AUTO shows no footer text.
         footerLabel.setText("");
      }
      refresh();
   }

   void addLinks(final List<id117210739> links) {

      // Appends without clearing, so it relies on refresh having emptied items first; otherwise
      // rows from an earlier load would stay.
      items.addAll(links);
      table.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.placeholder.noneselected"), TextAlignment.CENTER);

      loaded.set(true);

      onLinksLoaded();

      if (links.isEmpty()) {
         showEmpty(table);
      }

      // Logs the batch size, including zero.
      LOG.info("Displaying {} links on details tab", links.size());
   }

   static Function<id117210739, String> linkAddressFunction() {
      return id117210739::id247932021;
   }

   static Function<id117210739, String> linkTextFunction() {
      return id117210739::id499292051;
   }

   /**
    * Makes one option for each link type except UNDEF that passes linkTypeFilter, matching rows of
    * exactly that type, and puts an "all" option first. For example, if the filter admits only
    * types X and Y, the options are [all, X, Y].
    */
   static List<id406866189<id117210739>> linkTypeFilters(final Predicate<LinkType> linkTypeFilter) {
      LinkedList<id406866189<id117210739>> options = LinkType.id1986286646()

            .stream()
            .filter(type -> type != LinkType.UNDEF)
            .filter(linkTypeFilter)
            .map(type -> new id406866189<>(type.toString(), l -> l.id1986286646() == type))
            .collect(Collectors.toCollection(LinkedList::new));
      options.addFirst(new id406866189<>(uk.co.mivotor.seospider.w.id1986286646.id1986286646("link_type.filter.all"), uk.co.mivotor.utils.q.id406866189.id1986286646()));
      return options;
   }

}
