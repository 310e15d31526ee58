package uk.co.mivotor.seospider.chromeconsole;

import com.google.common.base.Objects;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import seo.spider.spider.id1635613867;

import uk.co.mivotor.cdt.protocol.events.runtime.ConsoleAPICalled;
import uk.co.mivotor.cdt.protocol.types.audits.InspectorIssue;
import uk.co.mivotor.cdt.protocol.types.log.LogEntry;
import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.utils.string.SfStringUtils;
import uk.co.mivotor.utils.string.SfToStringBuilder;
import uk.co.mivotor.utils.utils.DontObfuscate;

/**
 * Information from the Chrome Console relevant to a page.
 */
@DontObfuscate(reason = "JSON")
public class ChromeConsoleData
{
	/**
	 * Shared sentinel; toJson and fromJson compare against it by identity, so callers must not add
	 * items to it.
	 */
	public static final ChromeConsoleData EMPTY = new ChromeConsoleData();
	
	/**
	 * The list of log items for a page.
	 */
	private List<ChromeConsoleLogItem> items;

	/**
	 * Creates empty ChromeConsoleData.
	 */
	public ChromeConsoleData()
	{
		items = new ArrayList<>();
	}

	/**
	 * Creates a copy.
	 * 
	 * @param chromeConsoleData The copy source.
	 */
	public ChromeConsoleData(ChromeConsoleData chromeConsoleData)
	{
		items = new ArrayList<>();
		// Items are copied one by one so the copy shares no item objects with the source.
		chromeConsoleData.items.forEach(i -> items.add(new ChromeConsoleLogItem(i)));
	}

	/**
	 * Converts a ChromeConsoleData object into a ByteArray.
	 * 
	 * @param data The data to convert.
	 * @return A valid ByteArray.
	 */
	public static ByteArray toJson(ChromeConsoleData data)
	{
		ByteArray result = new ByteArray();
		// Identity check only: the shared EMPTY gives an empty ByteArray, while an equal but
		// separate empty instance is still serialised.
		if (data != EMPTY)
		{
			Gson gson = new Gson();
			String json = gson.toJson(data);
			// The JSON text is stored compressed; fromJson must uncompress with the matching
			// SfStringUtils call.
			result = new ByteArray(SfStringUtils.compress(json));
		}
		return result;
	}
	
	/**
	 * Converts a ByteArray into a ChromeConsoleData object.
	 * 
	 * @param array The array to convert.
	 * @return A ChromeConsoleData object.
	 */
	public static ChromeConsoleData fromJson(ByteArray array)
	{
		ChromeConsoleData result = EMPTY;
		String json;
		try
		{
			// An unreadable array falls back to an empty string, so fromJson returns EMPTY instead
			// of throwing.
			json = SfStringUtils.uncompress(array.getBytes());
		}
		catch (IOException e)
		{
			json = "";
		}
		// Blank JSON keeps the shared EMPTY instance, so toJson later writes nothing for it.
		if (!json.isBlank())
		{
			Gson gson = new Gson();
			result = gson.fromJson(json, ChromeConsoleData.class);
		}
		return result;
	}

	public List<ChromeConsoleLogItem> getItems()
	{
		// Returns a sorted copy ordered by level declaration order, then description; the stored
		// list keeps insertion order.
		return items.stream().sorted(this::chromeConsoleLogItemCompareTo).toList();
	}

	/**
	 * Returns the number of logs of the error log level.
	 * 
	 * @return The number of error logs.
	 */
	public int getNumErrors()
	{
		return (int)items.stream().filter(i -> i.getLevel() == ConsoleLevel.ERROR).count();
	}
	
	/**
	 * Returns the number of logs of the warning log level.
	 * 
	 * @return The number of warnings logs.
	 */
	public int getNumWarnings()
	{
		return (int)items.stream().filter(i -> i.getLevel() == ConsoleLevel.WARNING).count();
	}
	
	/**
	 * Returns the number of logs of the info log level.
	 * 
	 * @return The number of info logs.
	 */
	public int getNumInfo()
	{
		return (int)items.stream().filter(i -> i.getLevel() == ConsoleLevel.INFO).count();
	}

	/**
	 * Returns the number of logs of the debug log level.
	 *
	 * @return The number of debug logs.
	 */
	public int getNumDebug()
	{
		return (int)items.stream().filter(i -> i.getLevel() == ConsoleLevel.DEBUG).count();
	}

	/**
	 * Returns the number of logs of the issue log level.
	 * 
	 * @return The number of issue logs.
	 */
	public int getNumIssues()
	{
		return (int)items.stream().filter(i -> i.getLevel() == ConsoleLevel.ISSUE).count();
	}
	
	/**
	 * Adds an entry to the ChromeConsoleData.
	 * 
	 * @param le The LogEntry to be added.
	 */
	public void logEntryAdded(LogEntry le)
	{
		// Entries with no URL, or whose URL id1635613867 rejects, are dropped.
		if (le.getUrl() != null && !id1635613867.id2140107084(le.getUrl()))
		{
			ChromeConsoleLogItem item = id1948814282.id2140107084(le);
			items.add(item);
		}
	}
	
	/**
	 * Adds an Issue to the ChromeConsoleData.
	 * 
	 * @param aii The issue to be added.
	 */
	public void issueAdded(InspectorIssue aii)
	{
		ChromeConsoleLogItem item = id1107735001.id2140107084(aii);
		items.add(item);
	}

	/**
	 * Adds a Runtime.consoleAPICalled event to the ChromeConsoleData.
	 *
	 * @param cac The consoleAPICalled event to be added.
	 */
	public void consoleApiEventAdded(ConsoleAPICalled cac)
	{
		// The converter may return null, and such events are not stored.
		ChromeConsoleLogItem item = id2140107084.id2140107084(cac);
		if (item != null)
		{
			items.add(item);
		}
	}

	@Override
	public String toString()
	{
		return new SfToStringBuilder("ChromeConsoleData", this)
			.append("num errors", getNumErrors())
			.append("num warnings", getNumWarnings())
			.append("num info ", getNumInfo())
			.append("num issues ", getNumIssues())
			.append("\nItems", items)
			.toString();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof ChromeConsoleData chromeConsoleData))
		{
			return false;
		}
		return Objects.equal(this.items, chromeConsoleData.items);
	}

	@Override
	public int hashCode()
	{
		// Hashing is unsupported, so instances must not be used as hash keys or set members.
		throw new UnsupportedOperationException();
	}

	private int chromeConsoleLogItemCompareTo(ChromeConsoleLogItem a, ChromeConsoleLogItem b)
	{
		int c = a.getLevel().compareTo(b.getLevel());
		// A null description would throw here when two items share a level.
		return c != 0 ? c : a.getDescription().compareTo(b.getDescription());
	}
}
