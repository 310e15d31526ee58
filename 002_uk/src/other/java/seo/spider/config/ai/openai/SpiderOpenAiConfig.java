/*
 * Configuration holder for OpenAI presets; its own logic only converts an AiInfo into a new
 * OpenAiInfo copy.
 */
package seo.spider.config.ai.openai;

import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;

public class SpiderOpenAiConfig extends AbstractAiConfig {

    private static final long serialVersionUID = 1L;

    public SpiderOpenAiConfig() {
        super(100);
    }

    public SpiderOpenAiConfig(SpiderOpenAiConfig other) {
        super(other);
    }

    @Override
    protected final AbstractAiInfo id1986286646(AiInfo info) {
        // Passing any AiInfo other than an OpenAiInfo throws ClassCastException at this cast.
        OpenAiInfo openAiInfo = (OpenAiInfo) info;

        return new OpenAiInfo(openAiInfo);
    }
}
