package uk.co.mivotor.seospider.ui.crawl_config.ai;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javafx.beans.binding.Bindings;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiInfo;
import uk.co.mivotor.seospider.segments.SegmentBadges;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.actions.ActionText;
import uk.co.mivotor.utils.actions.BoundAction;

/**
 * Dropdown for selecting a segment as the AI prompt target.
 * <p>
 * Builds an enum dropdown of during-crawl segments with selection persistence and validation binding.
 */
final class AiSegmentSelector {

    private final AiInfo<?> aiInfo;
    private final SpiderConfigPersistableState persistableState;
    private final Action onChange;
    private final IntegerProperty segmentIdProperty;
    private final DropDown<SegmentInfo> segmentDropdown;

    /**
     * Creates a segment selector dropdown for AI prompt targeting.
     *
     * @param aiInfo the AI info to read/write the target segment index
     * @param persistableState persistable state for accessing segment configuration
     * @param onChange callback invoked when selection changes
     */
    AiSegmentSelector(AiInfo<?> aiInfo, SpiderConfigPersistableState persistableState, Action onChange) {
        this.aiInfo = aiInfo;
        this.persistableState = persistableState;
        this.onChange = onChange;
        // The selected segment id is stored in the aiInfo maxTokens field. The property mirrors it
        // so validation bindings recompute when the selection changes.
        this.segmentIdProperty = new SimpleIntegerProperty(aiInfo.getMaxTokens());

        // Index 0 always holds ALL_SEGMENT. The during-crawl segments follow in the order the
        // config returns them.
        List<SegmentInfo> dropdownItems = new ArrayList<>();
        dropdownItems.add(SegmentInfo.ALL_SEGMENT);
        dropdownItems.addAll(getDuringCrawlSegments());

        segmentDropdown = new DropDown<>(dropdownItems, AiSegmentSelector::getSegmentLabel);
        segmentDropdown.setId("configuration_ai_segments_dropdown");
        // The search entry comes first in the menu, before ALL and the segments.
        segmentDropdown.enableSearch();
        // With at least one real segment, the ALL entry at index 0 is shown but disabled. With
        // none, ALL stays the only entry and can be selected.
        if (dropdownItems.size() > 1) {
            segmentDropdown.setDisabledIndices(Set.of(0));
            // The list is fetched a second time. This gives the same result only if the segments
            // config does not change during construction.
            List<SegmentInfo> segments = getDuringCrawlSegments();
            for (int i = 0; i < segments.size(); i++) {
                // graphic positions are offset by two from the segment list index: the search
                // entry and ALL come first
                segmentDropdown.setGraphic(i + 2, SegmentBadges.badgeFor(segments.get(i)));
            }
        }

        segmentDropdown.setGraphic(IconFonts.iconOf(Icon.CHART_PIE));
        segmentDropdown.setTooltip(translate("configuration.ai.segments.dropdown.tooltip"));

        // The dropdown value, badge graphic and tooltip are set only when the stored id resolves.
        // Otherwise the dropdown keeps its defaults.
        findSelectedSegment().ifPresent(segment -> {
            segmentDropdown.setSelectedItem(segment);
            StackPane badge = SegmentBadges.badgeFor(segment);
            if (badge != null) {
                HBox graphicBox = new HBox(4.0, IconFonts.iconOf(Icon.CHART_PIE), badge);
                graphicBox.setAlignment(Pos.CENTER);
                segmentDropdown.setGraphic(graphicBox);
            }
            // The tooltip puts the segment label first, then a blank line, then the generic help
            // text.
            String tooltipText = getSegmentLabel(segment) + "\n\n" + translate("configuration.ai.segments.dropdown.tooltip");
            segmentDropdown.setTooltip(tooltipText);
        });
        // The change handler is attached last, so setting the initial value above does not write
        // back or fire onChange.
        segmentDropdown.setOnAction(this::selectSegment);
    }

    /**
     * Gets the dropdown node for embedding in a parent layout.
     *
     * @return the dropdown as a Node
     */
    final Node getView() {
        return segmentDropdown.getNode();
    }

    /**
     * Returns false only when there are no during-crawl segments while the stored segment id still resolves.
     *
     * @return false if there are no during-crawl segments and a selection is found, true otherwise
     */
    final boolean isValid() {
        // Example: with no during-crawl segments and a stored id of 1, ALL still resolves, so this
        // returns false. Any during-crawl segment makes it true.
        return !getDuringCrawlSegments().isEmpty() || findSelectedSegment().isEmpty();
    }

    /**
     * Creates a validation binding that highlights errors when the selected segment no longer exists.
     *
     * @return a bound action whose error text binds to the segment list and selection
     */
    final BoundAction createValidationBinding() {
        // The binding recomputes when either the stored id or the segments list changes. Its
        // action resets the selection to ALL.
        BoundAction error = new BoundAction(
                Bindings.createObjectBinding(() -> (findSelectedSegment().isEmpty()
                                ? Optional.of(persistableState.getSegmentsConfig().findSegmentByIdx(aiInfo.getMaxTokens())
                                        .map(AiSegmentSelector::buildValidationMessage)
                                        .orElseGet(() -> translate("configuration.ai.config.validation.segment.not_found")))
                                : Optional.<String>empty())
                                .map(ActionText::of)
                                .orElse(ActionText.empty()),
                        segmentIdProperty,
                        persistableState.getSegmentsConfig().revisionProperty()),
                () -> selectSegment(SegmentInfo.ALL_SEGMENT)
        );
        return error;
    }

    /**
     * Builds a user-facing validation message that explains the missing segment.
     *
     * @param segment the segment no longer available
     * @return a localized message for the validation warning
     */
    private static String buildValidationMessage(SegmentInfo segment) {
        // A blank query means the segment has no rules. Any other excluded segment is treated as
        // one that runs after the crawl.
        String message = segment.getQuery().isBlank()
                ? translate("configuration.ai.config.validation.segment.no_rules", segment.getName())
                : translate("configuration.ai.config.validation.segment.after_crawl", segment.getName());
        return message;
    }

    /**
     * Finds the segment currently referenced by aiInfo index.
     *
     * @return the selected segment if it still exists
     */
    private Optional<SegmentInfo> findSelectedSegment() {
        Optional<SegmentInfo> selectedSegment = Optional.empty();
        // The id 1 always maps to ALL, even when no during-crawl segments exist.
        if (aiInfo.getMaxTokens() == 1) {
            selectedSegment = Optional.of(SegmentInfo.ALL_SEGMENT);
        } else {
            List<SegmentInfo> segments = getDuringCrawlSegments();
            // Only during-crawl segments with a query can match. A duplicate idx resolves to the
            // first one in list order.
            selectedSegment = segments.stream()
                    .filter(segment -> {
                        boolean matches = false;
                        if (segment.getIdx() == aiInfo.getMaxTokens()) {
                            matches = true;
                        }
                        boolean result = matches;
                        return result;
                    })
                    .findFirst();
        }
        return selectedSegment;
    }

    /**
     * Updates the selected segment id on the model.
     *
     * @param selectedSegment the segment chosen in the dropdown
     */
    private void selectSegment(SegmentInfo selectedSegment) {
        // The model field is written before the property, so the bindings see the model already
        // updated when they recompute.
        aiInfo.setMaxTokens(selectedSegment.getIdx());
        segmentIdProperty.set(selectedSegment.getIdx());
        onChange.call();
    }

    /**
     * Returns during-crawl segments with stored query definitions.
     *
     * @return segments valid for AI processing
     */
    private List<SegmentInfo> getDuringCrawlSegments() {
        // Both filters must pass: the processing stage must be DURING_CRAWL and the query must not
        // be blank.
        List<SegmentInfo> result = persistableState.getSegmentsConfig().getSegments().stream()
                .filter(segment -> {
                    boolean keep = false;
                    if (segment.getProcessingStage() == SegmentInfo.SegmentProcessingStage.DURING_CRAWL) {
                        keep = true;
                    }
                    return keep;
                })
                .filter(segment -> {
                    boolean keep = false;
                    if (segment.getQuery().isBlank() == false) {
                        keep = true;
                    }
                    return keep;
                })
                .toList();
        return result;
    }

    /**
     * Formats a segment label for the dropdown.
     *
     * @param segment the segment to format
     * @return the display name for the dropdown
     */
    private static String getSegmentLabel(SegmentInfo segment) {
        String label = segment.getName();
        // The id 1 gets the translated default label instead of the segment's own name.
        if (segment.getIdx() == 1) {
            label = translate("configuration.ai.segments.dropdown.default");
        }
        return label;
    }
}
