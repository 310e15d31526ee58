/*
 * Edits an observable list of segments in place through a ListView. A toolbar sorts the list by
 * name and moves the selected segment up or down, and a bottom row adds, duplicates and deletes
 * segments. A new or copied segment gets a unique name and the lowest free idx from 3 upward, and
 * no insert happens once the list holds 250 segments. Deleting a segment whose idx some AI prompts
 * match asks for confirmation first, then sets that prompt value to 1. Every selection change goes
 * to the consumer given to setSelectionListener, which must be set before any selection happens.
 */
package uk.co.mivotor.seospider.ui.crawl_config.segments;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderSegmentsConfig;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.progress.Action;

/**
 * Segments list view. Shows all segments with a toolbar for sorting and moving them, plus
 * add/delete/duplicate actions.
 *
 * <p>The segments list passed in is modified in place.</p>
 */
class SegmentsConfigView {
    private static final Logger log = LogManager.getLogger(SegmentsConfigView.class);
    private static final AnalyticsTracker tracker = new AnalyticsTracker("Segments Config UI");

    private final Node root;
    private final ListView<SegmentInfo> masterList;
    private final ObservableList<SegmentInfo> segments; // mutated in place
    private final SpiderConfigPersistableState config;
    /**
     * Called on every selection change and before a duplicate is made. It is not null-checked, so
     * it must be set before the list selects anything.
     */
    private Consumer<SegmentInfo> selectionListener;

    SegmentsConfigView(final ObservableList<SegmentInfo> segments,
                       final SpiderConfigPersistableState config) {
        this.segments = segments;
        this.config = config;

        // The ListView is backed directly by segments, so the adds, removes, moves and sorts below
        // appear in the list without a manual refresh.
        this.masterList = new ListView<>(segments);
        masterList.setId("segments_config_master_list_id");
        masterList.setCellFactory(lv -> new SegmentListCell());
        if (!segments.isEmpty()) {
            // Deferred so the first selection happens after the listener below is attached and
            // after a setSelectionListener call made in the same event, so the first segment is
            // reported to it.
            Platform.runLater(() -> masterList.getSelectionModel().selectFirst());
        }

        final BorderPane pane = new BorderPane();

        final ToolBar toolbar = new ToolBar();
        final Button sortDesc = new ButtonBuilder()
            .graphic(Icon.ARROW_UP_Z_A)
            .tooltip(Messages.translate("configuration.segments.sort_descending"))
            .eventHandler(this::sortDescending)
            .build();
        final Button sortAsc = new ButtonBuilder()
            .graphic(Icon.ARROW_DOWN_A_Z)
            .tooltip(Messages.translate("configuration.segments.sort_ascending"))
            .eventHandler(this::sortAscending)
            .build();
        final Button moveUp = new ButtonBuilder()
            .graphic(FontAwesome.Glyph.ANGLE_UP)
            .tooltip(Messages.translate("configuration.segments.move_up"))
            .eventHandler(this::moveUp)
            .id("segments_config_move_up_button_id")
            .build();
        final Button moveDown = new ButtonBuilder()
            .graphic(FontAwesome.Glyph.ANGLE_DOWN)
            .tooltip(Messages.translate("configuration.segments.move_down"))
            .eventHandler(this::moveDown)
            .id("segments_config_move_down_button_id")
            .build();
        toolbar.getItems().add(sortAsc);
        toolbar.getItems().add(sortDesc);
        // The two growing spacers push the move buttons to the right end and leave the sort
        // buttons on the left.
        toolbar.getItems().add(Spacers.hgrowSpacer(Priority.ALWAYS));
        toolbar.getItems().add(Spacers.hgrowSpacer(Priority.ALWAYS));
        toolbar.getItems().add(moveDown);
        toolbar.getItems().add(moveUp);
        toolbar.getStyleClass().add("thin-border-bottomless");
        pane.setTop(toolbar);

        pane.setCenter(masterList);

        final Button deleteButton = new ButtonBuilder()
            .id(JavaFxIds.fromUserFacingString(UiStrings.translate("button.delete")))
            .graphic(FontAwesome.Glyph.TRASH)
            .eventHandler(this::deleteSegment)
            .isDangerous()
            .compact()
            .build();
        final Button addButton = new ButtonBuilder()
            .text(UiStrings.translate("button.add"))
            .id(JavaFxIds.fromUserFacingString(UiStrings.translate("button.add")))
            .graphic(FontAwesome.Glyph.PLUS)
            .eventHandler(this::addSegment)
            .build();
        final Button duplicateButton = new ButtonBuilder()
            .graphic(FontAwesome.Glyph.COPY)
            .eventHandler(this::duplicateSegment)
            .compact()
            .build();

        // Delete and duplicate need a selected segment, so they are enabled only while one is
        // selected; the listener also receives null when the selection is cleared.
        masterList.getSelectionModel().selectedItemProperty().addListener((obs, old, v) -> {
            final boolean enabled = v != null;
            deleteButton.setDisable(!enabled);
            duplicateButton.setDisable(!enabled);
            if (v != null) log.info("Selected segment: {}", v.getName());
            selectionListener.accept(v);
        });
        pane.setBottom(new ButtonRowBuilder()
            .addLeft(deleteButton).addRight(duplicateButton, addButton)
            .setPadding(new Insets(5))
            .setEmbedded().setBordered()
            .build());

        this.root = pane;
    }

    final Node getRoot() {
        return root;
    }

    final void setSelectionListener(final Consumer<SegmentInfo> selectionListener) {
        this.selectionListener = selectionListener;
    }

    final Action getRefreshAction() {
        // Redraws the cells, for when fields of a segment change outside the list, since the
        // ListView only observes list membership and order.
        return masterList::refresh;
    }

    // ===== Lifecycle actions =====

    private void addSegment() {
        tracker.track("Add");
        final String newName = SpiderSegmentsConfig.makeUniqueName(Messages.translate("configuration.segment.default_name"), segments);
        final SegmentInfo newSegment = new SegmentInfo(findFreeId(), newName);
        // Appends at the end of the list and selects the new segment; insertSegment refuses the
        // insert at 250 segments.
        insertSegment(newSegment, segments.size());
    }

    private void deleteSegment() {
        tracker.track("Delete");
        final SegmentInfo toDelete = masterList.getSelectionModel().getSelectedItem();
        if (toDelete == null) {
            return;
        }

        // Scans every provider's prompts for those whose getMaxTokens value equals the segment's
        // idx, and keeps each match with its provider name for the confirmation text.
        final List<SegmentAiUsage> usages = new ArrayList<>();
        for (final AiProvider provider : AiProviders.getProviders()) {
            final var conf = provider.getAiConfig(config);
            for (int i = 0; i < conf.getPromptCount(); i++) {
                final var prompt = conf.getPrompt(i);
                if (prompt.getMaxTokens() == toDelete.getIdx()) {
                    usages.add(new SegmentAiUsage(provider.getName(), prompt));
                }
            }
        }

        // Confirmation is asked only when some prompt matches; a segment no prompt matches is
        // deleted without asking.
        if (!usages.isEmpty()) {
            final boolean doDelete = ConfirmDialog.confirm(
                FxThreads.findOwnerWindow(root),
                Messages.translate("configuration.segment.delete_used_by_ai.title"),
                Messages.translate("configuration.segment.delete_used_by_ai.message", toDelete.getName(), usages.stream().map(SegmentAiUsage::toString).collect(Collectors.joining("\n")))
            );
            if (!doDelete) {
                return;
            }
        }

        log.info("Deleting segment: {}, used by prompts: {}", toDelete.getName(), usages);
        // prompts that used the deleted segment fall back to segment index 1
        usages.forEach(ai -> ai.info().setMaxTokens(1));
        // getItems is the segments list this view was built on, so this removes the segment from
        // that list; the prompts were reset just before.
        masterList.getItems().remove(toDelete);
    }

    private void duplicateSegment() {
        tracker.track("Duplicate");
        final SegmentInfo original = masterList.getSelectionModel().getSelectedItem();
        if (original == null) {
            return;
        }

        log.info("Duplicating segment: {}", original);

        // notify the listener of the current selection before copying it
        selectionListener.accept(original);

        // The copy gets a unique name and a fresh idx, so it never shares an idx with the
        // original.
        final SegmentInfo clone = new SegmentInfo(original);
        clone.setName(SpiderSegmentsConfig.makeUniqueName(original.getName(), segments));
        clone.setIdx(findFreeId());
        // Inserts directly below the selected row: a selection at index 2 puts the copy at index
        // 3, and insertSegment then selects it.
        insertSegment(clone, masterList.getSelectionModel().getSelectedIndex() + 1);
    }

    private void insertSegment(final SegmentInfo toAdd, final int idx) {
        // Add and duplicate both pass through here, so neither can make the list grow beyond 250
        // segments; at the limit an alert is shown and nothing is inserted.
        if (segments.size() >= 250) {
            showMaxSegmentsExceeded();
            return;
        }

        log.info("Adding segment: {}", toAdd.getName());
        segments.add(idx, toAdd);
        // Selecting the inserted row fires the selection listener, so the caller receives the new
        // segment.
        masterList.getSelectionModel().select(idx);
    }

    // ===== Reordering =====

    private void sortDescending() {
        tracker.track("Sort segments descending");
        // Swapping the operands gives Z-to-A order; String.compareTo is case-sensitive, so every
        // uppercase letter sorts before every lowercase one.
        segments.sort((o1, o2) -> o2.getName().compareTo(o1.getName()));
    }

    private void sortAscending() {
        tracker.track("Sort segments ascending");
        segments.sort(Comparator.comparing(SegmentInfo::getName));
    }

    private void moveUp() {
        tracker.track("Move segment up");
        final SegmentInfo selected = masterList.getSelectionModel().getSelectedItem();
        if (selected == null) return;
        // indexOf returns the first equal element. The move is a remove followed by an add, and
        // the item is then re-selected at its new index, because removing it disturbs the
        // selection.
        final int index = segments.indexOf(selected);
        // Index 0 is already at the top, so nothing moves.
        if (index > 0) {
            final SegmentInfo item = segments.remove(index);
            segments.add(index - 1, item);
            masterList.getSelectionModel().select(index - 1);
        }
    }

    private void moveDown() {
        tracker.track("Move segment down");
        final SegmentInfo selected = masterList.getSelectionModel().getSelectedItem();
        if (selected == null) return;
        final int index = segments.indexOf(selected);
        // The last row, at index size - 1, cannot move further down.
        if (index < segments.size() - 1) {
            final SegmentInfo item = segments.remove(index);
            segments.add(index + 1, item);
            masterList.getSelectionModel().select(index + 1);
        }
    }

    // ===== Helpers =====

    // find the lowest free index (starting at 3) not already in use
    private int findFreeId() {
        // Shifts each idx down by 3 and sorts the results, then walks from 0 until a slot does not
        // hold its own position. For example, idxs 3, 4 and 6 become 0, 1 and 3; the walk stops at
        // 2 and the method returns 5. An empty list returns 3.
        final List<Integer> indexes = segments.stream()
                                              .map(SegmentInfo::getIdx)
                                              .map(i -> i - 3)
                                              .sorted()
                                              .toList();
        int calculatedIdx = 0;
        while (calculatedIdx < indexes.size()
               && indexes.get(calculatedIdx) == calculatedIdx) {
            calculatedIdx++;
        }
        return calculatedIdx + 3;
    }

    private void showMaxSegmentsExceeded() {
        // Shows the same 250 limit that insertSegment enforces as the message argument, and blocks
        // until the user dismisses the alert.
        AlertDialogs2.showAndWait(
            FxThreads.findOwnerWindow(root),
            Messages.translate("configuration.segment.max_segments_exceeded.title"),
            Messages.translate("configuration.segment.max_segments_exceeded.content", 250)
        );
    }
}
