/*
 * Builds the master list of crawl segments and edits the observable list passed in directly, so
 * every add, copy, delete, sort and move is seen by anyone else holding that list. A toolbar above
 * the list sorts and reorders, and a button row below adds, copies and deletes; copy and delete
 * act on the current selection. Each selection change toggles the copy and delete buttons and is
 * forwarded to the consumer given to setSelectionListener. That consumer must be set before the
 * first selection change, including the deferred select-first made on construction. New and copied
 * segments get the lowest free id from 3 upward and a fresh name, and inserts stop at 250
 * segments.
 */
package uk.co.mivotor.seospider.ui.crawl_config.segments;

import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderSegmentsConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.ui.CssIds;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.ui.dialogs.alerts.ConfirmDialog;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.ui.util.WindowUtils;
import uk.co.mivotor.utils.ui.util.layout.Spacers;

/**
 * Segment list with sort, reorder, add, copy and delete controls.
 */
final class SegmentListPane {

  private final Node root;
  private final ListView<SegmentInfo> segmentList;
  private final ObservableList<SegmentInfo> segments;
  /**
   * Receives each newly selected segment, or null when the selection clears; it is called without
   * a null check, so it has to be set before any selection happens.
   */
  private Consumer<SegmentInfo> selectionListener;

  SegmentListPane(ObservableList<SegmentInfo> segments) {
    this.segments = segments;

    // The list view is built on the same list, so removing through segmentList.getItems() and
    // editing segments change the same entries.
    segmentList = new ListView<>(this.segments);
    segmentList.setId("segments_config_master_list_id");
    segmentList.setCellFactory(l -> new SegmentListCell());
    if (!this.segments.isEmpty()) {
      // Deferred to a later FX pulse, so a listener set right after construction still receives
      // this first selection.
      Platform.runLater(() -> segmentList.getSelectionModel().selectFirst());
    }

    var pane = new BorderPane();

    var tools = new ToolBar();

    var sortDescending = new ButtonBuilder()
        .graphic(Icon.ARROW_UP_Z_A)
        .tooltip(Messages.translate("configuration.segments.sort_descending"))
        .eventHandler(this::sortDescending)
        .build();
    var sortAscending = new ButtonBuilder()
        .graphic(Icon.ARROW_DOWN_A_Z)
        .tooltip(Messages.translate("configuration.segments.sort_ascending"))
        .eventHandler(this::sortAscending)
        .build();
    var moveUp = new ButtonBuilder()
        .graphic(FontAwesome.Glyph.ANGLE_UP)
        .tooltip(Messages.translate("configuration.segments.move_up"))
        .eventHandler(this::moveUp)
        .id("segments_config_move_up_button_id")
        .build();
    var moveDown = new ButtonBuilder()
        .graphic(FontAwesome.Glyph.ANGLE_DOWN)
        .tooltip(Messages.translate("configuration.segments.move_down"))
        .eventHandler(this::moveDown)
        .id("segments_config_move_down_button_id")
        .build();
    tools.getItems().add(sortAscending);
    tools.getItems().add(sortDescending);
    // Two growing spacers between the sort group and the move group push the move buttons to the
    // right edge.
    tools.getItems().add(Spacers.grow(Priority.ALWAYS));
    tools.getItems().add(Spacers.grow(Priority.ALWAYS));
    tools.getItems().add(moveDown);
    tools.getItems().add(moveUp);
    tools.getStyleClass().add("thin-border-bottomless");

    pane.setTop(tools);
    pane.setCenter(segmentList);

    var delete = new ButtonBuilder()
        .id(CssIds.of(UiStrings.translate("button.delete")))
        .graphic(FontAwesome.Glyph.TRASH)
        .eventHandler(this::deleteSegment)
        .isDangerous()
        .disabled()
        .build();
    var add = new ButtonBuilder()
        .text(UiStrings.translate("button.add"))
        .id(CssIds.of(UiStrings.translate("button.add")))
        .graphic(FontAwesome.Glyph.PLUS)
        .eventHandler(this::addSegment)
        .build();
    var copy = new ButtonBuilder()
        .graphic(FontAwesome.Glyph.COPY)
        .eventHandler(this::copySegment)
        .disabled()
        .build();
    // Delete and copy are only enabled while a segment is selected
    segmentList.getSelectionModel().selectedItemProperty().addListener((po, old, selected) -> {
      boolean isSelected = selected != null;
      delete.setDisable(!isSelected);
      copy.setDisable(!isSelected);
      if (isSelected) {
        UserEventLogger.logUserAction("Segment " + selected.getName());
      }
      // Called with null too when nothing is selected, after the buttons have been disabled.
      selectionListener.accept(selected);
    });

    var buttons = new ButtonRowBuilder()
        .addLeft(delete).addRight(copy, add)
        .withPadding(new Insets(5))
        .withEmbedded()
        .withBorders()
        .build();

    pane.setBottom(buttons);
    root = pane;
  }

  final Node getNode() {
    return root;
  }

  final void setSelectionListener(Consumer<SegmentInfo> c) {
    selectionListener = c;
  }

  /**
   * Lets callers redraw the cells, for example after a segment's fields are edited in place, which
   * changes no list entry and so does not redraw the cells by itself.
   */
  final VoidCallback getRefresher() {
    return segmentList::refresh;
  }

  private void addSegment() {
    UserEventLogger.logUserAction("Segment add");
    var name = SpiderSegmentsConfig.makeUniqueName(
        Messages.translate("configuration.segment.default_name"),
        segments);
    // Inserting at segments.size() appends after the last segment, and insertSegment then selects
    // the new entry.
    insertSegment(new SegmentInfo(nextAvailableId(), name), segments.size());
  }

  private void deleteSegment() {
    var selected = segmentList.getSelectionModel().getSelectedItem();
    if (selected != null) {
      UserEventLogger.logUserAction("Segment delete: " + selected.getName());
      segmentList.getItems().remove(selected);
    }
  }

  private void copySegment() {
    var segment = segmentList.getSelectionModel().getSelectedItem();
    if (segment != null) {
      UserEventLogger.logUserAction("Segment copy " + segment);
      // The listener sees the original before the copy is inserted; selecting the copy then fires
      // the listener again with the copy.
      selectionListener.accept(segment);

      var copy = new SegmentInfo(segment);
      copy.setName(SpiderSegmentsConfig.makeUniqueName(segment.getName(), segments));
      copy.setId(nextAvailableId());
      // The copy goes directly below the original: with the original at index 2 it lands at 3, and
      // the entries after it shift down by one.
      insertSegment(copy, segmentList.getSelectionModel().getSelectedIndex() + 1);
    }
  }

  /**
   * Adds at the given index and selects it, or shows the warning and adds nothing once 250
   * segments exist; a list of 249 still accepts one more and reaches 250.
   */
  private void insertSegment(SegmentInfo segmentInfo, int bottomIndex) {
    if (segments.size() < 250) {
      segments.add(bottomIndex, segmentInfo);
      segmentList.getSelectionModel().select(bottomIndex);
      UserEventLogger.logUserAction("Segment add: " + segmentInfo.getName());
    } else {
      showMaxSegmentsWarning();
    }
  }
  private void sortDescending() {
    // String.compareTo orders by character code, so names starting in uppercase sort after
    // lowercase ones here and before them in ascending order.
    segments.sort((o1, o2) -> o2.getName().compareTo(o1.getName()));
  }

  private void sortAscending() {
    segments.sort((o1, o2) -> o1.getName().compareTo(o2.getName()));
  }

  private void moveUp() {
    var selectedItem = segmentList.getSelectionModel().getSelectedItem();
    if (selectedItem != null) {
      int index = segments.indexOf(selectedItem);
      if (index > 0) {
        // Removing and re-adding at index - 1 swaps the entry with the one above it, and the moved
        // entry is selected again at its new position.
        SegmentInfo segment = segments.remove(index);
        segments.add(index - 1, segment);
        segmentList.getSelectionModel().select(index - 1);
      }
    }
  }

  private void moveDown() {
    var selectedItem = segmentList.getSelectionModel().getSelectedItem();
    // With nothing selected, indexOf(null) gives -1, which the range check rejects, as it does for
    // the last entry.
    int index = segments.indexOf(selectedItem);
    if (index >= 0 && index < segments.size() - 1) {
      SegmentInfo segment = segments.remove(index);
      segments.add(index + 1, segment);
      segmentList.getSelectionModel().select(index + 1);
    }
  }

  private int nextAvailableId() {
    // Lowest free id, starting from 3
    var sortedIds = segments.stream().map(s -> s.getId() - 3).sorted().toList();
    int n = 0;
    // Ids are shifted so that 3 becomes 0, then sorted and scanned until position n no longer
    // holds n. With ids 3, 4, 6 the shifted list is 0, 1, 3: positions 0 and 1 match, position 2
    // holds 3, so 5 is returned. A duplicate id stops the scan at the repeat, and any id below 3
    // sorts first and stops it at once, giving 3.
    while (n < sortedIds.size() && sortedIds.get(n) == n) {
      n++;
    }
    return n + 3;
  }

  private void showMaxSegmentsWarning() {
    // The dialog is owned by the window holding this pane, and the limit 250 is passed into the
    // message text.
    ConfirmDialog
        .show(WindowUtils.windowOf(root),
            Messages.translate("configuration.segment.max_segments_exceeded.title"),
            Messages.translate("configuration.segment.max_segments_exceeded.content", 250)
        );
  }
}
