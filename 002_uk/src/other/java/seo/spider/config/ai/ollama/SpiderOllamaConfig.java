/*
 * Configuration holder for Ollama presets; its only own logic turns a given AiInfo into a fresh
 * OllamaInfo copy.
 */
package seo.spider.config.ai.ollama;

import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;

public class SpiderOllamaConfig extends AbstractAiConfig {

    private static final long serialVersionUID = 1L;

    public SpiderOllamaConfig() {
        super(100);
    }

    public SpiderOllamaConfig(SpiderOllamaConfig other) {
        super(other);
    }

    @Override
    protected final AbstractAiInfo id1986286646(AiInfo info) {
        // Any AiInfo that is not an OllamaInfo throws ClassCastException here.
        OllamaInfo ollamaInfo = (OllamaInfo) info;

        return new OllamaInfo(ollamaInfo);
    }
}
