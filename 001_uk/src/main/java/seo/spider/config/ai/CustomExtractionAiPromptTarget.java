/*
 * A prompt target for the custom extractor at zero-based index mIdx, with the token
 * CUSTOM_EXTRACTOR followed by mIdx+1, so index 0 gives CUSTOM_EXTRACTOR1. Its value is the
 * configured extractor's name, or a numbered default label. Its content is read from the link's
 * headings map at mIdx. Validation yields two bound actions whose conditions recompute whenever
 * the extraction config's change count changes.
 */
package seo.spider.config.ai;

import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;

import seo.spider.config.SpiderCustomExtractionConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.actions.BoundAction;

public final class CustomExtractionAiPromptTarget extends AiPromptTarget {
    private static final long serialVersionUID = 1L;
    private final int mIdx;
    public CustomExtractionAiPromptTarget(int mIdx) {
        super(
                AiPromptTargetContentType.HTML,
                "configuration.ai.html_prompt_target.custom_extraction",
                "CUSTOM_EXTRACTOR"+(mIdx+1),
                (config) -> config.getCustomExtractionConfig().getFilterCount() > mIdx?
                        config.getCustomExtractionConfig().getFilter(mIdx).getName()
                        :Messages.translate("table.column.custom_extraction.base", mIdx+1),
                (info, url) -> {
                    String content = "";
                    // A missing map entry gives null, which leaves the content empty.
                    List<String> data = url.getHeadingsByLevel().get(mIdx);
                    if(data != null){
                        // Entries are joined with a comma and space, so ["a", "b"] becomes "a, b".
                        content = data.stream().collect(Collectors.joining(", "));
                    }
                    return content;
                },
                (text, info, config) -> {
                    final SpiderCustomExtractionConfig extractionConfig = config.getCustomExtractionConfig();
                    // Index 2 needs at least three configured extractors. The validity check runs
                    // only when one exists, so getFilter(mIdx) never goes out of range.
                    final BooleanBinding configured = Bindings.createBooleanBinding(
                            () -> mIdx+1 <= extractionConfig.getFilterCount(),
                            extractionConfig.changeCountProperty());
                    // This is true while the extractor is unconfigured, so a missing extractor
                    // fails only the first check rather than both.
                    final BooleanBinding wellConfigured = Bindings.createBooleanBinding(
                            () -> !configured.get() || extractionConfig.getFilter(mIdx).isValid(),
                            extractionConfig.changeCountProperty());
                    // Only the first action also gets a message from
                    // AiPromptMessages.customExtractorMissing for the prompt text and index, plus
                    // BoundAction.NO_OP.
                    return List.of(
                            BoundAction.fromCondition(configured,
                                    Messages.translate("configuration.ai.config.validation.custom_extraction.not_configured"),
                                    AiPromptMessages.customExtractorMissing(text, mIdx),
                                    BoundAction.NO_OP),
                            BoundAction.fromCondition(wellConfigured,
                                    Messages.translate("configuration.ai.config.validation.custom_extraction.badly_configured")));
                }

        );
        // The lambdas above capture the constructor parameter, not this field, because the field
        // cannot be read before super returns.
        this.mIdx = mIdx;
    }

    public final int getIndex() {
        return mIdx;
    }
}
