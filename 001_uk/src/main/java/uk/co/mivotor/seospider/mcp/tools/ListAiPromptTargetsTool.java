/*
 * MCP tool that replies with a pretty-printed JSON list of the AI prompt targets for the loaded
 * crawl configuration. An optional contentType argument is parsed case-insensitively by
 * parseContentType. When it is given, that type's targets are listed, with its default target
 * added if it is missing. When it is absent, every target is listed. Custom extraction and custom
 * JavaScript targets are then dropped when the loaded config has no extractor or snippet at their
 * index. Each remaining entry becomes a PromptTarget. The JSON schema's enum list is built from
 * the same AiContentType values the parser accepts.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiPromptTarget;
import seo.spider.config.ai.AiPromptTargets;
import seo.spider.config.ai.CustomExtractionAiPromptTarget;
import seo.spider.config.ai.CustomJavaScriptAiPromptTarget;
import uk.co.mivotor.utils.bg.controls.MenuEntry;

final class ListAiPromptTargetsTool extends BaseSpiderTool {

    /**
     * Used both as the name passed to the base constructor and as the "name" in the schema, so the
     * two always agree.
     */
    private static final String toolName = "sf_list_ai_prompt_targets";

    /**
     * The trailing backslashes join the lines into one string with no line breaks. The text is
     * JSON-escaped before it goes into the schema.
     */
    private static final String description = """
        Lists the prompt targets an AI prompt may use, for the configuration currently loaded. \
        A prompt target is the crawled data sent to the model: it goes in a prompt's 'promptTarget' field when its promptType is SIMPLE, or inside curly braces in the prompt text when its promptType is ADVANCED. \
        Each entry gives the 'promptTarget' name to write, the 'label' the UI shows for it, the 'group' it is filed under, and the 'contentType' of prompt it belongs to. \
        Call this before writing a prompt: the names are internal identifiers rather than UI column headings, and an unrecognised one is rejected when the config is applied. \
        Custom extractor and custom JavaScript targets are only listed once the extractor or snippet they read has itself been configured.\
        """;

    private static final String contentTypeKey = "contentType";

    private static final String contentTypeDescription = "Optional prompt content type - HTML, PDF or IMAGE. Only the targets a prompt of that content type may use are returned. If omitted, every target is returned.";

    /**
     * Builds a JSON array literal from the enum's constant names; constants A and B give ["A",
     * "B"].
     */
    private static final String contentTypeValues = Arrays.stream(AiContentType.values()).
        map(type -> "\""+type.name()+"\"").
        collect(Collectors.joining(", ", "[", "]"));

    /**
     * The schema lists no "required" properties, so callers may omit contentType. The enum comes
     * from AiContentType itself, so it matches the names parseContentType accepts.
     */
    static final String schema = """
        {
            "name": "%s",
            "description": "%s",
            "type": "object",
            "properties": {
                "%s": {
                    "type": "string",
                    "enum": %s,
                    "description": "%s"
                }
            }
        }
        """.formatted(
            toolName,
            StringEscapeUtils.escapeJson(description),
            contentTypeKey,
            contentTypeValues,
            StringEscapeUtils.escapeJson(contentTypeDescription)
        );

    ListAiPromptTargetsTool(ToolContext context) {

        super(context, toolName, description, schema, null, PopupMode.SHOWS_POPUP_FALSE);
    }

    @Override
    protected final boolean skipsStateCheck() {
        return true;
    }

    @Override
    protected final void execute(ResultSink sink, McpArguments args) throws IOException {

        // An absent argument leaves the Optional empty, which selects every target below. An
        // unrecognised name throws before the config is read.
        Optional<AiContentType> contentType = args.
            findArgument(String.class, contentTypeKey).
            map(ListAiPromptTargetsTool::parseContentType);

        // The filter below reads the loaded config's custom extractors and JavaScript snippets.
        SpiderConfigPersistableState crawlConfig = this.spider.getSpiderConfig().getPersistableState();

        List<PromptTarget> targets = contentType.
            map(type -> {

                List<MenuEntry<AiPromptTarget>> found = AiPromptTargets.getTargetsFor(type);

                // Make sure the content type's default target is listed, putting it first when it is missing.
                AiPromptTarget defaultTarget = type.getDefaultPromptTarget();
                // Compares by reference, so only the very same target object counts as already
                // present.
                if (found.stream().anyMatch(entry -> entry.value() == defaultTarget))
                    return found;
                // Copies into a new ArrayList rather than adding to the list getTargetsFor
                // returned.
                List<MenuEntry<AiPromptTarget>> withDefault = new ArrayList<>(found);
                withDefault.addFirst(new MenuEntry<>(null, defaultTarget));
                return withDefault;
            }).
            orElseGet(AiPromptTargets::getAllTargets).
            stream().
            filter(entry -> {

                AiPromptTarget target = entry.value();

                // Indexes are checked against the configured count: with a filter count of 2,
                // indexes 0 and 1 are kept and index 2 is dropped.
                if (target instanceof CustomExtractionAiPromptTarget custom)
                    return custom.getIndex() < crawlConfig.getCustomExtractionConfig().getFilterCount();

                if (target instanceof CustomJavaScriptAiPromptTarget javaScript)
                    return javaScript.getIndex() < crawlConfig.getCustomJavaScriptConfig().getSnippetCount();

                return true;
            }).
            map(entry -> new PromptTarget(
                entry.value().getToken(),
                entry.value().getValue(crawlConfig),
                entry.path(),
                entry.value().getContentType().name()
            )).
            toList();

        // An empty result is still replied as a JSON array.
        sink.reply(JSON_MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(targets));
    }

    /**
     * Resolves a case-insensitive content type name, naming the valid values in the failure message.
     */
    private static AiContentType parseContentType(String name) {

        // Matches case-insensitively, so "pdf" resolves to the constant named PDF. The failure
        // message lists every constant name so the caller can retry.
        return Arrays.stream(AiContentType.values()).
            filter(type -> type.name().equalsIgnoreCase(name)).
            findFirst().
            orElseThrow(() -> new McpToolException("Unknown contentType: '"+name+"'. Valid values: "+
                Arrays.stream(AiContentType.values()).
                    map(AiContentType::name).
                    collect(Collectors.joining(", "))));
    }
}
