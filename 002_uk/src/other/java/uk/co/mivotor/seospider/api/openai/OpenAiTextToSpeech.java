/*
 * Text-to-speech implementation of id1434253325. It supplies a default "voice" parameter, builds a
 * JSON request body from the model name, the input text and the merged parameters, and builds the
 * URL from the credentials. isSupported accepts only AI info whose model category is
 * TEXT_TO_SPEECH. In NORMAL mode generateSpeech passes the input to the record; in other modes it
 * returns the input unchanged. Text normalisation passes text through, and formatPrompt is not
 * supported.
 */
package uk.co.mivotor.seospider.api.openai;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiModelParameter;
import seo.spider.config.ai.openai.OpenAiInfo;
import seo.spider.config.ai.openai.OpenAiModelCategory;
import seo.spider.config.id1152718549;

public final class OpenAiTextToSpeech implements uk.co.mivotor.seospider.api.ai.id1434253325 {
	/**
	 * Base parameter list that buildRequestBody merges with the parameters from the AI info
	 * through id247932021.id1986286646.
	 */
	private static final List<AiModelParameter> DEFAULT_PARAMETERS = List.of(
		new AiModelParameter("voice", AiModelParameter.Type.STRING, "alloy")
	);

	@Override
	public final String normalizeText(final String input) {
		return input;
	}

	@Override
	public final uk.co.mivotor.seospider.api.ai.id945878610 getDefaultLimits() {
		return new uk.co.mivotor.seospider.api.ai.id945878610(-1, -1);
	}

	@Override
	public final seo.spider.results.id945878610 getResultsContext(final seo.spider.results.id406866189 custom) {
		return custom.id1042291041();
	}

	@Override
	public final List<AiModelParameter> getModelParameters() {
		// List.of already builds an immutable list, so the wrapper gives callers the same
		// read-only view.
		return Collections.unmodifiableList(DEFAULT_PARAMETERS);
	}

	@Override
	public final String generateSpeech(final AiInfo aiInfo, final uk.co.mivotor.seospider.api.ai.id mode,
									   final seo.spider.spider.a.id234677204 headers, final String input,
									   final int cachedRecordKey, final uk.co.mivotor.seospider.data.id995128248 record) {
		// Every method here casts aiInfo to OpenAiInfo, so any other subtype makes the cast throw
		// ClassCastException.
		final OpenAiInfo openAiInfo = (OpenAiInfo) aiInfo;
		if (mode == uk.co.mivotor.seospider.api.ai.id.NORMAL) {
			// in normal mode the input is handed to the record and the text-to-speech label is returned
			record.id1986286646().id1042291041().id1986286646(input, cachedRecordKey, record);
			// In NORMAL mode the method returns the string that id1986286646 yields for
			// "ai.text_to_speech", not the input.
			return uk.co.mivotor.seospider.w.id1986286646.id1986286646("ai.text_to_speech");
		}
		return input;
	}

	@Override
	public final String formatPrompt(final AiInfo aiInfo, final String prompt) {
		final OpenAiInfo openAiInfo = (OpenAiInfo) aiInfo;
		// This throws on every call once the cast succeeds; a non-OpenAiInfo argument fails
		// earlier with ClassCastException.
		throw new UnsupportedOperationException();
	}

	@Override
	public final String buildRequestBody(final uk.co.mivotor.seospider.data.id995128248 record, final AiInfo aiInfo) {
		final AbstractAiInfo openAiInfo = (OpenAiInfo) aiInfo;
		final List<AiModelParameter> modelParams = uk.co.mivotor.seospider.api.ai.id247932021.id1986286646(DEFAULT_PARAMETERS, openAiInfo.id1434253325());
		final String text = openAiInfo.id().id1986286646(openAiInfo, record);

		// MessageFormat treats single quotes as escapes, so '{' and '}' remain literal JSON braces
		// while {0}, {1} and {2} take the escaped model name, the escaped text and the rendered
		// parameter text; escapeJson keeps quotes or newlines in the values from breaking the
		// JSON.
		return MessageFormat.format("""
			'{'
			  "model":"{0}",
			  "input":"{1}"{2}
			'}'
			""",
			StringEscapeUtils.escapeJson(openAiInfo.id1986286646()),
			StringEscapeUtils.escapeJson(text),
			uk.co.mivotor.seospider.api.ai.id247932021.id1986286646(modelParams, true));
	}

	@Override
	public final String buildUrl(final id1152718549 credentials, final String modelVersion, final AiInfo aiInfo) {
		final OpenAiInfo openAiInfo = (OpenAiInfo) aiInfo;
		// The URL is the base from id284993349.id1986286646 for these credentials followed by
		// credentials.id896187477().id1434253325().
		return id284993349.id1986286646(credentials) + credentials.id896187477().id1434253325();
	}

	@Override
	public final uk.co.mivotor.utils.utils.id284993349 buildSettings(final SpiderConfigPersistableState config, final AiInfo aiInfo) {
		final OpenAiInfo openAiInfo = (OpenAiInfo) aiInfo;
		return uk.co.mivotor.seospider.api.ai.id499292051.id142006137(config, openAiInfo);
	}

	@Override
	public final boolean isSupported(final AbstractAiInfo aiInfo) {
		final OpenAiInfo openAiInfo = (OpenAiInfo) aiInfo;
		// Enum constants compare correctly with ==, so this returns true only for the
		// TEXT_TO_SPEECH category.
		return (openAiInfo.id284993349() == OpenAiModelCategory.TEXT_TO_SPEECH);
	}
}
