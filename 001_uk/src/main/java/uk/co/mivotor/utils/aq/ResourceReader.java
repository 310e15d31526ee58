package uk.co.mivotor.utils.aq;

import static java.util.function.Predicate.not;

import com.google.common.io.Resources;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Utility class for reading key-value pair data from classpath resources.
 *
 * <p>Supports reading comma-separated key-value pairs where each line
 * represents a single pair in the format "key,value".
 */
public final class ResourceReader
{
	
	/**
	 * Static helpers only; no instances.
	 */
	private ResourceReader()
	{
	}
	
	/**
	 * Reads key-value pairs from a classpath resource file.
	 *
	 * <p>Each line should be in "key,value" format. Blank lines and lines with invalid format are ignored.
	 *
	 * @param resource the resource path, resolved by {@link Class#getResource(String)}
	 * @return list of parsed key-value pairs
	 * @throws IllegalArgumentException if resource is not found on classpath
	 */
	@Nonnull
	public static List<KeyValue> readPairs(@Nonnull String resource)
	{

        // A path without a leading slash resolves relative to this class's package.
        URL url = ResourceReader.class.getResource(resource);
        if (url == null) throw new IllegalArgumentException("Resource not found: " + resource);
		List<String> lines;
		try
		{
			lines = Resources.readLines(url, StandardCharsets.UTF_8);
		} catch (IOException e)
		{
			// Read failures surface unchecked, so callers need no IOException handling.
			throw new IllegalStateException(e);
		}

		return lines.stream().filter(not(String::isBlank)).map(ResourceReader::parsePair).filter(Objects::nonNull).toList();
	}
	
	private static KeyValue parsePair(@Nonnull String line)
	{
		KeyValue pair = null;
		// A limit of 2 splits at the first comma only: "a, b,c" yields key "a" and value "b,c".
		String[] split = line.split(",", 2);
		
		// Lines without any comma become null and are dropped by the caller's filter.
		if (split.length == 2)
		{
			String key = split[0].trim();
			String value = split[1].trim();
			pair = new KeyValue(key, value);
		}
		return pair;
	}
}
