/*
 * Validates the prompt lists of four AI provider configs inside a persisted spider configuration.
 * Each prompt's checks run against the whole configuration, and every failing check becomes a
 * violation on that prompt's position in its provider's list. Null data passes.
 */
package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AiInfo;

import uk.co.mivotor.seospider.api.ai.id2015206484;

public final class AiPromptTargetsValidator implements ConstraintValidator<ValidAiPromptTargets, SpiderConfigPersistableState> {
	@Override
	public final boolean isValid(SpiderConfigPersistableState data, ConstraintValidatorContext context) {
		boolean retVal = true;

		// The single & between the four calls makes every provider run even after one fails, so
		// all violations are reported.
		if (data != null) {
			// Disable the default message
			context.disableDefaultConstraintViolation();

			// Validate each panel adding an error to the specific field if invalid
			retVal = validateAiConfig(data.getOpenAiConfig(), "openAiConfig", data, context)
					& validateAiConfig(data.getOllamaConfig(), "ollamaConfig", data, context)
					& validateAiConfig(data.getGeminiConfig(), "geminiConfig", data, context)
					& validateAiConfig(data.getAnthropicConfig(), "anthropicConfig", data, context);
		}

		return retVal;
	}

	private static <T extends AiInfo<T>> boolean validateAiConfig(AbstractAiConfig<T> aiConfig, String propertyName, SpiderConfigPersistableState data,
			ConstraintValidatorContext context) {
		boolean retVal = true;

		int index = 0;
		// index follows the order of getInfos, which is what makes the reported path point at the
		// right prompt.
		for (var aiPromptWithTarget : aiConfig.getInfos()) {
			for (var check : id2015206484.id1595569444(aiPromptWithTarget, data)) {
				// A true flag on the result marks a failure; the loop goes on, so one prompt can
				// produce several violations.
				var result = check.id1595569444().get();
				if (result.id523839099()) {
					retVal = false;
					String message = describe(aiPromptWithTarget.t_(), result.id850912242());
					reportViolation(message, propertyName, index, context);
				}
			}

			index++;
		}

		return retVal;
	}

	/**
	 * A blank name gives the issue alone; otherwise name "Summary" with issue "bad target" gives
	 * "('Summary') bad target".
	 */
	private static String describe(String promptName, String issue) {
		if (promptName.isBlank()) {
			return issue;
		}

		return "('" + promptName + "') " + issue;
	}

	private static void reportViolation(String message, String propertyName, int index, ConstraintValidatorContext context) {
		// The path ends as propertyName.prompts[index], for example openAiConfig.prompts[2].
		context.buildConstraintViolationWithTemplate(id1595569444.id1595569444(message))
				.addPropertyNode(propertyName).addPropertyNode("prompts").addPropertyNode(null)
				.inIterable().atIndex(index).addConstraintViolation();
	}
}
