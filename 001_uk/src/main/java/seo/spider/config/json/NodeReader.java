package seo.spider.config.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/// Reads a JsonNode with the given mapper.
@FunctionalInterface
interface NodeReader {
    /**
     * Lets a caller choose how the node is produced while the mapper is supplied later by whoever
     * holds it.
     */
    JsonNode read(ObjectMapper mapper) throws IOException;
}
