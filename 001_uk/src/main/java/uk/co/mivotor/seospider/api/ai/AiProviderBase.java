/*
 * Supplies default AiProvider2 behaviour that concrete providers inherit and override where their
 * API differs.
 */
package uk.co.mivotor.seospider.api.ai;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.Collections;
import java.util.List;

import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiModelParameter;
import seo.spider.results.CrawlSession;
import seo.spider.results.MediaStore;

import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * A base {@link AiProvider2} to provide some basic support for similar api's
 */
public abstract class AiProviderBase<I extends AiInfo<I>> implements AiProvider2<I> {

    @Override
    public ValidationResult validate(I cfg) {
        ValidationResult result = ValidationResult.valid();

        // A blank prompt text is the only thing checked here; any other endpoint text counts as
        // valid.
        if (cfg.getEndpoint().isBlank())
            result = ValidationResult.invalid(translate("configuration.ai.config.validation.prompt.empty"));

        return result;
    }

    @Override
    public String toModelName(String url) {
        return url;
    }

    @Override
    public MediaStore formatMetrics(CrawlSession session) {
        // Returns null, so no metrics store is produced unless a subclass overrides this.
        return null;
    }

    @Override
    public List<AiModelParameter> getModelParameters() {
        return Collections.emptyList();
    }

    @Override
    public String formatTarget(I info, String prompt) {
        // Providers that format targets must override this, because the default throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public int getMaxTokens(SystemLevelConfig systemLevelConfig) {
        // Returns -1 without reading the config.
        return -1;
    }

}
