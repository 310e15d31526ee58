/*
 * Validates the embeddings prompt in an edited persistable state, warning the user and rejecting
 * the edit when the prompt has errors. hasChanged always returns false and apply and onReset are
 * empty, so validate is the only step with an effect.
 */
package uk.co.mivotor.seospider.f.a;

import javafx.stage.Window;

import seo.spider.config.EmbeddingsConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.r.b.EmbeddingPromptValidator;
import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;
import uk.co.mivotor.utils.V.c.b.WarningDialog;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class EmbeddingsHandler implements ConfigChangeHandler {

	@Override
	public final String getName() {
		return "Embeddings";
	}

	@Override
	public final boolean hasChanged(final SpiderConfig config, final SpiderConfigPersistableState config2) {
		return false;
	}

	@Override
	public final boolean validate(final Window owner, final SpiderConfig config, final SpiderConfigPersistableState config2) {
		boolean valid = true;
		final EmbeddingsConfig embeddingsConfig = config2.getEmbeddingsConfig();
		boolean hasErrors = false;
		// Checks run only when embeddings are enabled and a prompt is set. A disabled config, or
		// an enabled one with a null prompt, leaves hasErrors false and returns true.
		if (embeddingsConfig.isEnabled()) {
			final EmbeddingPrompt embeddingPrompt = embeddingsConfig.getPrompt();
			if (embeddingPrompt != null) {
				// The prompt is checked against config2, the same state it came from, not against
				// the live config.
				final ValidationResult validationResult = EmbeddingPromptValidator.validate(embeddingPrompt, config2);
				hasErrors = validationResult.hasErrors();
			}
		}
		if (hasErrors) {
			WarningDialog.show(owner,
					Messages.get("configuration.ai.embeddings.config_invalid.title"),
					Messages.get("configuration.ai.embeddings.config_invalid.content"));
			valid = false;
		}

		return valid;
	}

	@Override
	public final void apply(final SpiderConfig config, final Window owner) {
	}

	@Override
	public final void onReset() {
	}
}
