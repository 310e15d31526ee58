/*
 * Checks an AI prompt's info and returns the first problem found as a BooleanWithReason: a blank
 * model, then a blank prompt (checked only by validateConfig), then the prompt targets. SIMPLE
 * prompts have their single target; other prompt types get targets built by AiPromptBuilder. Each
 * target validates itself against the crawl config.
 */
package uk.co.mivotor.seospider.api.ai;

import java.util.List;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiPromptTarget;
import seo.spider.config.ai.AiPromptBuilder;
import seo.spider.config.ai.PromptType;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.BooleanWithReason;

public final class AiConfigValidator {
	public static <T extends AiInfo<T>> BooleanWithReason validateConfig(SpiderConfigPersistableState config,
															   T info) {
		BooleanWithReason result;
		// Checks run in order and stop at the first failure, so a blank model hides a blank
		// prompt.
		if (info.getModel().isBlank()) {
			result = BooleanWithReason.createFalse(Messages.translate("configuration.ai.config.validation.model.empty"));
		} else if (info.getPrompt().isBlank()) {
			result = BooleanWithReason.createFalse(Messages.translate("configuration.ai.config.validation.prompt.empty"));
		} else {
			result = validatePromptTargets(info, config);
		}
		return result;
	}

	/**
	 * Same as validateConfig, but without the prompt text check.
	 */
	public static <T extends AiInfo<T>> BooleanWithReason validateModel(SpiderConfigPersistableState config,
															   T info) {
		BooleanWithReason result;
		if (info.getModel().isBlank()) {
				result = BooleanWithReason.createFalse(Messages.translate("configuration.ai.config.validation.model.empty"));
		} else {
			result = validatePromptTargets(info, config);
		}
		return result;
	}

	public static <T extends AiInfo<T>> List<AiPromptTarget> getPromptTargets(T info) {
		// SIMPLE prompts have exactly one target; other types derive their targets from the info.
		return PromptType.SIMPLE == info.getPromptType()
				? List.of(info.getPromptTarget())
				: AiPromptBuilder.fromInfo(info);
	}

	private static <T extends AiInfo<T>> BooleanWithReason validatePromptTargets(T info, SpiderConfigPersistableState config) {
		List<AiPromptTarget> targets = getPromptTargets(info);
		BooleanWithReason result;
		// An empty target list fails only for non-image content; for image content it passes,
		// because the empty stream yields SUCCESS.
		if(targets.isEmpty() && info.getContentType() != AiContentType.IMAGE) {
			result = BooleanWithReason.createFalse(Messages.translate("configuration.ai.config.validation.no_prompt"));
		} else {
			result = targets.stream()
					.map(t -> t.validate(info, config))
					.filter(BooleanWithReason::isFalse)
					.findFirst()
					.orElse(BooleanWithReason.SUCCESS);
		}
		return result;
	}
}
