/*
 * Produces documentation for the MCP tools, either as Markdown or as a self-contained HTML page.
 * Both renderers call loadTools, which parses each string from ToolRegistry.toolNames() with
 * parseTool into an McpToolSchema of name, description and McpParameterSpec entries. Each renderer
 * then writes one section per tool with a parameter table. A JsonProcessingException from parsing
 * is logged and replaced by an error text in the returned string rather than thrown.
 */
package uk.co.mivotor.seospider.mcp;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.mcp.tools.ToolRegistry;

/**
 * Renders MCP tool schemas into documentation formats.
 */
public final class ToolDocRenderer {
    private static final Logger LOG = LogManager.getLogger(ToolDocRenderer.class);
    /**
     * Shared Jackson mapper, used only to read schema strings in parseTool.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Writes a level-one heading, then for each tool a level-two heading, a quoted description and
     * a four-column parameter table, followed by a horizontal rule.
     */
    public static String renderMarkdown() {
        StringBuilder sb = new StringBuilder();
        sb.append("# MCP Documentation\n\n");
        try {

            // loadTools runs here, after the heading is written, so a parse failure leaves the
            // output as just the heading followed by the failure text.
            for (McpToolSchema tool : loadTools()) {
                sb.append("## ").append(tool.name()).append("\n\n");
                sb.append("> ").append(tool.description()).append("\n\n");
                sb.append("| Param | Type | Req | Description |\n");
                sb.append("| :--- | :--- | :--- | :--- |\n");

                // Rows follow the parameter order from parseTool; a tool with no parameters keeps
                // the header and alignment rows with nothing under them.
                for (McpParameterSpec param : tool.parameters()) {
                    String desc = param.description();
                    if (!param.allowedValues().isEmpty()) {
                        // Allowed values are joined onto the description cell after a line break
                        // tag; for example, description "Crawl mode" with values SPIDER and LIST
                        // becomes "Crawl mode<br>**Enums:** SPIDER, LIST".
                        desc += "<br>**Enums:** " + String.join(", ", param.allowedValues());
                    }
                    // A required parameter shows a bold Yes, any other shows plain No; %n ends the
                    // row with the platform line separator, while the other lines use a newline
                    // character.
                    sb.append(String.format("| `%s` | %s | %s | %s |%n",
                            param.name(),
                            param.type(),
                            param.required() ? "**Yes**" : "No",
                            desc));
                }
                // A rule follows every tool, including the last.
                sb.append("\n---\n\n");
            }
        } catch (JsonProcessingException e) {
            LOG.error("Failed to renderMarkdown", e);
            sb.append("Failed to renderMarkdown");
        }
        return sb.toString();
    }

    /**
     * Builds one HTML page with an embedded stylesheet, in which each tool becomes a card holding
     * its name, its description and a parameter table.
     */
    public static String renderHtml() {
        StringBuilder sb = new StringBuilder();
        try {
            // Tools are parsed before anything is appended, so on failure the result is only the
            // failure text, with no HTML around it.
            List<McpToolSchema> tools = loadTools();

            sb.append("<!DOCTYPE html><html lang='en'>");
            // Defines the classes the markup below uses: tool-card, description, badge with
            // required or optional, enum-list and enum-val.
            sb.append("""
                    <head>
                        <meta charset='UTF-8'>
                        <style>
                            :root {
                                --primary: #73b72b;
                                --bg: #f8fafc;
                                --text: #2b2a2a;
                                --border: #e2e8f0;
                            }
                    
                            body {
                                font-family: -apple-system, BlinkMacSystemFont, 'Segoe UI', Roboto, sans-serif;
                                line-height: 1.6;
                                color: var(--text);
                                background: var(--bg);
                                max-width: 900px;
                                margin: 40px auto;
                                padding: 20px;
                            }
                    
                            h1 {
                                font-size: 2.5rem;
                                font-weight: 800;
                                letter-spacing: -0.025em;
                                margin-bottom: 2rem;
                                border-bottom: 4px solid var(--primary);
                                display: inline-block;
                                color: #73b72b;
                            }
                    
                            .tool-card {
                                background: white;
                                border: 1px solid var(--border);
                                border-radius: 12px;
                                padding: 24px;
                                margin-bottom: 40px;
                                box-shadow: 0 4px 6px -1px rgb(0 0 0 / 0.1);
                            }
                    
                            h2 {
                                margin-top: 0;
                                color: var(--primary);
                                font-size: 1.5rem;
                            }
                    
                            .description {
                                color: #64748b;
                                font-style: italic;
                                margin-bottom: 20px;
                                padding-left: 15px;
                                border-left: 3px solid var(--border);
                            }
                    
                            table {
                                width: 100%;
                                border-collapse: collapse;
                                margin-top: 10px;
                                font-size: 0.95rem;
                            }
                    
                            th {
                                color: white;
                                font-size: 16px;
                                font-weight: 700;
                                background: #83b245;
                                text-align: left;
                                padding: 12px;
                                font-weight: 600;
                                border-bottom: 2px solid var(--border);
                            }
                    
                            td {
                                padding: 12px;
                                border-bottom: 1px solid var(--border);
                                vertical-align: top;
                            }
                    
                            tr:hover {
                                background-color: #f8fafc;
                            }
                    
                            code {
                                background: #f1f5f9;
                                padding: 2px 6px;
                                border-radius: 4px;
                                font-family: 'SFMono-Regular', Consolas, monospace;
                                font-size: 0.85em;
                                color: #e11d48;
                            }
                    
                            .badge {
                                font-size: 0.75rem;
                                padding: 2px 8px;
                                border-radius: 9999px;
                                font-weight: 600;
                            }
                    
                            .required {
                                background: #fee2e2;
                                color: #991b1b;
                            }
                    
                            .optional {
                                background: #f1f5f9;
                                color: #475569;
                            }
                    
                            .enum-list {
                                margin-top: 8px;
                                font-size: 0.85rem;
                                color: #475569;
                            }
                    
                            .enum-val {
                                background: #eff6ff;
                                color: #1e40af;
                                padding: 1px 4px;
                                border-radius: 3px;
                                margin-right: 4px;
                                border: 1px solid #dbeafe;
                            }
                        </style>
                    </head>
                    """);

            sb.append("<body>");
            sb.append("<h1>MCP Tool Documentation</h1>");

            for (McpToolSchema tool : tools) {
                sb.append("<div class='tool-card'>");
                sb.append("<h2>").append(tool.name()).append("</h2>");
                sb.append("<div class='description'>").append(tool.description()).append("</div>");

                // The table header is the same for every tool; rows go into the tbody below.
                sb.append("""
                            <table>
                            <thead>
                                <tr>
                                    <th>Parameter</th>
                                    <th>Type</th>
                                    <th>Required</th>
                                    <th>Description</th>
                                </tr>
                            </thead>
                            <tbody>
                        """);

                for (McpParameterSpec param : tool.parameters()) {
                    // Both the badge class and its Yes or No text come from required, so the third
                    // column's styling always matches its text.
                    String badgeClass = param.required() ? "required" : "optional";
                    String reqText = param.required() ? "Yes" : "No";

                    sb.append("<tr>");
                    sb.append("<td><code>").append(param.name()).append("</code></td>");
                    sb.append("<td>").append(param.type()).append("</td>");
                    sb.append("<td><span class='badge ").append(badgeClass).append("'>").append(reqText).append("</span></td>");
                    sb.append("<td>").append(param.description());

                    // A parameter without allowed values gets no Allowed block; otherwise each
                    // value gets its own enum-val span inside the description cell.
                    if (!param.allowedValues().isEmpty()) {
                        sb.append("<div class='enum-list'><strong>Allowed:</strong> ");
                        for (String val : param.allowedValues()) {
                            sb.append("<span class='enum-val'>").append(val).append("</span>");
                        }
                        sb.append("</div>");
                    }

                    sb.append("</td></tr>");
                }
                // Closes the table and the tool-card div opened at the top of the loop.
                sb.append("</tbody></table></div>");
            }
            sb.append("</body></html>");

        } catch (JsonProcessingException e) {
            LOG.error("Failed to renderHtml", e);
            sb.append("Failed to renderMarkdown");
        }
        return sb.toString();
    }

    /**
     * Keeps the order of ToolRegistry.toolNames(); the first string that fails to parse aborts the
     * whole list with JsonProcessingException.
     */
    private static List<McpToolSchema> loadTools() throws JsonProcessingException {
        List<String> names = ToolRegistry.toolNames();
        List<McpToolSchema> tools = new ArrayList<>();
        for (String name : names) {
            tools.add(parseTool(name));
        }
        return tools;
    }

    /**
     * Reads one JSON schema: the top-level name and description, a required array of parameter
     * names, and a properties object keyed by parameter name.
     */
    private static McpToolSchema parseTool(String json) throws JsonProcessingException {
        JsonNode root = MAPPER.readTree(json);
        // Absent fields fall back to defaults: name "Unknown" and description "-"; for parameters,
        // type "string" and description "-".
        String name = root.path("name").asText("Unknown");
        String desc = root.path("description").asText("-");

        Set<String> required = new HashSet<>();
        // A missing required array yields nothing to iterate, leaving every parameter optional;
        // the set turns each per-property check into a hash lookup and collapses repeated names.
        root.path("required").forEach(n -> required.add(n.asText()));

        List<McpParameterSpec> params = new ArrayList<>();
        JsonNode props = root.path("properties");

        // If properties is missing or not an object, the tool gets an empty parameter list.
        if (props.isObject()) {
            ((ObjectNode) props).properties().forEach(entry -> {
                JsonNode valNode = entry.getValue();
                List<String> enums = new ArrayList<>();
                // Enum entries are read as text; with no enum array the list stays empty and the
                // renderers show no allowed values.
                valNode.path("enum").forEach(e -> enums.add(e.asText()));
                // Parameters keep the order of the properties object, since Jackson's ObjectNode
                // preserves insertion order. Required is decided by key: for example, key url with
                // required ["url"] gives true.
                params.add(new McpParameterSpec(
                        entry.getKey(),
                        valNode.path("type").asText("string"),
                        valNode.path("description").asText("-"),
                        required.contains(entry.getKey()),
                        enums));
            });
        }
        return new McpToolSchema(name, desc, params);
    }
}
