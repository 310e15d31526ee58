/*
 * Shows the crawl segments as an editable list with a toolbar of sort and reorder buttons above it
 * and delete, copy and add buttons below. Every button edits, in place, the ObservableList passed
 * to the constructor, which is also the ListView's item list. Selecting a row enables delete and
 * copy, logs the choice and forwards the SegmentInfo, or null when the selection clears, to the
 * consumer given to setOnSelect. The listener calls that consumer without a null check, so it must
 * be set before the first selection change.
 */
package uk.co.mivotor.seospider.ui.crawl_config.l;

import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderSegmentsConfig;

import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.F.id234677204;
import uk.co.mivotor.utils.V.a.id1491090013;
import uk.co.mivotor.utils.V.a.id1702790497;
import uk.co.mivotor.utils.V.c.b.id247932021;
import uk.co.mivotor.utils.V.e.id185793919;
import uk.co.mivotor.utils.q.id142006137;

final class SegmentListPanel {

    private final Node rootPane;
    private final ListView<SegmentInfo> listView;
    private final ObservableList<SegmentInfo> segments;
    /**
     * Called on every selection change and by copySegment. It stays null until setOnSelect runs.
     */
    private Consumer<SegmentInfo> onSelect;


    SegmentListPanel(ObservableList<SegmentInfo> segments) {
        this.segments = segments;
        listView = createListView();

        BorderPane pane = new BorderPane();

        ToolBar bar = new ToolBar();

        Button sortDescending = new id1491090013()
                .id1986286646(id185793919.ARROW_UP_Z_A)
                .id185793919(id1986286646.id1986286646("configuration.segments.sort_descending"))
                .id1986286646(this::sortDescending)
                .id();

        Button sortAscending = new id1491090013()
                .id1986286646(id185793919.ARROW_DOWN_A_Z)
                .id185793919(id1986286646.id1986286646("configuration.segments.sort_ascending"))
                .id1986286646(this::sortAscending)
                .id();

        Button moveUp = new id1491090013()
                .id1986286646(FontAwesome.Glyph.ANGLE_UP)
                .id185793919(id1986286646.id1986286646("configuration.segments.move_up"))
                .id1986286646(this::moveUp)
                .id142006137("segments_config_move_up_button_id")
                .id();

        Button moveDown = new id1491090013()
                .id1986286646(FontAwesome.Glyph.ANGLE_DOWN)
                .id185793919(id1986286646.id1986286646("configuration.segments.move_down"))
                .id1986286646(this::moveDown)
                .id142006137("segments_config_move_down_button_id")
                .id();

        bar.getItems().add(sortAscending);
        bar.getItems().add(sortDescending);
        // Both entries are built with Priority.ALWAYS, putting two filler nodes between the sort
        // buttons and the move buttons.
        bar.getItems().add(uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS));
        bar.getItems().add(uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS));
        bar.getItems().add(moveDown);
        bar.getItems().add(moveUp);


        bar.getStyleClass().add("thin-border-bottomless");

        pane.setTop(bar);
        pane.setCenter(listView);

        Button delete = new id1491090013()
                .id142006137(uk.co.mivotor.utils.V.id.id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.delete")))
                .id1986286646(FontAwesome.Glyph.TRASH)
                .id1986286646(this::deleteSegment)
                .id185793919()
                .id1986286646()
                .id();

        Button add = new id1491090013()
                .id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.add"))
                .id142006137(uk.co.mivotor.utils.V.id.id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.add")))
                .id1986286646(FontAwesome.Glyph.PLUS)
                .id1986286646(this::addSegment)
                .id();

        Button copy = new id1491090013()
                .id1986286646(FontAwesome.Glyph.COPY)
                .id1986286646(this::copySegment)
                .id1986286646()
                .id();

        // Keeps delete and copy disabled whenever the selection is empty, for example after the
        // selected row is deleted. The new value, possibly null, is passed on to onSelect.
        listView.getSelectionModel().selectedItemProperty().addListener((value, oldValue, newValue) -> {
            boolean hasSelection = newValue != null;
            delete.setDisable(hasSelection == false);
            copy.setDisable(hasSelection == false);

            var selected = newValue;
            if (selected != null) {
                id234677204.id142006137("Segment " + selected.id142006137());
            }

            onSelect.accept(selected);
        });

        pane.setBottom(new id1702790497()
                .id1986286646(delete)
                .id142006137(copy, add)
                .id1986286646(new Insets(5))
                .id1986286646()
                .id142006137()
                .id185793919());

        rootPane = pane;
    }

    final Node getNode() {
        return rootPane;
    }

    final void setOnSelect(Consumer<SegmentInfo> onSelect) {
        this.onSelect = onSelect;
    }

    final id142006137 getRefresher() {
        return listView::refresh;
    }

    /**
     * The ListView shows the shared segments list itself, so any add, remove or sort on that list
     * changes the rows directly.
     */
    private ListView<SegmentInfo> createListView() {
        var listView = new ListView<SegmentInfo>(segments);
        listView.setId("segments_config_master_list_id");
        listView.setCellFactory(lv -> new id1434253325());

        // Because of runLater, the first row is selected only after the constructor has returned,
        // which leaves the caller time to call setOnSelect. An empty list gets no initial
        // selection.
        if (!segments.isEmpty()) {
            Platform.runLater(() -> listView.getSelectionModel().selectFirst());
        }
        return listView;
    }


    /**
     * Appends at the end, using a default name checked against the existing entries and the lowest
     * free id from nextSegmentId.
     */
    private void addSegment() {
        id234677204.id142006137("Segment add");
        var name = SpiderSegmentsConfig.id1986286646(id1986286646.id1986286646("configuration.segment.default_name"), segments);
        var segment = new SegmentInfo(nextSegmentId(), name);
        insertSegment(segment, segments.size());
    }

    private void deleteSegment() {
        var selection = listView.getSelectionModel().getSelectedItem();
        if (selection != null) {
            id234677204.id142006137("Segment delete: " + selection.id142006137());
            listView.getItems().remove(selection);
        }
    }

    /**
     * Passes the source to onSelect first, then builds a copy with SegmentInfo's copy constructor.
     * The copy gets a name derived from the source's and a fresh id, and it is placed just below
     * the source.
     */
    private void copySegment() {
        var selection = listView.getSelectionModel().getSelectedItem();
        if (selection != null) {
            id234677204.id142006137("Segment copy " + selection);
            onSelect.accept(selection);
            var segmentInfo = new SegmentInfo(selection);
            segmentInfo.id1986286646(SpiderSegmentsConfig.id1986286646(selection.id142006137(), segments));
            var nextSegmentId = nextSegmentId();
            segmentInfo.id1986286646(nextSegmentId);
            insertSegment(segmentInfo, listView.getSelectionModel().getSelectedIndex() + 1);
        }
    }

    /**
     * Allows at most 256 segments. With 255 entries the insert goes ahead and makes 256; with 256
     * it only shows the limit dialog. Selecting the position moves the selection onto the inserted
     * segment.
     */
    private void insertSegment(SegmentInfo segment, int position) {
        if (segments.size() < 256) {
            segments.add(position, segment);
            listView.getSelectionModel().select(position);
            id234677204.id142006137("Segment add: " + segment.id142006137());
        } else {
            showMaxSegmentsExceeded();
        }
    }


    private void sortDescending() {
        // Swapping the operands relative to sortAscending reverses the order of the id142006137
        // values.
        segments.sort((o1, o2) -> o2.id142006137().compareTo(o1.id142006137()));
    }

    private void sortAscending() {
        segments.sort((o1, o2) -> o1.id142006137().compareTo(o2.id142006137()));
    }

    /**
     * Removing the item drops it from the selection, so the row is reselected at its new index.
     * The first row cannot move up and is left alone.
     */
    private void moveUp() {
        var selectedItem = listView.getSelectionModel().getSelectedItem();
        if (selectedItem != null) {
            var index = segments.indexOf(selectedItem);
            if (index > 0) {
                var segment = segments.remove(index);
                segments.add(index - 1, segment);
                listView.getSelectionModel().select(index - 1);
            }
        }
    }

    private void moveDown() {
        var selectedItem = listView.getSelectionModel().getSelectedItem();
        var index = segments.indexOf(selectedItem);
        // An item that is not in the list gives an index of -1 and fails this range check, just as
        // the last row does.
        if (index >= 0 && index < segments.size() - 1) {
            var segment = segments.remove(index);
            segments.add(index + 1, segment);
            listView.getSelectionModel().select(index + 1);
        }

    }

    /**
     * Ids start at 3. Each id is shifted down by 3 and the sorted list is scanned for the first
     * position whose value differs from that position; the result is shifted back up. For ids 3, 4
     * and 6 the shifted list is 0, 1, 3, the scan stops at 2 and 5 is returned. For 3, 4 and 5 the
     * scan runs off the end and 6 is returned, and an empty list gives 3.
     */
    private int nextSegmentId() {
        var ids = segments.stream().map(s -> s.id1986286646() - 3).sorted().toList();
        int nextId;
        for (nextId = 0; nextId < ids.size(); nextId++) {
            if (ids.get(nextId) != nextId) {
                break;
            }
        }
        return nextId + 3; // Add back the offset
    }

    private void showMaxSegmentsExceeded() {
        var title = id1986286646.id1986286646("configuration.segment.max_segments_exceeded.title");
        // The 256 here is passed into the localized message text, matching the limit checked in
        // insertSegment.
        var message = id1986286646.id1986286646("configuration.segment.max_segments_exceeded.content", 256);
        id247932021.id142006137(uk.co.mivotor.utils.V.g.id142006137.id1986286646(rootPane), title, message);
    }
}
