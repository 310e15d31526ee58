/*
 * A prompt target for the custom JavaScript snippet at zero-based index mIdx, with the token
 * CUSTOM_JAVASCRIPT followed by mIdx+1 and content type ALL. Its value is the snippet's name, or a
 * numbered default label. Its content is that snippet's results for the link, joined with commas.
 * Validation returns a single Verdict from checks in priority order, or SUCCESS.
 */
package seo.spider.config.ai;

import java.util.List;
import java.util.stream.Collectors;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.custom.javascript.CustomJavaScriptType;
import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Verdict;

public final class CustomJavaScriptAiPromptTarget extends AiPromptTarget {
    private static final long serialVersionUID = 1L;

    private final int mIdx;
    public CustomJavaScriptAiPromptTarget(int mIdx) {
        super(
                AiPromptTargetContentType.ALL,
                "configuration.ai.html_prompt_target.custom_javascript",
                "CUSTOM_JAVASCRIPT"+(mIdx+1),
                (config) -> config.getCustomJavaScriptConfig().size() > mIdx?
                        config.getCustomJavaScriptConfig().get(mIdx).getName()
                        :Messages.format("table.column.custom_javascript.base", mIdx+1),
                (info, url) -> {
                    String content = "";
                    // A missing results entry gives null, which keeps the content empty.
                    List<String> data = url.getCustomJavaScriptResults().get(mIdx);
                    if(data != null){
                        content = data.stream().collect(Collectors.joining(", "));
                    }
                    return content;
                },
                (info, config) -> {
                    Verdict verdict = Verdict.SUCCESS;
                    SpiderCustomJavaScriptConfig javaScriptConfig = config.getCustomJavaScriptConfig();
                    boolean not_configured = mIdx+1 > javaScriptConfig.size();
                    // Each flag that reads get(mIdx) is guarded by !not_configured, so
                    // short-circuiting keeps the lookup in range.
                    boolean badly_configured = !not_configured && javaScriptConfig.get(mIdx).getValidationResult().hasError();
                    boolean spider_rendering = config.getCrawlConfig().getCrawlerMode() == CrawlerMode.RENDER;
                    boolean wrong_type = !not_configured && javaScriptConfig.get(mIdx).getType() != CustomJavaScriptType.EXTRACTION;
                    // This checks whether the model accepts the snippet's own content type.
                    boolean wrong_content_type = !not_configured && !info.getModel().supportsContentType(javaScriptConfig.get(mIdx).getContentType());
                    // The first failing check wins: outside render mode only the rendering message
                    // appears, even if the snippet is also missing.
                    if(!spider_rendering){
                        verdict = Verdict.fail(Messages.get("configuration.ai.config.validation.rendering.not_configured"));
                    }else if(not_configured){
                        verdict = Verdict.fail(Messages.get("configuration.ai.config.validation.custom_javascript.not_configured"));
                    }else if(badly_configured){
                        verdict = Verdict.fail(Messages.format("configuration.ai.config.validation.custom_javascript.invalid", javaScriptConfig.get(mIdx).getValidationResult().getErrorMessage()));
                    }else if(wrong_type){
                        verdict = Verdict.fail(Messages.get("configuration.ai.config.validation.custom_javascript.wrong_type"));
                    }else if(wrong_content_type){
                        verdict = Verdict.fail(Messages.get("configuration.ai.config.validation.custom_javascript.wrong_contenttype"));
                    }
                    return verdict;
                }

        );
        // The lambdas capture the constructor parameter, so assigning the field after super is
        // enough.
        this.mIdx = mIdx;
    }
}
