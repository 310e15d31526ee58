package seo.spider.config.ai.anthropic;

import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;

/**
 * The Anthropic Spider configuration.
 *
 */
public class SpiderAnthropicConfig extends AbstractAiConfig {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     */
    public SpiderAnthropicConfig() {
        // The value 100 is passed to the base config unchanged.
        super(100);
    }

    /**
     * Copy constructor.
     *
     * @param other the other object to clone from
     */
    public SpiderAnthropicConfig(SpiderAnthropicConfig other) {
        super(other);
    }

    @Override
    protected final AbstractAiInfo copyInfo(AiInfo info) {
        // Throws ClassCastException if the config is given an info from another provider.
        AnthropicInfo anthropicInfo = (AnthropicInfo) info;
        return new AnthropicInfo(anthropicInfo);
    }

}
