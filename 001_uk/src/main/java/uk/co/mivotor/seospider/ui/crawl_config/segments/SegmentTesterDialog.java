/*
 * Builds a dialog where the user enters one URL, crawls it with the current config plus the
 * segment under edit, and reports whether that URL falls in the segment. The constructor lays out
 * an address bar, a run button and a status pane. Above them it can show a warning that lists
 * catalogued columns which segment queries name in brackets. Pressing Enter or the run button
 * calls startCrawl, which disables both inputs and hands the executor a factory for a
 * SegmentTesterTask; that task re-enables the inputs and fills the status pane when the crawl
 * reports back. When the dialog produces a result, the crawler stops and the current worker shuts
 * down.
 */
package uk.co.mivotor.seospider.ui.crawl_config.segments;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.geometry.Insets;
import javafx.stage.Window;

import org.apache.commons.collections4.ListUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.oneshot.OneShotSpider;
import uk.co.mivotor.seospider.ui.crawl_config.segments.filter.ColumnCatalog;
import uk.co.mivotor.utils.bg.controls.AddressBar;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.dialog.DialogBuilder;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.ToolbarIconSize;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.CancellableExecutor;

/**
 * Dialog that crawls a single URL using the current config plus the segment under edit,
 * and reports whether that URL is included in the segment.
 */
final class SegmentTesterDialog {

    /**
     * Package-visible so SegmentTesterTask logs under this class's logger.
     */
    static final Logger log = LogManager.getLogger(SegmentTesterDialog.class);

    /**
     * The reluctant group takes each bracketed span separately, so "[A] and [B]" yields "A" and
     * "B" as group 1, not "A] and [B".
     */
    private static final Pattern bracketPattern = Pattern.compile("\\[(.*?)\\]");

    private final Node root;

    /**
     * These four fields are package-visible because SegmentTesterTask uses them to start the
     * crawl, toggle the inputs and show the outcome.
     */
    final SegmentTesterStatusPane actionBar;
    final Node runButton;
    final AddressBar addressBar;
    final OneShotSpider crawlController;

    /**
     * Replaced on every startCrawl, and the close handler reads this field, so it shuts down the
     * executor from the latest run.
     */
    private CancellableExecutor worker = new CancellableExecutor("SegmentTester");

    private SegmentTesterDialog(final SystemLevelConfig systemLevelConfig, final SpiderConfigPersistableState config, final AppDirs appDirs, final SegmentInfo segmentInfo) {
        this.actionBar = new SegmentTesterStatusPane();

        final var addressHistory = systemLevelConfig.getDisplayConfig().getUrlHistory();
        this.addressBar = new AddressBar(addressHistory);
        this.addressBar.setId("segment_tester_address_bar");
        // A filter runs in the capture phase, so consuming Enter here keeps the event from
        // reaching the address bar's own handlers, and the press starts a crawl instead.
        this.addressBar.addEventFilter(KeyEvent.KEY_PRESSED, keyEvent -> {
            if (keyEvent.getCode() == KeyCode.ENTER) {
                keyEvent.consume();
                startCrawl(addressBar, segmentInfo, config);
            }
        });
        // Deferred with runLater, so focus is requested only after this constructor and show()
        // have finished in the current FX event.
        Platform.runLater(addressBar::requestFocus);

        this.runButton = new ButtonBuilder()
            .id("segment_tester_run_button")
            .graphic(IconFonts.iconOfSize(Icon.PLAY, ToolbarIconSize.NORMAL))
            .text(Messages.translate("configuration.segments.tester.button"))
            .tooltip(Messages.translate("configuration.segments.tester.button.tooltip"))
            .eventHandler(() -> startCrawl(addressBar, segmentInfo, config))
            .confirm()
            .build();

        // Re-checked on every edit: the button stays disabled while the text is empty or only
        // whitespace.
        this.addressBar.textProperty().addListener((observable, oldValue, newValue) -> {
            runButton.setDisable(addressBar.getText().isBlank());
        });

        final var urlPane = new BorderPane();

        // main entry panel
        final var mainPanel = new HBox(5);
        HBox.setHgrow(addressBar, Priority.ALWAYS);
        mainPanel.getChildren().addAll(addressBar, runButton);

        // Checks both the config-dependent extended columns and the base columns, so a bracketed
        // name from either catalog is caught.
        final var allColumns = ListUtils.union(
            ColumnCatalog.buildExtendedColumns(config),
            ColumnCatalog.buildBaseColumns()
        );

        // Scans every segment in the config, not just the one under edit, and collects the
        // internal getName() of any column whose display name appears in brackets. For example, a
        // query containing "[Indexability]" and a column displayed as Indexability add that
        // column's name; the set drops repeats.
        final var displayNames = new HashSet<String>();
        for (final var col : allColumns) {
            for (final var segment : config.getSegmentsConfig().getSegments()) {
                final var matcher = bracketPattern.matcher(segment.getQuery());
                final var columns = new ArrayList<String>();
                while (matcher.find()) {
                    columns.add(matcher.group(1));
                }

                for (final var displayName : columns) {
                    if (displayName != null && displayName.equals(col.value().getDisplayName())) {
                        displayNames.add(col.value().getName());
                    }
                }
            }
        }
        // The order follows HashSet iteration, so it is unspecified; the string is empty when no
        // query names a catalogued column.
        final var invalid = displayNames.stream().collect(Collectors.joining(", "));

        // Stays null when there is nothing to warn about, so the BorderPane's top region remains
        // empty.
        Node top = null;
        if (!invalid.isBlank()) {
            var label = new Label(Messages.translate("configuration.segments.tester.unable_to_test"));
            label.setWrapText(true);

            // The warning block holds the translated message and then the joined column names,
            // each followed by a separator, with a 10px gap below it before the address bar.
            var summary = new VBox(5, label, new Separator(), new Label(invalid), new Separator());
            summary.setPrefWidth(500);
            summary.setId("config-summary");
            BorderPane.setMargin(summary, new Insets(0, 0, 10, 0));

            top = summary;
        }

        urlPane.setTop(top);
        urlPane.setCenter(mainPanel);
        urlPane.setBottom(actionBar.getNode());
        BorderPane.setMargin(actionBar.getNode(), new Insets(5));

        this.root = urlPane;

        // One crawler serves every run in this dialog and is stopped when the dialog closes.
        this.crawlController = new OneShotSpider(appDirs, systemLevelConfig);
    }

    static void show(
        final Window owner,
        final SystemLevelConfig systemLevelConfig,
        final SpiderConfigPersistableState config,
        final AppDirs appDirs,
        final SegmentInfo segmentInfo
    ) {
        final var testerDialog = new SegmentTesterDialog(systemLevelConfig, config, appDirs, segmentInfo);
        // The dialog is shown without waiting. The result handler is the only place that tears
        // down the background work.
        final var dialog = new DialogBuilder<>(owner, Messages.translate("configuration.segments.tester.dialog.title"), testerDialog.root)
            .setMinSize(400, 100)
            .setResultHandler(res -> {
                // Stops any crawl still in progress and shuts down the current worker, so a test
                // does not keep running after the dialog has gone.
                testerDialog.crawlController.stop();
                testerDialog.worker.shutdown();
            })
            .build();

        dialog.show();
    }

    private void startCrawl(final AddressBar addressBar, final SegmentInfo segmentInfo, final SpiderConfigPersistableState config) {
        // Both inputs stay disabled until SegmentTesterTask re-enables them from onResult or
        // onError, which keeps a second run from starting while one is active.
        runButton.setDisable(true);
        this.addressBar.setDisable(true);

        this.actionBar.setContent(Messages.translate("configuration.segments.tester.dialog.crawling_url"));

        this.worker = new CancellableExecutor("SegmentTester");
        // The executor receives a factory that builds the task from the address text, the segment
        // and the caller's config; the task itself adds the segment to a copy of that config.
        this.worker.execute(() -> new SegmentTesterTask(this, addressBar.getText(), segmentInfo, config));
    }
}
