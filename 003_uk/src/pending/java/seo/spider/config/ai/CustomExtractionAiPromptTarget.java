package seo.spider.config.ai;

import java.util.List;
import java.util.stream.Collectors;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.BooleanWithReason;

/**
 * Target for the custom extractor at zero-based index mIdx. The token and default label are
 * one-based, so index 0 gives "CUSTOM_EXTRACTOR1".
 */
public final class CustomExtractionAiPromptTarget extends AiPromptTarget {
    private static final long serialVersionUID = 1L;
    private final int mIdx;
    public CustomExtractionAiPromptTarget(int mIdx) {
        super(
                AiPromptTargetContentType.HTML,
                "configuration.ai.html_prompt_target.custom_extraction",
                "CUSTOM_EXTRACTOR"+(mIdx+1),
                (config) -> config.getCustomExtractionConfig().size() > mIdx?
                        config.getCustomExtractionConfig().get(mIdx).getName()
                        :Messages.translate("table.column.custom_extraction.base", mIdx+1),
                (info, url) -> {
                    String content = "";
                    // A null result list gives empty content. Several values are joined with ", ",
                    // e.g. ["a", "b"] gives "a, b".
                    List<String> data = url.getCustomExtractionResults().get(mIdx);
                    if(data != null){
                        content = data.stream().collect(Collectors.joining(", "));
                    }
                    return content;
                },
                (info, config) -> {
                    BooleanWithReason verdict = BooleanWithReason.SUCCESS;
                    // Index 2 needs at least three configured extractors. The validity check runs
                    // only when one exists, so get(mIdx) never goes out of range.
                    boolean not_configured = mIdx+1 > config.getCustomExtractionConfig().size();
                    boolean badly_configured = !not_configured && !config.getCustomExtractionConfig().get(mIdx).isValid();
                    if(not_configured){
                        verdict = BooleanWithReason.createFalse(Messages.translate("configuration.ai.config.validation.custom_extraction.not_configured"));
                    }else if(badly_configured){
                        verdict = BooleanWithReason.createFalse(Messages.translate("configuration.ai.config.validation.custom_extraction.badly_configured"));
                    }
                    return verdict;
                }

        );
        this.mIdx = mIdx;
    }
}
