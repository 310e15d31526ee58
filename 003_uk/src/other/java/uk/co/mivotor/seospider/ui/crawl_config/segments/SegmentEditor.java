/*
 * Builds and runs the editing area for whichever segment is selected in the list: a toolbar with a
 * name field, a colour picker and a tester button above a query editor. Each selection goes
 * through setSegment, which rebuilds the whole editor pane. Name and colour edits are written
 * straight into the segment. The query text is copied in only when updateSegmentStage runs, which
 * also derives the segment's processing stage from the columns it references. setChangeListener
 * has to be called before a name is typed, because the name listener calls onChange without a null
 * check.
 */
package uk.co.mivotor.seospider.ui.crawl_config.segments;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.StringUtils;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.seospider.ui.editor.SegmentQueryEditor;
import uk.co.mivotor.seospider.ui.crawl_config.filters.ColumnTabFactory;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.ui.ColourConverter;
import uk.co.mivotor.utils.ui.dialogs.alerts.ConfirmDialog;
import uk.co.mivotor.utils.ui.nodes.WindowUtils;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.glyph.GlyphSize;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.utils.AppDirs;

final class SegmentEditor {
    private final SpiderConfigPersistableState config;
    private final SystemLevelConfig stateStore;
    private final AppDirs uiContext;
    private final BorderPane pane = new BorderPane();

    private SegmentQueryEditor<AbstractLink, QueryColumn<AbstractLink>> segmentView;
    private SegmentInfo segment;
    private VoidCallback onChange;
    /**
     * Last value passed to setSegment, including null, so refresh can rebuild the same view.
     */
    private SegmentInfo selectedSegment;

    SegmentEditor(SpiderConfigPersistableState config, SystemLevelConfig stateStore, AppDirs uiContext) {
        this.config = config;
        this.stateStore = stateStore;
        this.uiContext = uiContext;
        pane.setPrefSize(960.0, 500.0);
    }

    final Node getNode() {
        return pane;
    }

    /**
     * Rebuilding through setSegment first flushes the open query into the current segment, so
     * typed text is not lost by the refresh.
     */
    final void refresh() {
        setSegment(selectedSegment);
    }

    final Consumer<SegmentInfo> selectionHandler() {
        return this::setSegment;
    }

    final void setChangeListener(VoidCallback onChange) {
        this.onChange = onChange;
    }

    /**
     * Does nothing while no segment is shown; otherwise copies the editor's query into the segment
     * and picks its stage from the column names it mentions.
     */
    final void updateSegmentStage() {
        if (segmentView != null) {
            String definition = segmentView.getQuery();
            segment.setDefinition(definition);

            // Columns referenced as [Name] decide at which stage the segment can be evaluated
            Set apiColumnNames = ColumnTabFactory.apiColumns(config).stream().map(tab ->
                    tab.getColumn().getDescription()).collect(Collectors.toSet());
            Set processingColumnNames = ColumnTabFactory.extraColumns().stream().map(tab ->
                    tab.getColumn().getDescription()).collect(Collectors.toSet());
            // Returns null when there is no bracketed text, hence the empty-list fallback; for
            // example "[Status Code] = 200" yields the single name Status Code.
            String[] referencedColumns = StringUtils.substringsBetween(definition, "[", "]");
            List columnsInSegment = referencedColumns == null ? Collections.emptyList() : Arrays.asList(referencedColumns);
            boolean isApiSegment = columnsInSegment.stream().anyMatch(apiColumnNames::contains);
            boolean isProcessingSegment = columnsInSegment.stream().anyMatch(processingColumnNames::contains);
            SegmentInfo.SegmentProcessingStage stage;
            // The later stage wins: a query naming both an API column and an extra column gets
            // AFTER_POST_CRAWL_ANALYSIS, and one naming only API columns gets AFTER_CRAWL. One
            // with no known column names, or no brackets at all, is evaluated DURING_CRAWL.
            if (isProcessingSegment) {
                stage = SegmentInfo.SegmentProcessingStage.AFTER_POST_CRAWL_ANALYSIS;
            } else if (isApiSegment) {
                stage = SegmentInfo.SegmentProcessingStage.AFTER_CRAWL;
            } else {
                stage = SegmentInfo.SegmentProcessingStage.DURING_CRAWL;
            }

            segment.setProcessingStage(stage);
        }
    }

    /**
     * Flushing first means the tester sees the query as typed, not as last stored; a blank query
     * shows a message dialog instead of the tester.
     */
    private void runTest() {
        updateSegmentStage();
        if (!segment.getDefinition().isBlank()) {
            SegmentTesterDialog.show(WindowUtils.windowOf(pane), stateStore, config, uiContext, segment);
        } else {
            ConfirmDialog.create(WindowUtils.windowOf(pane),
                    Messages.translate("configuration.segments.tester.invalid_segment.title"),
                    Messages.translate("configuration.segments.tester.invalid_segment.msg")).show();
        }
    }

    private void setSegment(SegmentInfo segmentInfo) {
        selectedSegment = segmentInfo;
        if (segmentInfo != null) {
            // Runs while segment still points at the previous selection, so the old segment keeps
            // its edited query and stage before the editor is replaced.
            updateSegmentStage();
            segment = segmentInfo;
            BorderPane editorPane = new BorderPane();
            ToolBar topBar;
            ObservableList toolbarItems = (topBar = new ToolBar()).getItems();
            Node[] toolbarNodes = new Node[3];

            TextField nameField;
            (nameField = new TextField(segmentInfo.getName())).setId("segments_config_segment_name_id");
            // Every keystroke renames the segment and notifies the list, so its cell text stays
            // current.
            nameField.textProperty().addListener((observable) -> {
                segmentInfo.setName(nameField.getText());
                onChange.call();
            });
            toolbarNodes[0] = new HBox(5.0D, new Node[]{new Label(Messages.translate("configuration.segment.segment_name") + ":"), nameField});
            ((HBox) toolbarNodes[0]).setAlignment(Pos.CENTER_LEFT);
            ColorPicker colorPicker = new ColorPicker(ColourConverter.toFxColor(segmentInfo.getColour()));
            // Only the segment's stored colour changes here; onChange is not called, so the list
            // is not told to redraw.
            colorPicker.valueProperty().addListener((observable, oldColour, newColour) -> {
                Color colour = colorPicker.getValue();
                UserEventLogger.logUserAction("segment colour picker. Colour: " + colour);
                segmentInfo.setColour(ColourConverter.fromFxColor(colour));
            });
            toolbarNodes[1] = colorPicker;
            toolbarNodes[2] = (new ButtonBuilder()).id("segment_tester_button").graphic(IconFonts.iconOfFont(Icon.PLAY, GlyphSize.TOOLBAR)).text(Messages.translate("configuration.segments.tester.button")).tooltip(Messages.translate("configuration.segments.tester.button.tooltip")).eventHandler(() -> runTest()).build();
            toolbarItems.addAll(toolbarNodes);
            topBar.getStyleClass().add("thin-border-bottomless");
            editorPane.setTop(topBar);
            // The column supplier is a lambda, so the extra, regular and API columns are gathered
            // and sorted each time the editor asks for them; the second supplier always offers the
            // base column.
            segmentView = new SegmentQueryEditor(segmentInfo.getDefinition(), () -> {
                SpiderConfigPersistableState state = this.config;
                var allColumns = ListUtils.union(ColumnTabFactory.extraColumns(),
                        ListUtils.union(ColumnTabFactory.columns(state), ColumnTabFactory.apiColumns(state)));
                Collections.sort(allColumns, (t1, t2) -> {
                    // The sort key is the title followed by the getName4 value, or that value
                    // alone when there is no title, so title "Api" with getName4 "Clicks" sorts as
                    // "ApiClicks".
                    String displayName1 = t1.getTitle() != null ? t1.getTitle() + t1.getColumn().getName4() : t1.getColumn().getName4();
                    String displayName2 = t2.getTitle() != null ? t2.getTitle() + t2.getColumn().getName4() : t2.getColumn().getName4();
                    return displayName1.compareTo(displayName2);
                });
                return allColumns;
            }, () -> {
                return Optional.of(ColumnTabFactory.baseColumn);
            });
            editorPane.setCenter(segmentView.getNode());
            pane.setCenter(editorPane);
        } else {
            // With nothing selected the view empties and both fields are cleared, which turns
            // updateSegmentStage into a no-op.
            pane.getChildren().clear();
            segment = null;
            segmentView = null;
        }
    }
}
