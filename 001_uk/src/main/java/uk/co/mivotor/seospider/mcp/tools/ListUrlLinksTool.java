/*
 * Answers one link query for a single crawled URL. It returns outlinks of a given link type as
 * element paths, the same paths as a set, or inlinks as encoded source URLs. execute resolves the
 * optional file path first, then the URL's data and the link type, and builds the collection. It
 * then either writes the collection to the file one entry per line or returns it as lines.
 * getSerialScheduler and describeRunningTask build the JSON arrays of link types and directions
 * used both in the schema enums and in the error messages.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.mcp.export.ExportSupport;

final class ListUrlLinksTool extends BaseSpiderTool {

    private static String toolName = "sf_url_links";
    private static final String linksDirectionParam = "links_direction";

    private static final String inlinksDirection = "inlinks";
    private static final String outlinksDirection = "outlinks";
    private static final String uniqueOutlinksDirection = "unique_outlinks";

    private static final String linksCategoryParam = "links_category";

    private static final String description = "Lists all of the URL inlinks or outlinks depending on the " + linksDirectionParam + " argument.";

    /**
     * Both enums are JSON arrays computed while the class initialises: directions from
     * describeRunningTask and categories from getSerialScheduler. file_path is the one property
     * left out of required.
     */
    static final String schemaTemplate = """
            {
                "name": "%s",
                "description": "%s",
                "type": "object",
                "properties": {
                    "%s": {
                        "type": "string",
                        "description": "The URL to get links for"
                    },
                    "%s": {
                        "type": "string",
                        "enum": %s
                    },
                    "%s": {
                        "type": "string",
                        "description": "the category of link",
                        "enum": %s
                    },
                    "%s": {
                        "type": "string",
                        "description": "%s"
                    }
                 },
                "required": ["%s", "%s", "%s"]
            }
            """.formatted(
            toolName,
            description,
            "url",
            linksDirectionParam,
            describeRunningTask(),
            linksCategoryParam,
            getSerialScheduler(),
            "file_path",
            "Optional file path (relative to the allowed base directory) to write the content. If omitted, returns the content as a string.",
            "url",
            linksDirectionParam,
            linksCategoryParam);

    ListUrlLinksTool(ToolContext base) {
        super(
                base,
                toolName,
                description,
                schemaTemplate,
                null,
                PopupMode.SHOWS_POPUP_TRUE);
    }

    @Override
    @SneakyThrows
    protected final void execute(ResultSink sink, McpArguments args) {
        requireLoadedCrawl();
        requireNotBusy();

        String url = args.requireArgument(String.class, "url");
        String linksDirection = args.requireArgument(String.class, linksDirectionParam);
        String linksCategory = args.requireArgument(String.class, linksCategoryParam);
        Optional<String> filePath = args.findArgument(String.class, "file_path");

        // The path is resolved before any link data is read, so an unusable path fails the call
        // first.
        Path writePath = null;
        if (filePath.isPresent()) {
            writePath = resolvePath(filePath.get());
        }

        // The category is found by an exact, case-sensitive match on toString over
        // getOrderedTypes, taking the first hit; the error lists the categories from
        // getSerialScheduler.
        var linksData = getUrlData(url);
        var linkType = LinkType.getOrderedTypes().stream()
                .filter((m) -> m.toString().equals(linksCategory))
                .findFirst()
                .orElseThrow(() -> new McpToolException("Unkown link category " + linksCategory + ". The categories are " + getSerialScheduler()));

        // Outlinks yield element paths, and the unique variant collects them into a set, which
        // drops duplicates and does not keep their order. Inlinks yield encoded source URLs read
        // from the filter store by this URL's address.
        var dataToWrite = switch(linksDirection) {
            // The switch is on the raw argument, so only the exact strings inlinks, outlinks and
            // unique_outlinks are accepted; anything else fails with the LinkDirection names.
            case outlinksDirection -> linksData.getOutlinks().stream()
                    .filter((l) -> l.getType() == linkType)
                    .map(Link::getElementPath)
                    .toList();
            case uniqueOutlinksDirection -> linksData.getOutlinks().stream()
                    .filter((l) -> l.getType() == linkType)
                    .map(Link::getElementPath)
                    .collect(Collectors.toSet());
            case inlinksDirection -> linksData.getOwner()
                    .getFilterStore()
                    .getResults(linksData.getUrl())
                    .getLinks()
                    .stream()
                    .filter((l) -> l.getType() == linkType)
                    .map(Link::getEncodedSource)
                    .toList();
            default -> throw new McpToolException("Uknkown direction argument: " + linksDirection + ". Should be one of " + describeRunningTask());
        };

        if (writePath != null) {

            // Files.newBufferedWriter creates or truncates the file and writes UTF-8, and the
            // parent directory must already exist because none is created here. Entries are
            // written in the collection's iteration order, so the unique variant has no set order,
            // and an empty result yields an empty file.
            try (var writer = Files.newBufferedWriter(writePath)) {
                for (var p : dataToWrite) {
                    writer.write(p);
                    writer.newLine();
                }
            }

            // The reply names the resolved path, not the argument as given.
            sink.reply("Links successfully saved to " + writePath);
            return;
        }

        // Copied into an ArrayList because the unique direction yields a Set rather than a List.
        sink.replyLines(new ArrayList<>(dataToWrite));
    }

    /**
     * Link-type names as a JSON array in getOrderedTypes order, with UNDEF left out.
     */
    private static String getSerialScheduler() {
        return ExportSupport.toJsonArray(LinkType.getOrderedTypes().stream()
                .filter((t) -> t != LinkType.UNDEF)
                .map(LinkType::toString)
                .toList());
    }

    /**
     * LinkDirection values as a JSON array in declaration order, each by its toString.
     */
    private static String describeRunningTask() {
        return ExportSupport.toJsonArray(
                Arrays.stream(LinkDirection.values())
                .map(LinkDirection::toString)
                        .toList());
    }
}
