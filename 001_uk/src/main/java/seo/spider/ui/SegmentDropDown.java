/*
 * Builds a segment picker: a drop-down of ALL, NONE and the configured segments, next to a cog
 * button that opens segment settings through a Notifier popup. Choosing a segment passes it to the
 * MainWindowController, under a progress dialog when the owning window has focus. The list is
 * rebuilt when the analysis flags' expanded state changes. When results report that segments have
 * changed, the picker is emptied and the handler is sent back to ALL. setPopup must be called
 * before the cog is clicked.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ConfigChangeEffect;
import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.segments.SegmentBadges;
import uk.co.mivotor.seospider.segments.SegmentUtils;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.settings.Notifier;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.dialog.progress.ProgressAlert;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;

public class SegmentDropDown {

  private static final Logger LOG = LogManager.getLogger(SegmentDropDown.class);
  private static final AnalyticsTracker DROP_DOWN_NAME = new AnalyticsTracker("Segment Drop-Down");

  private final CrawlSessionResults results;
  private final SpiderConfig config;
  private final MainWindowController segmentHandler;
  private final DropDown<SegmentInfo> segmentBox;
  private final Button configButton;
  private final HBox container;
  /**
   * Set through setPopup; showConfig throws a NullPointerException while it is still null.
   */
  private Notifier popup;

  SegmentDropDown(CrawlSessionResults results, MainWindowController segmentHandler, ResultsState state) {
    this.results = results;
    this.config = results.getSpiderConfig();
    this.segmentHandler = segmentHandler;

    // Holds only ALL and NONE until refresh adds the configured segments; selectFirst then picks
    // ALL.
    segmentBox = new DropDown<SegmentInfo>(List.of(SegmentInfo.ALL_SEGMENT, SegmentInfo.NONE_SEGMENT), SegmentInfo::getName);
    segmentBox.setId("segments_dropdown_id");
    segmentBox.selectFirst();
    segmentBox.setGraphic(IconFonts.iconOf(Icon.CHART_PIE));
    segmentBox.setOnAction(this::selectSegment);

    configButton = new ButtonBuilder()
        .text("")
        .id("segments_config_button_id")
        .graphic(Icon.COG)
        .eventHandler(this::showConfig)
        .build();

    container = new HBox();
    container.setAlignment(Pos.CENTER);
    container.getChildren().addAll(segmentBox.getNode(), configButton);

    state.analysisFlags().expandedProperty().addListener((observable, oldValue, newValue) -> refresh());
    // Acts only on a switch to disabled. If the segment found in the config is not among the
    // configured segments, selection falls back to ALL in a later FX event, after this listener
    // returns.
    state.analysisFlags().enabledProperty().addListener((observable, wasEnabled, isEnabled) -> {
      // Fall back to all segments when the selected segment is no longer configured
      SegmentInfo selectedSegment = SegmentUtils.findSelectedSegment(config.getSegmentsConfig());
      boolean enabledSegments = config.getSegmentsConfig().getSegments().contains(selectedSegment);
      if (Boolean.FALSE.equals(isEnabled) && !enabledSegments) {
        Platform.runLater(() -> select(SegmentInfo.ALL_SEGMENT));
      }
    });

    // First build, so configured segments show before any flag changes.
    refresh();
  }

  public final void setPopup(Notifier popup) {
    this.popup = popup;
  }

  public final Notifier getNotifier() {
    return popup;
  }

  /**
   * Run action while displaying a progress dialog.
   */
  public static void runWithProgress(SegmentInfo segment, Node eventSource, Action action) {
    Window owner = FxThreads.findOwnerWindow(eventSource);
    // With no owner window or an unfocused one, the action runs right away on the caller's thread
    // with no dialog.
    if (owner != null && owner.isFocused()) {
      // Progress is only shown for a focused window
      LOG.info("Show segment load progress: {}", segment.getName());
      new ProgressAlert(owner).showProgress(Messages.translate("overviewpanel.segments.loading_segment_progress_title"),
          Messages.translate("overviewpanel.segments.loading_segment_progress_msg"), action::call);
    } else {
      action.call();
    }
  }

  final Node getNode() {
    return container;
  }

  /**
   * Select given segment as active segment immediately.
   */
  final void select(SegmentInfo segment) {
    segmentBox.setSelectedItem(segment);
  }

  private void refresh() {
    // Children are cleared first, and only the unchanged branch adds them back, so with changed
    // segments both picker and cog disappear.
    container.getChildren().clear();
    if (results.isSegmentsUnchanged()) {
      // Taken before setItems replaces the list, because currentSegment diffs the old items
      // against the config and the old selection must be restored afterwards.
      SegmentInfo currentSegment = currentSegment(segmentBox);

      List<SegmentInfo> segments = new ArrayList<>();
      segments.add(SegmentInfo.ALL_SEGMENT);
      segments.add(SegmentInfo.NONE_SEGMENT);
      segments.addAll(config.getSegmentsConfig().getSegments());
      segmentBox.setItems(segments);
      segmentBox.setSeparatorIndexes(Set.of(1));
      populateSegments(segmentBox);
      segmentBox.setSelectedItem(currentSegment);

      container.getChildren().add(segmentBox.getNode());
      container.getChildren().add(configButton);
    } else {
      // Compares by reference, so the handler is reset only when a different object than the ALL
      // instance is selected.
      if (segmentBox.getSelectedItem()!=SegmentInfo.ALL_SEGMENT) {
        segmentHandler.setSegment(SegmentInfo.ALL_SEGMENT);
      }
    }
  }

  private SegmentInfo currentSegment(DropDown<SegmentInfo> segmentBox) {
    // Matches on idx rather than identity, so a segment rebuilt with the same idx stays selected;
    // if nothing matches, ALL is used.
    SegmentInfo segment = allSegments().stream()
        .filter(seg -> {
          if (seg.getIdx() == segmentBox.getSelectedItem().getIdx()) {
            return true;
          } else {
            return false;
          }
        })
        .findFirst()
        .orElse(SegmentInfo.ALL_SEGMENT);

    // Reset current selected segment to default if ConfigChangeEffects has changed
    Set<ConfigChangeEffect> changeEffects = SegmentUtils.diffChanges(segmentBox.getItemsUnmodifiable(), allSegments());
    // A non-empty change set without UI_UPDATE resets to ALL. An empty set, or one containing
    // UI_UPDATE, keeps the matched segment.
    if (!changeEffects.isEmpty() && !changeEffects.contains(ConfigChangeEffect.UI_UPDATE)) {
      segment = SegmentInfo.ALL_SEGMENT;
    }
    return segment;
  }

  private List<SegmentInfo> allSegments() {
    return SegmentUtils.allSegments(config.getSegmentsConfig());
  }

  private void populateSegments(DropDown<SegmentInfo> segmentBox) {
    List<SegmentInfo> segments = config.getSegmentsConfig().getSegments();
    for (int i = 0; i < segments.size(); i++) {
      segmentBox.setGraphic(i + 3, SegmentBadges.badgeFor(segments.get(i)));
    }
  }

  private void selectSegment(SegmentInfo segment) {
    // The tracking text comes from a supplier, with the segment name put into the format string.
    DROP_DOWN_NAME.track(() -> "Select segment: %s".formatted(segment.getName()));
    runWithProgress(segment, segmentBox.getNode(), () -> segmentHandler.setSegment(segment));
  }

  private void showConfig() {
    DROP_DOWN_NAME.track("Show segment config UI");
    // The popup is opened at the id derived from the translated segments menu label.
    Objects.requireNonNull(popup).show(JavaFxIds.fromUserFacingString(Messages.translate("menu.configuration.segments")));
  }
}
