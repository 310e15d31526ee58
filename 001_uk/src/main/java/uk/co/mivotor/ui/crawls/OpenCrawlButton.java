/*
 * Crawl-table action that opens the selected crawl. run() takes the project from dialogHost and
 * passes it to onOpen, and does nothing when no project is selected. There are no primary or
 * secondary buttons; the action appears in the context menu for SPIDER and LIST rows and as a
 * toolbar button. That button follows the tree table's selection: with one folder selected it
 * calls run(), with two it calls refresh(), and otherwise it is disabled.
 */
package uk.co.mivotor.ui.crawls;

import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeTableView;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;

/**
 * Action which a user can take on the crawl selection.
 */
public final class OpenCrawlButton extends CrawlAction {
    /**
     * Tracks toolbar clicks under the "Crawl Table" category; only the handler set by
     * ButtonBuilder calls it.
     */
    private static final AnalyticsTracker log = new AnalyticsTracker("Crawl Table");
    private final Consumer<ProjectKey> onOpen;

    /**
     * Construct an action which takes the selection and attempts to open it.
     * @param crawlTable containing the selection.
     * @param dialogHost to interact with the containing window.
     * @param onOpen called when the crawl should be opened.
     */
    OpenCrawlButton(final CrawlTable crawlTable, final CrawlListController dialogHost, final Consumer<ProjectKey> onOpen) {
        super(crawlTable, dialogHost);
        this.onOpen = onOpen;
    }

    @Override
    protected SelectionMode selectionMode() {
        // Multiple selection allows the toolbar button's two-crawl case to be reached.
        return SelectionMode.MULTIPLE;
    }

    @Override
    protected Glyph icon() {
        return Glyph.FOLDER_OPEN;
    }

    @Override
    protected String title() {
        return Messages.translate("crawldiff.mode.button.open");
    }

    @Override
    protected void run() {
        final ProjectKey project;
        // A null selection means nothing is opened and onOpen is not called.
        if ((project = dialogHost.getSelectedProject()) != null) {
            onOpen.accept(project);
        }
    }

    @Override
    protected Set<CrawlModeFilter2> contextMenuItems() {
        return Set.of(CrawlModeFilter2.SPIDER, CrawlModeFilter2.LIST);
    }

    @Override
    protected Optional<Button> primaryButton() {
        return Optional.empty();
    }

    @Override
    protected Optional<Button> secondaryButton() {
        return Optional.empty();
    }

    @SuppressWarnings({"WeakerAccess", "CodeBlock2Expr"})
    @Override
    protected Button toolbarButton() {
        final TreeTableView.TreeTableViewSelectionModel<?> selectionModel = crawlTable.getTreeTable().getSelectionModel();
        final var button = new ButtonBuilder()
                .text(Messages.translate("crawldiff.mode.button.open"))
                .graphic(Glyph.FOLDER_OPEN)
                .eventHandler(() -> {
                    log.track("Open button");
                    run();
                })
                .build();
        button.getStyleClass().add("sf-button-confirm");
        // The initial state uses isSingleFolderSelected; after the first selection change, the
        // listener below applies its own rule instead.
        button.setDisable(!CrawlSelections.isSingleFolderSelected(crawlTable));
        // The invalidation listener fires on every change to the selected-items list and
        // recomputes the state, text and handler.
        selectionModel.getSelectedItems().addListener((InvalidationListener) (final Observable observable) -> {
            final boolean allFolders = CrawlSelections.allSelectedFolders(crawlTable);
            final var selectedItems = CrawlSelections.selectedItems(crawlTable);
            final int size = selectedItems.size();
            // The button is enabled only when allSelectedFolders holds and one or two items are
            // selected: with 3 items, or with 0, it is disabled.
            button.setDisable(!allFolders || size == 0 || size > 2);
            // Set a different handler and change text based on selection.
            if (!button.isDisabled()) {
                if (size == 2) {
                    button.setText(Messages.translate("crawldiff.mode.button.open_two"));
                    // With two items, the handler is replaced so that a click calls refresh() from
                    // CrawlAction instead of run().
                    button.setOnAction((final ActionEvent given0) -> refresh());
                } else {
                    button.setText(Messages.translate("crawldiff.mode.button.open"));
                    // With one item, the text and run() handler are restored in case the two-item
                    // case set them earlier.
                    button.setOnAction((final ActionEvent given0) -> run());
                }
            }
        });

        return button;
    }
}
