/*
 * Shows an AI prompt text field with a configuration button that opens a modal editor dialog for
 * the same prompt. Typing in the field writes the prompt to aiInfo at once and calls onChange. The
 * dialog holds a code editor, a segment dropdown, a simple/advanced checkbox and a target dropdown
 * that inserts placeholders. Its checkbox and segment choices are written to the working object
 * info from aiInfo.id2017611188(). In the OK handler, the editor text goes back to the field, the
 * prompt type and segment are copied from info to aiInfo, and onApply runs.
 */
package uk.co.mivotor.seospider.ui.crawl_config.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.tools.Borders;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.PromptType;

final class AdvancedPromptDialog<T extends AiInfo<T>> extends uk.co.mivotor.utils.V.a.id1986286646 {

    private final T aiInfo;
    private final SpiderConfigPersistableState config;

    private final uk.co.mivotor.utils.V.k.id247932021 editorHost;
    private final uk.co.mivotor.utils.utils.id649765253 context;
    private final uk.co.mivotor.utils.q.id142006137 onApply;

    /**
     * onChange is used only by the listener set up below and is not kept, while onApply is stored
     * for the dialog's OK handler.
     */
    AdvancedPromptDialog(final T aiInfo,
                         final SpiderConfigPersistableState config,
                         final uk.co.mivotor.utils.utils.id649765253 context,
                         final uk.co.mivotor.utils.V.k.id247932021 editorHost,
                         final uk.co.mivotor.utils.q.id142006137 onChange,
                         final uk.co.mivotor.utils.q.id142006137 onApply) {
        super("configuration_ai_prompt_textfield", true, FontAwesome.Glyph.COG);
        this.aiInfo = aiInfo;
        this.config = config;
        this.context = context;
        this.editorHost = editorHost;
        this.onApply = onApply;

        HBox.setHgrow(id1986286646(), Priority.ALWAYS);
        id1986286646(aiInfo.id185793919());
        id142006137(85.0);
        id185793919(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.name.prompt.tooltip"));
        id406866189(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.name.prompt.config_button.tooltip"));
        id142006137(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.name.prompt.placeholder"));

        // Every change of the observed value is written into aiInfo.id142006137 and reported
        // through onChange, so edits made without opening the dialog take effect immediately.
        id406866189().addListener((base, old, current) -> {
            aiInfo.id142006137(current);
            onChange.call();
        });
    }

    /**
     * Builds a new dialog on each call; the editor starts from the current id185793919() value,
     * and nothing reaches aiInfo unless OK passes validation.
     */
    @Override
    protected final void id1986286646(final Node anchor) {

        // All dialog controls write into info; aiInfo only receives prompt type and segment from
        // info inside the OK handler.
        final var info = aiInfo.id2017611188();

        final var editor = new uk.co.mivotor.utils.ace_editor.id1986286646(context, "ai_prompt", editorHost, "ace/mode/ai_prompt")
            .id185793919(false)
            .id406866189(false)
            .id142006137(true)
            .id142006137();

        editor.getEditorNode().setPrefSize(584, 300);

        // The initial text is set in the callback given to start rather than right after
        // construction.
        editor.start(() -> editor.setText(id185793919()));

        // Pane
        final var mainPane = new BorderPane();

        // AI Target selection
        final var targetList = seo.spider.config.ai.id1434253325.id1986286646(aiInfo.id142006137());
        final var targetsDropdown = new uk.co.mivotor.utils.V.a.id414690076<>(
            targetList,
            promptTarget -> promptTarget.id1986286646(config),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.prompt_dialog.advanced_dropdown.text")
        );
        // Picking a target pastes its id185793919() wrapped in braces at the cursor (a name X
        // becomes "{X}") and refocuses the editor so typing continues there.
        targetsDropdown.id1986286646(promptTarget -> {
            editor.pasteText("{" + promptTarget.id185793919() + "}");
            editor.getEditorNode().requestFocus();
        });
        targetsDropdown.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.html_prompt_target.dropdown.tooltip"));

        targetsDropdown.id142006137("configuration_ai_prompt_target");
        targetsDropdown.id1986286646(300.0);

        var segmentsDropdown = segmentsDropdown(info);

        // Advanced choice
        final var advancedLabel = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.prompt_dialog.advanced.label");
        // Runs on each checkbox change: the target dropdown is enabled only in advanced mode, and
        // the prompt type is recorded on info, not on aiInfo.
        Consumer<Boolean> selection = advanced -> {
            editor.getEditorNode().requestFocus();

            final var scope = targetsDropdown.id1986286646();
            scope.setDisable(!advanced);

            info.id1986286646(advanced ? PromptType.ADVANCED : PromptType.SIMPLE);
        };

        // Sets the starting enabled state by the same rule as selection, using aiInfo's current
        // prompt type.
        targetsDropdown.id1986286646().setDisable(aiInfo.id() == PromptType.SIMPLE);
        var advancedLabelCB = uk.co.mivotor.utils.V.a.id762949364.id1986286646(advancedLabel,
                aiInfo.id() == PromptType.ADVANCED, selection);

        // Info notice
        var infoLabel = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.prompt_dialog.info");
        Node infoIcon = uk.co.mivotor.utils.V.a.id1248119542.id1986286646(uk.co.mivotor.utils.V.a.id1801461608.INFO, infoLabel);

        // Header
        HBox hbox = new HBox(5);
        final var children = hbox.getChildren();
        children.addAll(advancedLabelCB, uk.co.mivotor.utils.V.g.b.id185793919.id142006137(), targetsDropdown.id1986286646());

        VBox header = new VBox(5);
        header.setPrefWidth(584);
        final var headerChildren = header.getChildren();
        headerChildren.addAll(infoIcon, segmentsDropdown.id1986286646(), hbox);

        mainPane.setTop(header);

        final var mainSingleSelectionWrap = Borders.wrap(editor.getEditorNode())
            .lineBorder()
            .outerPadding(8, 0, 0, 0)
            .innerPadding(0)
            .buildAll();
        mainPane.setCenter(mainSingleSelectionWrap);

        // On OK, the editor text replaces the field value before the prompt type and segment are
        // copied from info to aiInfo, so onApply sees all three updated.
        final var builder = new uk.co.mivotor.utils.V.c.id1986286646<ButtonType>(
            uk.co.mivotor.utils.V.g.id142006137.id1986286646(id1986286646()),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.prompt_dialog.title"),
            mainPane
        ).id1986286646(584, 300)
            .id1986286646(ButtonType.OK, ButtonType.CANCEL)
            .id1986286646((Consumer<ButtonType>) (result) -> {
                if (result == ButtonType.OK) {
                    final var clone = info;
                    final var rawText = editor.getText();
                    id1986286646(rawText);
                    aiInfo.id1986286646(clone.id());
                    aiInfo.id1986286646(clone.id234677204());
                    onApply.call();
                }
            })
            .id1986286646()
            .id142006137();

        // An ACTION event filter on a dialog button runs before the dialog's own handling, so
        // consuming the event keeps the dialog open and skips the OK result handler.
        Node okNode = builder.id406866189().getDialogPane().lookupButton(ButtonType.OK);
        okNode.setId("configuration_ai_advanced_prompt_ok_button");
        okNode.addEventFilter(
            ActionEvent.ACTION, e -> {
                var currentAi = info;
                // The editor text is copied into info first so the check below validates what the
                // user sees, not the text the dialog opened with.
                currentAi.id142006137(editor.getText());
                // Only advanced prompts for non-image content are checked; when
                // id499292051.id1986286646 gives an empty result, a message is shown and OK is
                // blocked.
                if (currentAi.id() == PromptType.ADVANCED) {
                    if (currentAi.id142006137() != AiContentType.IMAGE) {
                        final var inValidResponse = uk.co.mivotor.seospider.api.ai.id499292051.id1986286646(currentAi)
                            .isEmpty();
                        if (inValidResponse) {
                            uk.co.mivotor.utils.V.c.b.id247932021.id185793919(
                                uk.co.mivotor.utils.V.g.id142006137.id1986286646(editor.getEditorNode()),
                                uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.prompt_dialog.invalid_advanced_prompt.header"),
                                uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.prompt_dialog.invalid_advanced_prompt.msg")
                            );
                            e.consume();
                        }
                    }
                }

            });
        Node cancelNode = builder.id406866189().getDialogPane().lookupButton(ButtonType.CANCEL);
        cancelNode.setId("configuration_ai_advanced_prompt_cancel_button");
        // Called only after both button IDs are set, since the buttons are looked up on the built
        // dialog.
        builder.id142006137();
        editor.getEditorNode().requestFocus();
    }


    /**
     * The list is the fixed entry SegmentInfo.id1986286646_2 followed by the during-crawl
     * segments, so list index i+1 holds segment i.
     */
    private uk.co.mivotor.utils.V.a.id1575318163<SegmentInfo> segmentsDropdown(AbstractAiInfo info) {
        final var segments = duringCrawlSegments();
        final var segmentList = new ArrayList<SegmentInfo>();
        segmentList.add(SegmentInfo.id1986286646_2);
        segmentList.addAll(segments);
        final var dropdown = new uk.co.mivotor.utils.V.a.id1575318163<>(
            segmentList,
            AdvancedPromptDialog::segmentName
        );

        // This runs only when at least one segment exists; index 0 is passed in Set.of(0).
        // Segments [A, B] give the list [fixed, A, B] with per-segment calls at indexes 2 and 3.
        if (segmentList.size() > 1) {
            dropdown.id1986286646(Set.of(0));
            // per-segment entries are placed at an offset of two in the dropdown
            for (int i = 0; i < segments.size(); i++) {
                dropdown.id1986286646(i + 2, uk.co.mivotor.seospider.M.id.id1986286646(segments.get(i)));
            }
        }

        dropdown.id1986286646("configuration_ai_segments_dropdown");
        dropdown.id142006137(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.segments.dropdown.tooltip"));
        // Preselects the entry whose id1986286646() equals aiInfo.id234677204(). If aiInfo's value
        // matches no listed entry, the fixed first entry is chosen.
        final var defaultSelectedSegment = dropdown.id234677204()
                .stream()
                .filter(s -> s.id1986286646() == aiInfo.id234677204())
                .findFirst()
                .orElse(SegmentInfo.id1986286646_2);
        dropdown.id1986286646(defaultSelectedSegment);
        dropdown.id1986286646(uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.CHART_PIE));
        // A new choice stores the segment's id1986286646() on info; the OK handler later copies
        // info.id234677204() to aiInfo.
        dropdown.id1986286646((Consumer<SegmentInfo>) s -> {
            info.id1986286646(s.id1986286646());
        });
        return dropdown;
    }

    /**
     * Keeps only segments whose processing stage is DURING_CRAWL, in the order config returns
     * them.
     */
    private List<SegmentInfo> duringCrawlSegments() {
        return config.id572566409()
                .id185793919()
                .stream()
                .filter(s -> {
                    if (s.id() == SegmentInfo.SegmentProcessingStage.DURING_CRAWL) {
                        return true;
                    }
                    return false;
                })
                .toList();

    }

    /**
     * The entry whose id1986286646() is 1 shows a translated default label; every other entry
     * shows its own id142006137().
     */
    private static String segmentName(SegmentInfo segmentInfo) {
        return segmentInfo.id1986286646() == 1 ?
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.segments.dropdown.default") :
            segmentInfo.id142006137();
    }
}
