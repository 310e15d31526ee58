package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import seo.spider.config.EmbeddingsConfig;

public final class EmbeddingsConfigValidator implements ConstraintValidator<ValidEmbeddingsConfig, EmbeddingsConfig> {
	private static final String CLI_REASON = "embeddings are enabled but no prompt is set, so nothing would be " +
			"embedded. Set embeddingsConfig.embeddingPrompt, or embeddingsConfig.enabled to false.";

	@Override
	public final boolean isValid(EmbeddingsConfig data, ConstraintValidatorContext context) {
		boolean retVal = true;

		// An enabled config with no prompt does nothing, which is almost certainly a mistake

		if (data != null && data.id1595569444() && data.id() == null) {
			retVal = false;

			// Disable the default message
			context.disableDefaultConstraintViolation();

			// Add the custom message
			context.buildConstraintViolationWithTemplate(CLI_REASON).addConstraintViolation();
		}

		return retVal;
	}
}
