/*
 * Serves sf_get_config_spider: it converts the spider's persistable configuration state to a JSON
 * tree with the shared ConfigCategories mapper and replies with it pretty-printed, either whole or
 * cut down to one top-level category. The single-category form keeps the category name as its only
 * key, so both outputs share the same top-level layout.
 */
package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Optional;

import seo.spider.config.SpiderConfigPersistableState;

/**
 * Returns the SEO Spider configuration, or a single category of it, as a JSON string.
 */
final class GetConfigSpiderTool extends BaseSpiderTool {

    private static String toolName = "sf_get_config_spider";

    private static final String DESCRIPTION =
          "Returns the current JSON configuration for SEO Spider. If a category is specified,"
          + " only that category's configuration is returned, still keyed by its category name;"
          + " otherwise the full configuration is returned. Either result can be passed straight"
          + " back to sf_set_config_spider unchanged. Use sf_list_config_categories and"
          + " sf_get_config_sub_schema to discover valid category names and their schemas.";

    static final String SCHEMA =
          """
          {
              "name": "%s",
              "description": "%s",
              "type": "object",
              "properties": {
                  "%s": {
                      "type": "string",
                      "description": "%s"
                  }
              }
          }
          """.formatted(toolName, DESCRIPTION, "category",
                        "The config category name (e.g. 'crawlConfig', 'performanceConfig'). Obtain"
                              + " valid names from the sf_list_config_categories tool. If omitted,"
                              + " the full configuration is returned.");

    GetConfigSpiderTool(ToolContext context) {
        super(context, toolName, DESCRIPTION, SCHEMA, null, PopupMode.SHOWS_POPUP_FALSE);
    }

    @Override
    protected void execute(ResultSink sink, McpArguments args) throws JsonProcessingException {

        // A blank string is treated as absent, so callers may pass "" to select the full config
        // without first dropping the argument.
        Optional<String> category = args.findArgument(String.class, "category")
              .filter(value -> !value.isBlank());

        SpiderConfigPersistableState configState = this.spider.getSpiderConfig()
              .getPersistableState();

        // The whole tree is built even when only one category is asked for; categories are the
        // tree's top-level field names, so any top-level field of the persistable state counts as
        // a valid category.
        JsonNode fullTree = ConfigCategories.MAPPER.valueToTree(configState);

        JsonNode result;
        if (category.isEmpty()) {
            result = fullTree;
        }
        else {
            String name = category.get();
            // get returns null for an absent field, and that is turned into the unknown-category
            // error rather than an empty reply; names must match exactly, including case.
            JsonNode categoryNode = fullTree.get(name);
            if (categoryNode == null) {
                throw ConfigCategories.unknownCategory(name);
            }
            // Wrapping keeps the name as the key: a category of crawlConfig yields {"crawlConfig":
            // {...}} rather than the bare inner object.
            ObjectNode wrapper = ConfigCategories.MAPPER.createObjectNode();
            wrapper.set(name, categoryNode);
            result = wrapper;
        }

        sink.reply(ConfigCategories.MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(result));
    }

}
