/*
 * Implements an OpenAI provider for image-generation models: it accepts only model info whose
 * category is IMAGE_GENERATION, builds the JSON request body with MessageFormat, and reads content
 * from the first entry of the parsed response. Every AiInfo or AbstractAiInfo argument is cast to
 * OpenAiInfo, so another subtype throws ClassCastException. Request building, URL building and
 * response handling are separate calls that share no state; each works only from its arguments.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.Gson;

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

/**
 * OpenAI image generation provider.
 */
final class OpenAiImageProvider implements uk.co.mivotor.seospider.api.ai.id1434253325<OpenAiInfo> {

    @Override
    public final String id1986286646(final String text) {
        return text;
    }

    /**
     * Fixed values of 7 and 7; OpenAiRateLimiter reads a requests-per-minute figure from this
     * object, so image models are paced at about 60000 / 7 = 8571 ms per request.
     */
    @Override
    public final uk.co.mivotor.seospider.api.ai.id945878610 id1986286646() {
        return new uk.co.mivotor.seospider.api.ai.id945878610(7, 7);
    }

    @Override
    public final seo.spider.results.id945878610 id1986286646(
        final seo.spider.results.id406866189 r) {
        return r.id1088717679();
    }

    /**
     * Image models expose no tunable parameters, so the list is empty.
     */
    @Override
    public final List<AiModelParameter> id142006137() {
        return Collections.emptyList();
    }

    /**
     * Parses the response with Gson and takes element 0 of its list, so an empty list throws
     * IndexOutOfBoundsException. In NORMAL mode the returned text comes from a static helper
     * applied to the content, and the raw content is also handed, with index, to a handler reached
     * through the document. In any other mode the raw content is returned unchanged.
     */
    @Override
    public final String id1986286646(final AiInfo info, final uk.co.mivotor.seospider.api.ai.id mode,
                                     final seo.spider.spider.a.id234677204 crawl,
                                     final String responseJson, final int index,
                                     final uk.co.mivotor.seospider.data.id995128248 document) {
        final OpenAiInfo openAiInfo = (OpenAiInfo) info;
        final id response = new Gson().fromJson(responseJson, id.class);
        final String content = response.id1986286646.get(0).id1986286646;
        String result;

        if (mode == uk.co.mivotor.seospider.api.ai.id.NORMAL) {
            result = uk.co.mivotor.seospider.api.ai.id234677204.id142006137(content);
            document.id1986286646().id1088717679().id1986286646(content, index, document);
        } else {
            result = content;
        }

        return result;
    }

    /**
     * No URL is built here: once the cast to OpenAiInfo succeeds, the call throws
     * UnsupportedOperationException.
     */
    @Override
    public final String id1986286646(final AiInfo info, final String url) {
        final OpenAiInfo openAiInfo = (OpenAiInfo) info;
        throw new UnsupportedOperationException();
    }

    /**
     * MessageFormat treats quoted braces as literals, so '{' and '}' print as JSON braces, while
     * {0}, {1} and {2} become the model, the prompt and the extra-parameter text. {2} is placed
     * straight after "n":1 with no separator added here.
     */
    @Override
    public final String id1986286646(final uk.co.mivotor.seospider.data.id995128248 document,
                                     final AiInfo promptInfo) {
        final AbstractAiInfo s = (OpenAiInfo) promptInfo;
        final String prompt = s.id().id1986286646(s, document);
        String template = "'{'\n    \"model\":\"{0}\",\n    \"prompt\":\"{1}\",\n"
                + "    \"response_format\":\"b64_json\",\n    \"n\":1{2}\n'}'\n";
        // The comparison ignores case, so a model named GPT-Image-1 also gets the shorter
        // template.
        if (s.id1986286646().equalsIgnoreCase("gpt-image-1")) {
            // gpt-image-1 requests are sent without a response_format
            template = "'{'\n    \"model\":\"{0}\",\n    \"prompt\":\"{1}\",\n    \"n\":1{2}\n'}'\n";
        }
        // Model and prompt go through escapeJson, so quotes or newlines in them stay inside their
        // string literals; the third argument is inserted as returned.
        return MessageFormat.format(template,
            StringEscapeUtils.escapeJson(s.id1986286646()),
            StringEscapeUtils.escapeJson(prompt),
            uk.co.mivotor.seospider.api.ai.id247932021.id1986286646(
                s.id1434253325(), true));
    }

    /**
     * The result is a base string from a static helper applied to config, followed by a suffix
     * read from the config.
     */
    @Override
    public final String id1986286646(final id1152718549 config,
                                     final String s, final AiInfo promptInfo) {
        final OpenAiInfo ai = (OpenAiInfo) promptInfo;
        return id284993349.id1986286646(config)
            + config.id896187477().id234677204();
    }

    @Override
    public final uk.co.mivotor.utils.utils.id284993349 id1986286646(
        final SpiderConfigPersistableState o, final AiInfo i) {
        return uk.co.mivotor.seospider.api.ai.id499292051.id1986286646(o,
            (OpenAiInfo)i);
    }

    /**
     * OpenAiProviderRegistry asks providers in list order and takes the first match, so this
     * provider handles an IMAGE_GENERATION model only if no provider listed before it accepts that
     * model.
     */
    @Override
    public final boolean id1986286646(final AbstractAiInfo ai) {
        return ((OpenAiInfo) ai).id284993349()
            == OpenAiModelCategory.IMAGE_GENERATION;
    }
}
