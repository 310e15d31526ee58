/*
 * Blocks acceptance of a configuration when embeddings are enabled and the configured embedding
 * prompt cannot be resolved against the pending state, and shows a translated dialog instead. It
 * never reports itself as changed, and apply and reset do nothing, so its only effect comes
 * through confirm.
 */
package uk.co.mivotor.seospider.config.change;

import javafx.stage.Window;

import seo.spider.config.EmbeddingsConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.semantic.EmbeddingPromptResolver;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.utils.BooleanWithReason;
import uk.co.mivotor.seospider.configchange.ConfigChangeHandler;

public final class EmbeddingsConfigAction
implements ConfigChangeHandler {

    @Override
    public final String getName() {
        return "Embeddings";
    }

    @Override
    public final boolean isChanged(SpiderConfig spiderConfig, SpiderConfigPersistableState currentConfig) {
        return false;
    }

    @Override
    public final void apply(SpiderConfig spiderConfig, Window window) {}

    @Override
    public final void reset() {}

    @Override
    public final boolean confirm(Window window, SpiderConfig spiderConfig, SpiderConfigPersistableState currentConfig) {
        // The result is true when embeddings are off or no prompt is set. It is false only for a
        // non-null prompt whose resolution reports false. For example, enabled with a null prompt
        // passes.
        boolean invalid = false;
        EmbeddingsConfig config = currentConfig.getEmbeddingsConfig();
        if (config.getEnabled()) {
            BooleanWithReason resolvedPrompt;
            EmbeddingPrompt prompt = config.getEmbeddingPrompt();
            if (prompt != null
                    && (resolvedPrompt = EmbeddingPromptResolver.resolve(prompt, currentConfig)).isFalse()) {
                invalid = true;
            }
        }
        if (invalid) {
            // The dialog tells the user why the settings were refused, and the false result is
            // what the caller acts on.
            ConfirmDialog.show(window, Messages.translate("configuration.ai.embeddings.config_invalid.title"), Messages.translate("configuration.ai.embeddings.config_invalid.content"));
            return false;
        }
        return true;
    }
}
