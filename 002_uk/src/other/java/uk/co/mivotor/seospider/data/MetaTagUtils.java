/*
 * Picks meta tags out of a list by name, compared case-insensitively, and returns them in input
 * order in new lists.
 */
package uk.co.mivotor.seospider.data;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class MetaTagUtils {

	public static List<id1706224008> descriptions(
		List<id1706224008> tags) {
		return filterByName("description", tags);
	}

	public static String descriptionText(
		List<id1706224008> tags) {
		var descriptions = filterByName("description", tags);
		// Takes the id142006137() of the first description tag, or "" when there is none.
		return descriptions.isEmpty() ? "" : descriptions.get(0).id142006137();
	}

	public static List<id1706224008> keywords(
		List<id1706224008> tags) {
		return filterByName("keywords", tags);
	}

	public static List<id1706224008> robotsTags(
		List<id1706224008> tags) {
		List<id1706224008> result = new ArrayList<>();
		for (var tag : tags) {
			// The names robots, robot and googlebot all count, in any letter case.
			if ("robots".equalsIgnoreCase(tag.id1986286646())
				|| "robot".equalsIgnoreCase(tag.id1986286646())
				|| "googlebot".equalsIgnoreCase(tag.id1986286646())) {
				result.add(tag);
			}
		}
		return result;
	}

	private static List<id1706224008> filterByName(String name,
		List<id1706224008> tags) {
		// Each tag's id1986286646() must be non-null, since equalsIgnoreCase is called on it.
		return tags.stream()
			.filter(tag -> tag.id1986286646().equalsIgnoreCase(name))
			.collect(Collectors.toList());
	}
}
