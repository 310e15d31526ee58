/*
 * Builds a dialog that checks whether one segment matches a URL the user enters, by crawling that
 * single URL with a one-shot crawler and showing the match result in a status panel. The
 * constructor assembles the address bar and a run button that stays disabled while the address is
 * blank. When segment patterns name columns the tester cannot evaluate, it also adds a warning
 * that lists those columns. Enter or the run button calls startCrawl, which locks the controls and
 * hands a SegmentTesterTask to a fresh worker; the task unlocks them when the crawl reports back.
 * Any dialog button stops both the crawler and the current worker.
 */
package uk.co.mivotor.seospider.ui.crawl_config.segments;

import static java.util.Objects.nonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import org.apache.commons.collections4.ListUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;
import seo.spider.ui.UiContext;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.oneshot.OneShotSpider;
import uk.co.mivotor.seospider.query.model.Column2;
import uk.co.mivotor.seospider.ui.crawl_config.filters.ColumnTabFactory;
import uk.co.mivotor.utils.ui.controls.AddressBar;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.dialogs.DialogBuilder;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.GlyphSize;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.utils.NamedWorker;
import uk.co.mivotor.utils.utils.ProductDirs;

final class SegmentTesterDialog {

  static final Logger logger = LogManager.getLogger(SegmentTesterDialog.class);

  /**
   * Captures the text between square brackets reluctantly, so "[A] and [B]" yields A and B rather
   * than one span from the first bracket to the last.
   */
  private static final Pattern bracketPattern = Pattern.compile("\\[(.*?)\\]");

  final AddressBar addressBar;
  final Node runButton;
  final SegmentTesterStatus statusPanel;
  private final Node dialogContent;
  final OneShotSpider crawler;
  /**
   * Starts with a worker so the close handler has one to stop even if no test has run; each run
   * replaces it.
   */
  private NamedWorker taskRunner = new NamedWorker("SegmentTester");

  private SegmentTesterDialog(
      SystemLevelConfig systemLevel,
      SpiderConfigPersistableState crawlState,
      ProductDirs productDirs,
      SegmentInfo segment
  ) {
    statusPanel = new SegmentTesterStatus();

    UiContext uiContext = systemLevel.getAppConfig().getUiContext();
    addressBar = new AddressBar(uiContext);
    addressBar.setId("segment_tester_address_bar");
    // Enter starts the test
    addressBar.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
      if (event.getCode() == KeyCode.ENTER) {
        // Consumed so the key press goes no further than this filter.
        event.consume();
        startCrawl(addressBar, segment, crawlState);
      }
    });
    // Deferred to a later FX pulse, so the request runs after show() has built the dialog around
    // the address bar.
    Platform.runLater(() -> addressBar.requestFocus());

    runButton = new ButtonBuilder()
        .withStyleId("segment_tester_run_button")
        .withGraphic(GlyphFonts.glyph(Icon.PLAY, GlyphSize.NORMAL))
        .withText(Messages.get("configuration.segments.tester.button"))
        .withTooltip(Messages.get("configuration.segments.tester.button.tooltip"))
        .withAction(() -> startCrawl(addressBar, segment, crawlState))
        .withDisabled(true)
        .build();
    addressBar.textProperty().addListener((
         observable,
         oldValue,
         newValue) -> {
      // Whitespace-only text counts as blank, so an address of a few spaces keeps the button
      // disabled.
      runButton.setDisable(addressBar.getText().isBlank());
    });

    BorderPane borderPane = new BorderPane();

    var contentLayout = new HBox(5);
    HBox.setHgrow(addressBar, Priority.ALWAYS);
    contentLayout.getChildren().addAll(addressBar, runButton);

    // Columns referenced by segment patterns that the tester cannot evaluate; the user is warned about them
    var unsupportedColumns = ListUtils.union(
            ColumnTabFactory.apiColumns(crawlState),
            ColumnTabFactory.extraColumns())
        .stream()
        .map(pathValue -> (Column2) pathValue.getValue())
        .reduce(new HashSet<String>(),
            (used, column) -> {
              // add the column if any bracketed name in any segment pattern matches it
              crawlState.getSegmentsConfig().getSegments()
                  .stream()
                  .map(SegmentInfo::getPattern)
                  .map(bracketPattern::matcher)
                  .map(matcher -> {
                    // For the pattern "[Title] contains x and [Status] = 1" this collects Title
                    // and Status, and each name is then compared against the current column.
                    List<String> usedTableNames = new ArrayList<>();
                    while (matcher.find()) {
                      usedTableNames.add(matcher.group(1));
                    }
                    return usedTableNames;
                  })
                  .forEach(names -> names.forEach(name -> {
                    // The match is made on the column's description, but the warning shows its
                    // display name; the set keeps each display name once even when several
                    // patterns use it.
                    if (nonNull(name) && name.equals(column.getDescription())) {
                      used.add(column.getDisplayName());
                    }
                  }));
              return used;
            },
            (col1, col2) -> col1);
    // HashSet order is unspecified, so the names appear in no fixed order; an empty set joins to
    // an empty string, and then no warning panel is added.
    String columnsDependencyMessage = unsupportedColumns.stream().collect(Collectors.joining(", "));
    if (!columnsDependencyMessage.isBlank()) {
      var label = new Label(Messages.get("configuration.segments.tester.unable_to_test"));
      label.setWrapText(true);
      var panel = new VBox(5,
          label,
          new Separator(),
          new Label(columnsDependencyMessage),
          new Separator());
      panel.setPrefWidth(500);
      panel.setId("config-summary");
      BorderPane.setMargin(panel, new Insets(0, 0, 10, 0));
      borderPane.setTop(panel);
    }

    borderPane.setCenter(contentLayout);
    borderPane.setBottom(statusPanel.getNode());
    BorderPane.setMargin(statusPanel.getNode(), new Insets(5));
    dialogContent = borderPane;

    // Tasks reach this crawler through the dialog, and the close handler stops it.
    crawler = new OneShotSpider(productDirs, systemLevel);
  }

  static void show(
      Window parent,
      SystemLevelConfig systemLevel,
      SpiderConfigPersistableState crawlState,
      ProductDirs productDirs,
      SegmentInfo segment
  ) {
    var dialog = new SegmentTesterDialog(systemLevel, crawlState, productDirs, segment);
    new DialogBuilder<>(parent,
        Messages.get("configuration.segments.tester.dialog.title"),
        dialog.dialogContent)
        .size(400, 100)
        .onButtonPressed(btn -> {
          // Runs for whichever button is pressed, stopping any crawl in progress together with the
          // worker of the latest run.
          dialog.crawler.stop();
          dialog.taskRunner.stop();
        })
        .build()
        .show();
  }

  private void startCrawl(
      AddressBar addressBarContent,
      SegmentInfo segment,
      SpiderConfigPersistableState crawlState
  ) {
    // Both controls stay disabled until the task's onResult or onError re-enables them, so a
    // second test cannot start while one is running.
    runButton.setDisable(true);
    addressBar.setDisable(true);
    statusPanel.showMessage(Messages.get("configuration.segments.tester.dialog.crawling_url"));
    taskRunner = new NamedWorker("SegmentTester");
    // The address text is read when the run starts, and the task receives this dialog to reach its
    // crawler, status panel and controls.
    taskRunner.run(() -> new SegmentTesterTask(this, addressBarContent.getText(), segment, crawlState));
  }
}
