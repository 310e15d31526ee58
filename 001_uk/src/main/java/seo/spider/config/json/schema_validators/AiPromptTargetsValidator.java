/*
 * Checks the prompts of the OpenAI, Ollama, Gemini and Anthropic configs held in one persisted
 * state, passing each prompt to AiPromptValidator together with the whole state. isValid calls
 * validateAiConfig once per provider. That method walks the provider's prompts and sends each
 * problem with text to reportViolation, with a label added by describe. A null state passes
 * without any check.
 */
package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.Iterator;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AiInfo;

import uk.co.mivotor.seospider.api.ai.AiPromptValidator;
import uk.co.mivotor.utils.actions.ActionText;
import uk.co.mivotor.utils.actions.BoundAction;

/**
 * Checks the prompts of every AI provider config against the rest of the {@link SpiderConfigPersistableState},
 * reporting each problem at the index of the prompt it belongs to.
 */
public final class AiPromptTargetsValidator
	implements ConstraintValidator<ValidAiPromptTargets, SpiderConfigPersistableState>
{
	@Override
	public final boolean isValid(SpiderConfigPersistableState state, ConstraintValidatorContext ctx)
	{
		if (state == null)
		{
			return true;
		}

		// This is turned off before any check so that only the per-prompt violations built below
		// reach the caller, and not the annotation's default message.
		ctx.disableDefaultConstraintViolation();

		// The &= operator, unlike &&, does not short-circuit, so every provider is still checked
		// after one fails and all problems get reported.
		boolean allValid = true;
		allValid &= validateAiConfig(state.getOpenAiConfig(), "openAiConfig", state, ctx);
		allValid &= validateAiConfig(state.getOllamaConfig(), "ollamaConfig", state, ctx);
		allValid &= validateAiConfig(state.getGeminiConfig(), "geminiConfig", state, ctx);
		allValid &= validateAiConfig(state.getAnthropicConfig(), "anthropicConfig", state, ctx);
		return allValid;
	}

	private static <T extends AiInfo<T>> boolean validateAiConfig(AbstractAiConfig<T> config, String property,
		SpiderConfigPersistableState state, ConstraintValidatorContext ctx)
	{
		boolean valid = true;

		int index = 0;
		// index counts every prompt in iteration order, including prompts with no problem, so it
		// matches the prompt's position in the list.
		for (T ai : config)
		{
			for (BoundAction action : AiPromptValidator.validate(ai, state))
			{
				// An action with empty text means that check passed. Each action with text becomes
				// its own violation, so one prompt can report several problems.
				ActionText problem = action.getState().get();
				if (problem.hasText())
				{
					valid = false;
					reportViolation(describe(ai.getLabel(), problem.getCliLabel()), property, index, ctx);
				}
			}
			index++;
		}

		return valid;
	}

	private static String describe(String promptName, String reason)
	{
		// A blank label gives the reason alone. A label of Summary gives ('Summary') followed by
		// the reason.
		return promptName.isBlank() ? reason : "('" + promptName + "') " + reason;
	}

	private static void reportViolation(String message, String rootProperty, int promptIndex,
		ConstraintValidatorContext ctx)
	{
		// Attaches the message at property.prompts[promptIndex], for example
		// openAiConfig.prompts[2]. The text goes through MessageTemplates.escape because the
		// builder reads its argument as a message template, not as plain text.
		ctx
			.buildConstraintViolationWithTemplate(MessageTemplates.escape(message))
			.addPropertyNode(rootProperty)
			.addPropertyNode("prompts")
			.addPropertyNode(null)
			.inIterable()
			.atIndex(promptIndex)
			.addConstraintViolation();
	}
}
