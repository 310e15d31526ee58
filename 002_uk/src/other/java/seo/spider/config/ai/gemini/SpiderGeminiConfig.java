package seo.spider.config.ai.gemini;

import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;

/**
 * The Gemini Spider configuration.
 *
 */
public class SpiderGeminiConfig extends AbstractAiConfig {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     */
    public SpiderGeminiConfig() {
        // The value 100 is passed to the base config unchanged.
        super(100);
    }

    /**
     * Copy constructor.
     *
     * @param other the other object to clone from
     */
    public SpiderGeminiConfig(SpiderGeminiConfig other) {
        super(other);
    }

    @Override
    protected final AbstractAiInfo copyInfo(AiInfo info) {
        // Throws ClassCastException if the config is given an info from another provider.
        GeminiInfo geminiInfo = (GeminiInfo) info;
        return new GeminiInfo(geminiInfo);
    }

}
