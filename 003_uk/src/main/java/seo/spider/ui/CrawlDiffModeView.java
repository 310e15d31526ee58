/*
 * Runs the toolbar for comparing two saved crawls, a current one and a previous one. Each open
 * button leads through chooseCrawl to setCurrentCrawl or setPreviousCrawl, which move a lock file
 * from the old selection to the new one and relabel the button through updateButton. The compare
 * button hands both keys to the controller and sets the comparing flag. While that flag is set,
 * importData and updateButtons leave the selection and buttons alone, and updateControls clears it
 * again. The exchange button swaps the two keys without touching their locks. Every button handler
 * defers its work with Platform.runLater.
 */
package seo.spider.ui;

import java.io.File;
import java.time.ZoneId;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;

import seo.spider.config.StorageMode;
import seo.spider.io.UrlListItem;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.links.ConfigLinks;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.ui.crawls.CrawlOpenDialog;
import uk.co.mivotor.utils.settings.Notifier;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.AppToolBar;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.ui.javafx.dialogs.InfoDialog;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.utils.DateTimeUtils;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Toolbar for CRAWL_DIFF mode. Allows selecting two crawls and comparing them.
 */
public final class CrawlDiffModeView extends SpiderToolbar {

    /**
     * Used to check whether a source is still loading, to open the crawl chooser and to receive
     * the pair of crawls to compare.
     */
    private final MainWindowController controller;
    /**
     * Supplies the socket directory, which is the root for loading every ProjectKey and for every
     * lock path in this class.
     */
    private final AppDirs storageProvider;

    // Toolbar buttons
    private final Button openPrevButton;
    private final Button openCurrButton;
    private final Button compareButton;
    private final Button exchangeButton;

    // Crawl selection state
    private ProjectKey previousCrawl;
    /**
     * Null until the user picks a crawl, and null again after resetSelection; the compare button
     * stays disabled while either selection is null.
     */
    private ProjectKey currentCrawl;
    /**
     * True from the moment compareCrawls hands the crawls over until updateControls runs; while
     * true, importData keeps the selection and updateButtons changes nothing.
     */
    private boolean comparing;
    /**
     * Must be set through setMessageHost before the config button is pressed, or showParityChecks
     * throws a NullPointerException.
     */
    private Notifier messageHost;

    public CrawlDiffModeView(Window parent, SegmentDropDown segmentPanel,
                             AppToolBar toolBar, CrawlSessionResults resultsManager,
                             MainWindowController controller,
                             ApiManager apiManager, AppDirs storageProvider) {
        // The super constructor runs before the buttons exist, so toolbarNodes from the superclass
        // is already available when contentNodes is filled below.
        super(SpiderMode.CRAWL_DIFF, parent, toolBar, controller, apiManager, resultsManager);
        this.controller = controller;
        this.storageProvider = storageProvider;

        // Both open buttons start with the same untranslated key's text; they are told apart only
        // by their ids and the labels added in wrapWithLabel.
        openCurrButton = createOpenButton(
                Messages.translate(OPEN_BUTTON_KEY),
                openCurrButtonId,
                e -> Platform.runLater(this::promptOpenCurrent));

        openPrevButton = createOpenButton(
                Messages.translate(OPEN_BUTTON_KEY),
                openPrevButtonId,
                e -> Platform.runLater(this::promptOpenPrevious));

        compareButton = new ButtonBuilder()
                .text(Messages.translate("menu.mode.crawldiff"))
                .graphic(Icon.BALANCE_SCALE_RIGHT)
                .id(compareButtonId)
                .eventHandler(e -> Platform.runLater(this::compareCrawls))
                .build();
        // Styles compare as the confirming action; its enabled state is driven by updateButton,
        // updateButtons and resetSelection.
        compareButton.getStyleClass().add("sf-button-confirm");

        exchangeButton = new ButtonBuilder()
                .graphic(Icon.EXCHANGE_ALT)
                .id(exchangeButtonId)
                .eventHandler(e -> Platform.runLater(this::swapCrawls))
                .tooltip(Messages.translate("crawldiff.mode.button.exchange.tooltip"))
                .build();

        // Only a local variable is kept for the config button, because its handler and enabled
        // state never change after construction.
        Button configButton = new ButtonBuilder()
                .graphic(Icon.COG)
                .id(configButtonId)
                .eventHandler(e -> Platform.runLater(this::showParityChecks))
                .build();

        // Grow spacers at both ends centre the crawl controls in the toolbar; the segment panel is
        // appended after the trailing spacer.
        // The toolbar's own crawl controls (start/pause, clear, progress) sit after compare.
        contentNodes.addAll(List.of(
                Spacers.hgrowSpacer(Priority.ALWAYS),
                wrapWithLabel(Messages.translate("crawldiff.crawlstoragetype.current"), openCurrButton),
                Spacers.horizontalSpacer(5),
                wrapWithLabel(Messages.translate("crawldiff.crawlstoragetype.previous"), openPrevButton),
                Spacers.horizontalSpacer(20),
                compareButton));
        // The superclass's crawl controls are placed between compare and exchange, so
        // setCrawlControlsDisabled toggles controls that sit in the middle of this row.
        contentNodes.addAll(toolbarNodes);
        contentNodes.addAll(List.of(
                Spacers.horizontalSpacer(20),
                exchangeButton,
                configButton,
                Spacers.hgrowSpacer(Priority.ALWAYS)
        ));
        // The segment panel is added last, after the trailing grow spacer, so it stays at the
        // right edge.
        contentNodes.add(segmentPanel.getNode());
        // Runs after all nodes are added, so every node in the row gets the shared height.
        applyRowHeight();

        this.applyStyle();
        // On a new view both fields are null, so the unlocks in resetSelection do nothing and it
        // only sets the idle button states.
        resetSelection();
    }

    /**
     * Gives every Region in the row, including the label wrappers, a preferred height of
     * ROW_HEIGHT; non-Region nodes keep their own height.
     */
    private void applyRowHeight() {
        contentNodes.stream()
                .filter(Region.class::isInstance)
                .map(Region.class::cast)
                .forEach(region -> region.setPrefHeight(ROW_HEIGHT));
    }

    @Override
    public CrawlEvent getPanel() {
        // Turns off the recent-crawl list, hreflang menu, allow list, API tab, redirect chains,
        // canonical errors, save item and crawl overview for this mode.
        return new CrawlEvent(SpiderMode.CRAWL_DIFF)
                .setShowRecentCrawlList(false)
                .setShowHreflangMenu(false)
                .setUseSEOElementAllowList(false)
                .setShowApiTab(false)
                .setShowRedirectChains(false)
                .setShowCanonicalErrors(false)
                .setShowSaveMenuItem(false)
                .setShowCrawlOverview(false);
    }

    /**
     * After the crawl data is cleared the selection is reset, unless a comparison started from
     * this view is still running; it must not drop the two crawls being compared.
     */
    @Override
    public void importData() {
        // The superclass runs first, so the reset below follows the clearing of data.
        super.importData();
        if (!comparing) {
            resetSelection();
        }
    }

    @Override
    public void exportUrls(List<UrlListItem> crawledUrls, File file) {
        // Loads the key for the given file, then reads the current and previous instance directory
        // names stored in it and loads a key for each from the socket directory.
        ProjectKey result = ProjectKey.load(storageProvider.getSocketDir(), file.getAbsolutePath());
        ProjectKey curr = ProjectKey.load(storageProvider.getSocketDir(),
                ProjectLocks.resolveInstanceDir(storageProvider.getSocketDir(), result.getDiffCurrInstanceDirName()));
        ProjectKey prev = ProjectKey.load(storageProvider.getSocketDir(),
                ProjectLocks.resolveInstanceDir(storageProvider.getSocketDir(), result.getDiffPrevInstanceDirName()));
        // The fields are assigned directly rather than through setCurrentCrawl and
        // setPreviousCrawl, so no lock is moved here; only the button labels and enabled states
        // follow.
        currentCrawl = curr;
        previousCrawl = prev;
        updateButton(openCurrButton, currentCrawl);
        updateButton(openPrevButton, previousCrawl);
    }

    @Override
    public Optional<ProgressEntry> getListener() {
        // Callers in this mode must not ask for a progress listener; it always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    protected void updateControls() {
        // This is the opposite of idle: the comparing flag is cleared, the superclass's crawl
        // controls are enabled and all four diff buttons are disabled.
        comparing = false;
        setCrawlControlsDisabled(false);
        openCurrButton.setDisable(true);
        openPrevButton.setDisable(true);
        compareButton.setDisable(true);
        exchangeButton.setDisable(true);
    }

    @Override
    protected void updateButtons(boolean paused) {
        // During a comparison nothing changes. Otherwise, the open and exchange buttons are
        // enabled and compare is enabled only when both crawls are chosen; the paused argument is
        // not read.
        if (!comparing) {
            setCrawlControlsDisabled(true);
            openCurrButton.setDisable(false);
            openPrevButton.setDisable(false);
            compareButton.setDisable(currentCrawl == null || previousCrawl == null);
            exchangeButton.setDisable(false);
        }
    }

    /**
     * Each argument goes through its own setter, so a null argument leaves that side unchanged and
     * a non-null one moves its lock.
     */
    public void setCrawls(ProjectKey current, ProjectKey previous) {
        setCurrentCrawl(current);
        setPreviousCrawl(previous);
    }

    // --- Abstract overrides ---

    @Override
    protected String getToolbarId() {
        // Identifies this toolbar to the superclass.
        return "diff-mode";
    }

    /**
     * A comparison starts from the compare button, never from the crawl start button.
     */
    @Override
    protected void startSpider() {
        // Always throws, so nothing must route the start action to this mode.
        throw new UnsupportedOperationException();
    }

    @Override
    public void stop() {}

    @Override
    public void setEnabled(boolean entering) {}

    @Override
    public String getTitle() {
        throw new UnsupportedOperationException();
    }

    public void setMessageHost(Notifier host) {
        this.messageHost = host;
    }

    // --- Open crawl selection ---

    /** Opens the project window to select the current crawl. */
    private void promptOpenCurrent() {
        chooseCrawl(this::setCurrentCrawl);
    }

    /** Opens the project window to select the previous crawl. */
    private void promptOpenPrevious() {
        chooseCrawl(this::setPreviousCrawl);
    }

    /**
     * Opening is refused while the controller is loading a source, and also when the CRAWL session
     * is stored in MEMORY mode; in that case a dialog points to the storage settings link.
     * Otherwise the chooser calls onSelected with the chosen key.
     */
    private void chooseCrawl(java.util.function.Consumer<ProjectKey> onSelected) {
        if (controller.isLoadingSource()) {
            CrawlPrompts.showNotReady(window);
            return;
        }
        if (results.getSession(DiffType.CRAWL).getStorage().getStorageMode() == StorageMode.MEMORY) {
            InfoDialog.show(window,
                    Messages.translate("dialog.mode.memory.comparison.title"),
                    Messages.translate("dialog.mode.memory.comparison.message", ConfigLinks.storage));
            return;
        }

        CrawlOpenDialog.showWithCallback(window, controller, onSelected, results);
    }

    /**
     * A null crawl, such as from a cancelled chooser, is ignored. Otherwise the old key's lock is
     * deleted before the new key's lock is taken, so only the selected crawl holds a lock.
     */
    private void setCurrentCrawl(ProjectKey crawl) {
        if (crawl != null) {
            unregisterCrawl(currentCrawl);
            currentCrawl = crawl;
            registerCrawl(crawl);
            updateButton(openCurrButton, crawl);
        }
    }

    /**
     * Same steps as setCurrentCrawl, applied to the previous side and its button.
     */
    private void setPreviousCrawl(ProjectKey crawl) {
        if (crawl != null) {
            unregisterCrawl(previousCrawl);
            previousCrawl = crawl;
            registerCrawl(crawl);
            updateButton(openPrevButton, crawl);
        }
    }

    /** Locks the instance of a crawl. */
    private void registerCrawl(ProjectKey crawl) {
        if (crawl != null) {
            // The lock is made at the instance directory of the crawl under the socket directory;
            // unregisterCrawl removes the file at the same path.
            ProjectLocks.acquireLock(ProjectLocks.instanceDirPath(storageProvider.getSocketDir(), crawl));
        }
    }

    /** Unlocks the instance of a crawl. */
    private void unregisterCrawl(ProjectKey crawl) {
        if (crawl != null) {
            ProjectLocks.deleteLock(ProjectLocks.instanceDirPath(storageProvider.getSocketDir(), crawl));
        }
    }

    // --- Compare / exchange ---

    private void compareCrawls() {
        // Both crawls are set here: compare is enabled only once both are chosen. Comparing a
        // crawl with itself only shows a warning and does not start.
        boolean ok = !previousCrawl.equals(currentCrawl);
        // On a warning, comparing stays false, so the buttons remain usable to pick a different
        // crawl.
        if (!ok) {
            ConfirmDialog.show(window,
                    Messages.translate("crawldiff.dialog.warning.title"),
                    Messages.translate("crawldiff.dialog.warning.same_crawl"));
        }

        if (ok) {
            // The flag is set before the keys are handed to the controller, so an importData
            // triggered by the comparison does not reset the two crawls.
            comparing = true;
            controller.isPaused(new CrawlDiffProjectKeys(
                    storageProvider.getSocketDir(), currentCrawl, previousCrawl));
        }
    }

    /**
     * Only the keys and labels move. Both crawls stay locked, because the same two keys remain
     * selected. If one side is null, it moves across, and updateButton gives that button the plain
     * open text again.
     */
    private void swapCrawls() {
        ProjectKey tmp = previousCrawl;
        previousCrawl = currentCrawl;
        currentCrawl = tmp;
        updateButton(openCurrButton, currentCrawl);
        updateButton(openPrevButton, previousCrawl);
    }

    private void showParityChecks() {
        // Sends a message key rather than translated text to the host.
        Objects.requireNonNull(messageHost)
                .show("crawldiff.configuration.parity_checks");
    }

    // --- UI construction ---

    private static Node wrapWithLabel(String labelText, Button button) {
        // Joins the translated label and a colon, with a 5 px gap before the button; updateTooltip
        // later installs a tooltip on this HBox as the button's parent.
        Label label = new Label(labelText + ":");
        label.setStyle("-fx-font-size:14");
        HBox hbox = new HBox(5, label, button);
        hbox.setAlignment(Pos.CENTER);
        return hbox;
    }

    private static Button createOpenButton(String label, String id, EventHandler<ActionEvent> handler) {
        Button button = new ButtonBuilder()
                .text(label)
                .graphic(Icon.FOLDER_OPEN)
                .id(id)
                .eventHandler(handler)
                .build();
        // Fixes the width at 210 so a two-line crawl label does not resize the row; updateButton
        // sets the same width again after relabelling.
        button.setPrefWidth(210);
        button.setMinHeight(ROW_HEIGHT);
        button.getStyleClass().add("sf-crawl-open-button");
        if (SystemUtils.IS_OS_MAC) {
            button.getStyleClass().add("mac");
        }
        // Turned off so that underscores in crawl names are shown literally and not taken as
        // mnemonic markers.
        button.setMnemonicParsing(false);
        return button;
    }

    // --- Button state ---

    /** Resets the toolbar to idle with no crawls selected. */
    private void resetSelection() {
        // Locks are released before the fields are cleared; doing it after clearing would leave
        // the lock files in place.
        unregisterCrawl(currentCrawl);
        unregisterCrawl(previousCrawl);
        currentCrawl = null;
        previousCrawl = null;
        // updateButton with null only resets text and tooltip, so compare and exchange are
        // disabled explicitly below.
        updateButton(openPrevButton, null);
        updateButton(openCurrButton, null);
        setCrawlControlsDisabled(true);
        openCurrButton.setDisable(false);
        openPrevButton.setDisable(false);
        compareButton.setDisable(true);
        exchangeButton.setDisable(true);
    }

    private void setCrawlControlsDisabled(boolean disabled) {
        // Applies to the superclass's crawl controls only, not to the diff buttons.
        toolbarNodes.forEach(node -> node.setDisable(disabled));
    }

    /** Updates a crawl button's state to reflect selection (or lack thereof). */
    private void updateButton(Button button, ProjectKey crawl) {
        updateTooltip(button, crawl);
        // Selecting one side enables exchange at once but enables compare only once the other side
        // is set: picking current first leaves compare disabled, and then picking previous enables
        // it.
        if (crawl != null) {
            button.setText(formatCrawlLabel(crawl));
            button.pseudoClassStateChanged(CRAWL_SELECTED_CLASS, true);
            button.setPrefWidth(210);
            if (currentCrawl != null && previousCrawl != null) {
                compareButton.setDisable(false);
            }
            exchangeButton.setDisable(false);
        } else {
            button.setText(Messages.translate(OPEN_BUTTON_KEY));
            button.pseudoClassStateChanged(CRAWL_SELECTED_CLASS, false);
        }
    }

    private static String formatCrawlLabel(ProjectKey crawl) {
        // The modified time is multiplied by 1000 before formatting, so a value of 90 becomes
        // 90000 in the system time zone. The label has two lines: the name, then the date.
        String date = DateTimeUtils.formatDateTime(crawl.getModifiedTime() * 1000L, ZoneId.systemDefault());
        return crawl.getName() + "\n" + date;
    }

    private static void updateTooltip(Button button, ProjectKey crawl) {
        if (crawl != null) {
            String tooltip = Messages.translate(
                    "crawldiff.mode.button.open.tooltip",
                    crawl.getName(), crawl.getUrl(),
                    crawl.getUrlsCrawled(),
                    NumberFormat.TWO_DEC_PERCENTAGE.format(crawl.getProgress()),
                    DateTimeUtils.formatDateTime(crawl.getModifiedTime() * 1000L, ZoneId.systemDefault()));
            // Two separate tooltips with a 400 width are made, one on the wrapper HBox and one on
            // the button, so hovering over the label or the button shows the same text.
            Tooltip.install(button.getParent(), ControlFactory.tooltip(tooltip, 400));
            button.setTooltip(ControlFactory.tooltip(tooltip, 400));
        } else {
            // Passing null removes both tooltips once a selection is cleared.
            Tooltip.install(button.getParent(), null);
            button.setTooltip(null);
        }
    }

    // --- Constants ---

    private static final String OPEN_BUTTON_KEY = "crawldiff.mode.button.open";
    /**
     * Used as the preferred height of each Region in the row and as the minimum height of the open
     * buttons.
     */
    private static final double ROW_HEIGHT = 36.0;
    private static final PseudoClass CRAWL_SELECTED_CLASS = PseudoClass.getPseudoClass("crawl-selected");
    /**
     * These ids are assigned to the buttons when they are built.
     */
    private static String openCurrButtonId = "diff_open_curr_button";
    private static String openPrevButtonId = "diff_open_prev_button";
    private static String compareButtonId = "diff_compare_button";
    private static String exchangeButtonId = "diff_exchange_button";
    private static String configButtonId = "diff_config_button";
}
