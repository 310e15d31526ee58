/*
 * Reports problems in the saved AI prompt configuration of each provider that
 * AiProviders.getProviders returns, without changing anything. For each prompt, validatePrompts
 * checks that its label is set and not repeated within the same provider. It then runs three
 * private checks: whether the segment can match, whether braced constant names are prompt targets,
 * and whether the content type fits each target. Each message is prefixed with a path naming the
 * provider and the prompt index, and all messages go into one fresh list.
 */
package uk.co.mivotor.seospider.api.ai;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SegmentInfo.SegmentProcessingStage;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiPromptBuilder;
import seo.spider.config.ai.AiPromptTarget;
import seo.spider.config.ai.AiPromptTargets;
import seo.spider.config.ai.AiProviderConfig;
import seo.spider.config.ai.PromptType;
import uk.co.mivotor.seospider.segments.SegmentUpdater;

public final class AiPromptValidator2 {

	// Constant-shaped braced words, e.g. {URL_SCORE} or {H1} rather than {title}.
	private static final Pattern CONSTANT_NAME_PATTERN = Pattern.compile("[A-Z][A-Z0-9_]*");

	/**
	 * Checks every prompt of every provider as saved in {@code config} and returns a list of human-readable problems, each prefixed with the path to the offending prompt.
	 *
	 * @param config Persisted configuration.
	 * @return The problems found, empty when all prompts are valid. Never {@code null}.
	 */
	public static List<String> validatePrompts(SpiderConfigPersistableState config) {
		List<String> problems = new ArrayList<>();
		for (AiProvider client : AiProviders.getProviders()) {
			AiProviderConfig aiProviderConfig = client.getAiConfig(config);
			String providerPath = client.getName();
			// First prompt index of each name, used to report duplicate names.
			Map<String, Integer> namesSeen = new HashMap<>();
			for (int i = 0; i < aiProviderConfig.getPromptCount(); i++) {
				AiInfo info = aiProviderConfig.getPrompt(i);
				// For a provider named P, index 2 and label Title this gives "P.prompts[2]
				// ('Title')".
				String path = providerPath + ".prompts[" + i + "] ('" + info.getLabel() + "')";
				Optional<String> problem = Optional.empty();
				String name = info.getLabel();
				// A blank label is reported and skips the duplicate check, so blank names are
				// never recorded in namesSeen.
				if (name.isBlank()) {
					problem = Optional.of("name is empty, so this prompt's answers would appear under a blank column heading in the UI, in exports and in reports. Set a short descriptive name.");
				} else {
					// putIfAbsent keeps the first index, so for labels A, B, A, A both later
					// prompts report prompts[0]; matching is exact and case-sensitive.
					Integer firstIndex = namesSeen.putIfAbsent(name, i);
					if (firstIndex != null) {
						problem = Optional.of("name '" + name + "' is already used by prompts[" + firstIndex + "], so both prompts' answers would appear under the same column heading and an NDJSON export would write them to the same field. Give each prompt of a provider a distinct name.");
					}
				}
				// The name problem is added here because the same variable is reused for the
				// segment check on the next line.
				problem.ifPresent(p -> problems.add(path + ": " + p));
				problem = validateMaxTokens(config, info);
				problem.ifPresent(p -> problems.add(path + ": " + p));
				// The checks are independent, so one prompt can produce several messages.
				validateBraceNames(info).forEach(p -> problems.add(path + ": " + p));
				validateContentType(info).forEach(p -> problems.add(path + ": " + p));
			}
		}
		return problems;
	}

	private static Optional<String> validateMaxTokens(SpiderConfigPersistableState config, AiInfo info) {
		// A value of 1 means the prompt runs against every crawled URL, so no segment lookup is
		// needed.
		if (info.getMaxTokens() == 1)
			return Optional.empty();
		// The value from getMaxTokens is looked up as a segment idx in segmentsConfig.
		Optional<SegmentInfo> segment = config.getSegmentsConfig().findSegmentByIdx(info.getMaxTokens());
		if (segment.isEmpty())
			return Optional.of("segment " + info.getMaxTokens() + " matches no segment in segmentsConfig, so this prompt would never run. Use 1 to run it against every crawled URL, or configure a segment with that idx.");

		// A segment that can only be matched once the crawl is complete would never match while prompts are sent.
		if (SegmentUpdater.resolveStage(segment.get().getQuery(), config) != SegmentProcessingStage.DURING_CRAWL)
			return Optional.of("segment " + info.getMaxTokens() + " ('" + segment.get().getName() + "') can only be matched once the crawl has finished, after prompts are sent, so this prompt would never run. Use 1 to run it against every crawled URL, or a segment whose query uses only columns available during the crawl.");

		return Optional.empty();
	}

	private static List<String> validateBraceNames(AiInfo info) {
		List<String> problems = new ArrayList<>();
		// Only ADVANCED prompts are scanned for braced names; other prompt types return an empty
		// list.
		if (info.getPromptType() != PromptType.ADVANCED)
			return problems;
		// StringUtils returns null when there are no braces, so that case is handled below. For
		// "Rate {H1} and {title}" this gives H1 and title.
		String[] names = StringUtils.substringsBetween(info.getEndpoint(), "{", "}");
		if (names == null)
			return problems;
		for (String name : names) {
			// A name is checked only if the whole word is uppercase letters, digits and
			// underscores and starts with a letter, so title is skipped and H1 is reported only if
			// it is not a target.
			if (CONSTANT_NAME_PATTERN.matcher(name).matches() && !AiPromptTargets.isTarget(name))
				problems.add("the prompt contains {" + name + "}, which is not a prompt target, so it would be sent to the model as literal text instead of the crawled data. Call sf_list_ai_prompt_targets for the names that are valid for this configuration.");
		}
		return problems;
	}

	private static List<String> validateContentType(AiInfo info) {
		AiContentType contentType = info.getContentType();
		// A SIMPLE prompt references only its one configured target; other types use the targets
		// the builder parses from the prompt.
		List<AiPromptTarget> referenced = info.getPromptType() == PromptType.SIMPLE ? List.of(info.getPromptTarget()) : AiPromptBuilder.getPromptTargets(info);
		// distinct ensures a target referenced twice gives only one message.
		return referenced.stream().distinct().filter(t -> !contentType.supportsPromptTarget(t)).map(t -> "prompt target " + t.getToken() + " is for " + t.getContentType() + " prompts but contentType is " + contentType + ", so the prompt would be sent with the wrong data or skipped. Set contentType to " + t.getContentType() + ", or name a prompt target that sf_list_ai_prompt_targets lists for " + contentType + ".").toList();
	}

}
