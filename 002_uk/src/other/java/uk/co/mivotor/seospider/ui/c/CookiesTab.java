/*
 * Shows, in a details tab, the cookies found on the currently selected crawl records. Events and
 * resets call reload, which clears the table and stops at a placeholder when the feature is off or
 * nothing is selected. Otherwise reload submits a CookieSelectionTask to the tab's task queue, and
 * the task later calls displayCookies with what it gathered. The table is wrapped with a context
 * menu and then a toolbar, and the resulting node is what getContent returns.
 */
package uk.co.mivotor.seospider.ui.c;

import static uk.co.mivotor.seospider.ui.d.DetailsColumn.of;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlResults;
import seo.spider.ui.DetailsEvent;
import seo.spider.ui.DetailsFilter;
import seo.spider.ui.DetailsSelection;
import seo.spider.ui.DetailsTab;
import seo.spider.ui.ExportDialog;
import seo.spider.ui.TableSettings;

import uk.co.mivotor.seospider.data.b.Cookie;
import uk.co.mivotor.seospider.data.UrlRecord;
import uk.co.mivotor.seospider.data.UrlRecords;
import uk.co.mivotor.seospider.h.Dates;
import uk.co.mivotor.seospider.ui.b.ContextMenuTable;
import uk.co.mivotor.seospider.ui.b.TableWithToolbar;
import uk.co.mivotor.seospider.ui.d.DetailsTable;
import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.utils.V.g.WindowUtils;
import uk.co.mivotor.utils.q.Action;
import uk.co.mivotor.utils.utils.TableLayouter;
import uk.co.mivotor.utils.utils.TaskQueue;

public class CookiesTab extends DetailsTab {

    /**
     * Static, so every instance of this tab shares one layouter; displayCookies asks it to lay out
     * after each load.
     */
    private static TableLayouter layouter = new TableLayouter();

    private static final Logger logger = LogManager.getLogger(CookiesTab.class);

    private static final String TAB_NAME = "details.tab.cookies";

    private final Node node;
    private final DetailsTable<Cookie> table;
    private final ObservableList<Cookie> cookies;
    /**
     * The cookie-collection task and any action given to runTask both go through this one queue.
     */
    private final TaskQueue taskQueue = new TaskQueue(getTaskContext());
    /**
     * Set to false when a reload starts and to true once displayCookies has added its results.
     */
    private final BooleanProperty loaded = new SimpleBooleanProperty();

    public CookiesTab(final CrawlResults results, final TableSettings settings) {
        super(TAB_NAME, results, settings);

        table = new DetailsTable<>(new CookieContextMenus(), TAB_NAME);

        // Configure columns
        table.setColumns(List.of(
            of(Messages.get("cookies.details.column.name"),
                    200, Cookie::getName).sortable().build(),
            of(Messages.get("cookies.details.column.value"),
                    500, Cookie::getValue).build(),
            of(Messages.get("cookies.details.column.domain"),
                    220, Cookie::getDomain).build(),
            of(Messages.get("cookies.details.column.path"),
                    220, Cookie::getPath).build(),
            of(Messages.get("cookies.details.column.expirationtime"),
                    120, CookiesTab::formatExpirationTime).build(),
            of("Secure",
                    80, CookiesTab::secureText).build(),
            of("HttpOnly",
                    80, CookiesTab::httpOnlyText).build(),
            of(Messages.get("cookies.details.column.samesite"),
                    120, Cookie::getSameSite).build(),
            of(Messages.get("table.column.address"),
                    500, Cookie::getAddress).build()));

        cookies = table.getItems();

        // The table is wrapped first with ContextMenuTable and then with a toolbar, so the toolbar
        // surrounds the context-menu table; the toolbar's refresh action opens an ExportDialog
        // with the current filter state and the table's columns.
        node = table.viewBuilder()
                .wrap(ContextMenuTable::new)
                .wrap(container -> TableWithToolbar.builder(container)
                        .refreshAction(() -> {
                            DetailsTable<Cookie> d = table;
                            CookiesTab c = this;
                            new ExportDialog(() -> WindowUtils.windowOf(c.node), c.title).export(
                                c.settings.getExportOptions(),
                                c.getFilterState(),
                                c.getFilterState(),
                                c.getFilterState(),
                                d.getColumns());
                        })
                        .searchable(table)
                        .model(getModel(), settings)
                        .build())
                .build();

        // Runs once at construction so the empty table already shows why it has no rows, either
        // cookies not configured or nothing selected.
        updatePlaceholder();
    }

    @Override
    public final Node getContent() {
        return node;
    }

    @Override
    public final Optional<DetailsFilter> findFilter() {
        return Optional.empty();
    }

    @Override
    public final boolean isAvailableFor(final DetailsSelection selection) {
        return selection.isCookieTab();
    }

    @Override
    public final boolean isEnabled() {
        return getDetailsSettings().getCookies().isEnabled();
    }

    @Override
    protected final void runTask(final Action action) {
        taskQueue.submit(action);
    }

    @Override
    public final void refresh(final DetailsSelection selection) {
        // Only redraws the existing rows; the selection argument is ignored and no cookies are
        // fetched again, unlike onEvent and onReset.
        table.refresh();
    }

    @Override
    protected final void onClear() {
        cookies.clear();
        updatePlaceholder();
    }

    @Override
    protected final void onReset() {
        reload();
    }

    @Override
    protected final void onEvent(final DetailsEvent event) {
        reload();
    }

    /**
     * Reloads the tab cookies.
     */
    private void reload() {
        // onClear also calls updatePlaceholder, but the second call here decides whether to stop:
        // it returns true when cookies are disabled or no rows are selected, which leaves that
        // placeholder showing and the table empty.
        onClear();
        if (updatePlaceholder()) {
            return;
        }

        loaded.set(false);
        showGettingPlaceholder();

        // Get cookies for each selected row/filter and add to table
        final List<UrlRecord> selection = getSelectedRecords();

        // A non-empty record list goes to a background task; an empty one skips the task and calls
        // displayCookies directly with no cookies, which ends on the none-found message.
        if (!selection.isEmpty()) {
            // Populate table on another thread
            startCookieTask(selection);
        } else {
            // Display no cookies
            displayCookies(Collections.emptyList());
        }
    }

    /**
     * Submits a {@link CookieSelectionTask} collecting the cookies of the given records.
     *
     * @param records the records to collect the cookies of
     */
    private void startCookieTask(final List<UrlRecord> records) {
        // The displayCookies method reference becomes the task's consumer, and
        // UrlRecords::cookieGroupOf maps each record to its cookie group.
        taskQueue.submit(() -> new CookieSelectionTask(this::displayCookies, records, UrlRecords::cookieGroupOf));
    }

    /**
     * Called from {@link CookieSelectionTask} on FX thread after cookies task is complete.
     *
     * @param found             the results of the cookies task
     */
    private void displayCookies(final List<Cookie> found) {
        // The none-selected message is set first and is replaced by the none-found message when
        // nothing came back; for example, zero cookies leaves the none-found text, while three
        // cookies fill three rows and log a count of 3.
        cookies.addAll(found);
        showPlaceholder(Messages.get("details.placeholder.noneselected"));
        loaded.set(true);
        layouter.layout();

        if (found.isEmpty()) {
            showPlaceholder(Messages.get("cookies.details.placeholder.nonefound"));
        }

        logger.info("Displaying {} cookies on details tab", found.size());
    }

    /**
     * Updates the table placeholder based on the tab being or not being available (and the selected count).
     *
     * @return true iff the tab is not available for the selection (and there is a placeholder saying so)
     */
    private boolean updatePlaceholder() {
        // The disabled check comes first, so with cookies disabled the not-configured message wins
        // even when nothing is selected.
        boolean placeholderShown = false;
        final boolean enabled = getDetailsSettings().getCookies().isEnabled();
        if (!enabled) {
            placeholderShown = true;
            showPlaceholder(Messages.get("cookies.details.placeholder.notconfigured"));
        } else if (getSelectedCount() == 0) {
            placeholderShown = true;
            showPlaceholder(Messages.get("details.placeholder.noneselected"));
        }
        return placeholderShown;
    }

    /**
     * Shows a given message as the table placeholder.
     *
     * @param message the table placeholder
     */
    private void showPlaceholder(final String message) {
        table.showMessage(message, TextAlignment.CENTER);
    }

    /**
     * Shows a getting message placeholder.
     */
    private void showGettingPlaceholder() {
        table.showMessage(Messages.get("cookies.details.placeholder.getting"));
    }

    // column value helpers

    private static String formatExpirationTime(final Cookie cookie) {
        // How the expiration value is formatted, including a missing one, is left to Dates.format.
        return Dates.format(cookie.getExpirationTime());
    }

    private static String secureText(final Cookie cookie) {
        // Secure and HttpOnly show as the literal strings true or false, under column headers that
        // are not localized.
        return Boolean.toString(cookie.isSecure());
    }

    private static String httpOnlyText(final Cookie cookie) {
        return Boolean.toString(cookie.isHttpOnly());
    }
}
