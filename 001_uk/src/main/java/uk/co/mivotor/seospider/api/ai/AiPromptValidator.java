/*
 * Checks an AI prompt configuration and turns each problem it finds into a BoundAction. validate
 * first resolves the prompt targets through getTargets. A non-image prompt with no targets yields
 * a single error and nothing else is checked. Otherwise validate adds an error when an instruction
 * prompt is blank, then appends the validation actions of each target that the content type
 * supports.
 */
package uk.co.mivotor.seospider.api.ai;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiPromptMessages;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiPromptBuilder;
import seo.spider.config.ai.AiPromptTarget;
import seo.spider.config.ai.AiPromptTargets;
import seo.spider.config.ai.PromptType;

import uk.co.mivotor.utils.actions.ActionText;
import uk.co.mivotor.utils.actions.BoundAction;

/**
 * A holder for the validation of a prompt across the target based configuration.
 */
public final class AiPromptValidator {

    /**
     * Validate the prompt against the target conditions.
     *
     * @return Any actions relating to the state of the prompt.
     */
    public static <T extends AiInfo<T>> List<BoundAction> validate(T info, SpiderConfigPersistableState config) {
        final List<AiPromptTarget> tgts = getTargets(info);
        // getTargets returns one element for SIMPLE prompts, so only other prompt types reach this
        // branch, when their text names no known target. Image content may have no targets at all.
        // The early return skips the blank-prompt and per-target checks.
        if (tgts.isEmpty() && info.getContentType() != AiContentType.IMAGE) {
            final ActionText error;
            // Collects each {name} in the prompt text; substringsBetween returns null when there
            // are none, hence the null check below.
            final String[] names = StringUtils.substringsBetween(info.getEndpoint(), "{", "}");

            if (info.getPromptType() == PromptType.ADVANCED && names != null && names.length > 0) {
                // Lists only the names that are not recognised. For "Rewrite {FOO} and {BAR}" with
                // neither a target, this gives "{FOO}, {BAR}".
                final String out = Arrays.stream(names)
                        .filter(name -> !AiPromptTargets.isTarget(name))
                        .map(name -> "{" + name + "}")
                        .collect(Collectors.joining(", "));

                error = ActionText.ofWithCli(translate("configuration.ai.config.validation.no_prompt.unknown_placeholders", out), AiPromptMessages.advancedPromptUnknownTarget(out));
            } else {
                error = ActionText.ofWithCli(translate("configuration.ai.config.validation.no_prompt.no_placeholders"),
                        "promptType is ADVANCED and the prompt text holds no prompt target, so the prompt would be sent with none of the crawled data. "
                            + "Write one in curly braces inside the prompt text - {PAGE_TEXT}, say - or set promptType to SIMPLE and set promptTarget, which is the field an ADVANCED prompt ignores. "
                            + "The sf_list_ai_prompt_targets tool lists the prompt targets valid for this config.");
            }

            return List.of(BoundAction.fromText(error));
        }

        final List<BoundAction> actions;

        if (info.getOptions().getPromptUsage().isInstruction() && info.getEndpoint().isBlank()) {
            actions = List.of(
                    BoundAction.fromText(
                            ActionText.ofWithCli(translate("configuration.ai.config.validation.prompt.empty"), AiPromptMessages.emptyPromptNeeded(info.getOptions().toString()))
                    )
            );
        } else {
            actions = List.of();
        }

        // A target whose type the content type does not support is skipped, not reported. Each
        // remaining target's own validate results follow the blank-prompt action, if there is one.
        return Stream.concat(
                actions.stream(), tgts.stream().filter(p -> info.getContentType().supportsPromptTarget(p))
                        .flatMap(tgt -> tgt.validate(info, config).stream())
        ).toList();
    }

    /**
     * Get the known targets from the prompts.
     */
    public static <T extends AiInfo<T>> List<AiPromptTarget> getTargets(T info) {
        // A SIMPLE prompt uses only its configured target; any other prompt type has its targets
        // extracted from the prompt by AiPromptBuilder.
        if (info.getPromptType() == PromptType.SIMPLE)
            return List.of(info.getPromptTarget());

        return AiPromptBuilder.getPromptTargets(info);
    }

}
