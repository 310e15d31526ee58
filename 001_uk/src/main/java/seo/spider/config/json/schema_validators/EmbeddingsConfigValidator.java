/*
 * Reports a fixed message naming the two properties to change when an enabled embeddings config
 * has no prompt.
 */
package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import seo.spider.config.EmbeddingsConfig;

/**
 * Rejects an {@code enabled} config with no prompt, since it would not embed anything.
 */
public final class EmbeddingsConfigValidator implements ConstraintValidator<ValidEmbeddingsConfig, EmbeddingsConfig>
{
	/**
	 * This is the violation text. It points at both ways to clear the error.
	 */
	private static final String CLI_REASON = 
		"embeddings are enabled but no prompt is set, so nothing would be embedded. Set " + 
		"embeddingsConfig.embeddingPrompt, or embeddingsConfig.enabled to false.";
	
	@Override
	public final boolean isValid(EmbeddingsConfig config, ConstraintValidatorContext ctx)
	{
		boolean valid = true;
		// A null config passes, and so does a disabled config whatever its prompt. Only a null
		// prompt on an enabled config is caught.
		if (config != null && config.getEnabled() && config.getEmbeddingPrompt() == null)
		{
			valid = false;
			ctx.disableDefaultConstraintViolation();
			ctx.buildConstraintViolationWithTemplate(CLI_REASON).addConstraintViolation();
		}
		return valid;
	}
}
