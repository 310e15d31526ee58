package uk.co.mivotor.analyser.g;

import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class JsonFormatDetector
{
	static LogType detect(final File file)
	{
		LogType format = LogType.UNKNOWN;
		try (JsonReader jr = new JsonReader(new FileReader(file)))
		{
			// Lenient mode lets several top-level values follow one another, which a multi-blob
			// file needs.
			jr.setStrictness(Strictness.LENIENT);
			format = detectJson(jr);
		}
		catch (IOException e)
		{
		}
		
		return format;
	}
	
	private static LogType detectJson(final JsonReader jr) throws IOException
	{
		int             objectDepth = 0, rootObjectCount = 0;
		List<JsonToken> tokens      = new ArrayList<>();
		
		while (true)
		{
			JsonToken token = jr.peek();
			tokens.add(token);
			
			switch (token)
			{
				case BEGIN_ARRAY -> jr.beginArray();
				case END_ARRAY -> jr.endArray();
				case BEGIN_OBJECT -> {
					jr.beginObject();
					objectDepth++;
				}
				case END_OBJECT -> {
					jr.endObject();
					objectDepth--;
					if (objectDepth == 0)
					{
						rootObjectCount++;
					}
				}
				case NAME -> jr.nextName();
				case STRING -> jr.nextString(); // eat value
				// Numbers are read as strings so that nothing is converted, because only the token
				// kind is recorded.
				case NUMBER -> jr.nextString(); // eat value
				case BOOLEAN -> jr.nextBoolean(); // eat value
				case NULL -> jr.nextNull(); // eat value
			}
			if (token == JsonToken.END_DOCUMENT)
			{
				break; // we're at the end of the document
			}
			// Scanning stops at the end of the document, at the second complete root object, or
			// after 50000 tokens, which bounds the time spent on large files.
			if (rootObjectCount >= 2) break; // two root objects are enough to decide
			if (tokens.size() >= 50000)
			{ // token limit reached
				break;
			}
		}
		return classify(tokens, objectDepth, rootObjectCount);
	}
	
	/**
	 * For example, "[{...}]" is a single blob and "{...}{...}" is multi-blob. A scan cut off
	 * inside an object with no array seen stays UNKNOWN.
	 */
	private static LogType classify(List<JsonToken> tokens, int objectDepth, int rootObjectCount)
	{
		LogType format = LogType.UNKNOWN;
		if (!tokens.isEmpty())
		{
			JsonToken            firstToken = tokens.get(0);
			final boolean starts_with_object_or_array = firstToken == JsonToken.BEGIN_OBJECT || firstToken == JsonToken.BEGIN_ARRAY;
			if (starts_with_object_or_array)
			{
				boolean sees_array       = tokens.contains(JsonToken.BEGIN_ARRAY);
				boolean starts_with_array = (firstToken == JsonToken.BEGIN_ARRAY);
				
				// single json blob if:
				// - no more than 1 root object was seen *AND* an array was seen
				// - OR
				// - the document itself starts with an array
				if ((rootObjectCount <= 1 && sees_array) || starts_with_array)
				{
					format = LogType.JSON_SINGLE_BLOB;
				}
				// multi-blob if:
				// - there are at least two root objects
				// - OR
				// - all opened objects were closed and no array was seen
				else if (rootObjectCount > 1 || (objectDepth == 0 && !sees_array))
				{
					format = LogType.JSON_MULTI_BLOBS;
				}
				// anything else stays UNKNOWN
			}
		}
		
		return format;
	}
}
