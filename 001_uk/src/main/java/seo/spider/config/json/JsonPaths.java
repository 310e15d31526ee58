package seo.spider.config.json;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

/// Path helpers for the JSON config loader: path formatting and document-tree traversal by a path
/// recorded with [com.fasterxml.jackson.databind.JsonMappingException.Reference]s.
final class JsonPaths {

	/// Renders a Jackson reference path as a readable string - named references joined by `.`,
	/// indexed references as `[n]`.
	static String pathToString(List<JsonMappingException.Reference> path) {
		StringBuilder builder = new StringBuilder();
		if (path != null) {
			for (JsonMappingException.Reference ref : path) {
				if (ref.getFieldName() != null) {
					if (!builder.isEmpty()) {
						builder.append('.');
					}
					builder.append(ref.getFieldName());
				} else if (ref.getIndex() >= 0) {
					builder.append('[').append(ref.getIndex()).append(']');
				}
			}
		}
		return builder.toString();
	}

	/// Resolves a recorded reference path down to the node it names, or null when the path runs off
	/// what is present.
	static JsonNode resolvePath(JsonNode root, List<JsonMappingException.Reference> path) {
		JsonNode node = root;
		if (path != null) {
			for (JsonMappingException.Reference ref : path) {
				if (node == null) {
					break;
				}
				// A field-name step on an array node, or an index step on an object, yields null
				// and ends the walk.
				node = ref.getFieldName() != null ? node.get(ref.getFieldName()) : node.get(ref.getIndex());
			}
		}
		return node;
	}
}
