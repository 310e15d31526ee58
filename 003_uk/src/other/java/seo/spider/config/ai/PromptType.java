package seo.spider.config.ai;

import java.util.function.BiFunction;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Chooses how prompt text is produced: SIMPLE pairs the prompt with one target's content via
 * describe, and ADVANCED fills placeholders via buildPrompt.
 */
public enum PromptType {
    SIMPLE(AiPromptTargets::describe),
    ADVANCED(AiPromptTargets::buildPrompt),
    ;

    private final BiFunction<AiInfo<?>, AbstractCacheableData, String> mPromptFactory;

    PromptType(BiFunction<AiInfo<?>, AbstractCacheableData, String> promptFactory){
        mPromptFactory = promptFactory;
    }

    /**
     * This applies the function stored for the constant to the model and the page data.
     */
    public final String build(AiInfo<?> aiInfo, AbstractCacheableData data){
        return mPromptFactory.apply(aiInfo, data);
    }
}
