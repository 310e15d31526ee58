/*
 * Turns a log file into LogFileLine records. A format-specific reader supplies tokenised lines,
 * and a field categoriser decides which FieldType parses each column. Both open methods read the
 * header keys and settle field types before any record is read. After that, nextRecord works line
 * by line and re-runs categorisation when a keys line changes the header or a log line's width no
 * longer fits the current types. keys, fieldTypes and fieldsByName are shared state that these
 * steps replace as they go, and ParserStats counts events, errors, key changes and
 * recategorisations for logStats.
 */
package uk.co.mivotor.analyser.g;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.annotation.Nonnull;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.g.b.FieldType;
import uk.co.mivotor.analyser.g.b.FieldTypes;
import uk.co.mivotor.analyser.g.e.LineTokens;
import uk.co.mivotor.analyser.g.e.LogReader;
import uk.co.mivotor.analyser.g.e.LineType;
import uk.co.mivotor.analyser.g.f.TokenisedLogLines;
import uk.co.mivotor.analyser.g.f.RequestUtils;
import uk.co.mivotor.analyser.g.f.MatchingValueRule;

public final class LogFileParser implements AutoCloseable, uk.co.mivotor.utils.z.Progressable
{
	private static final Logger LOG = LogManager.getLogger(LogFileParser.class);
	private final LogType                   format;
	private final File                                                                       file;
	private final LogReader                                                     lineReader;
	private final uk.co.mivotor.analyser.g.c.FieldCategoriser               builder;
	private       ParserStats                                                                   stats        = new ParserStats();
	private       Map<String, FieldType> fieldsByName = new HashMap<>();
	private       List<String>                                                               keys         = Collections.emptyList();
	private       List<FieldType>         fieldTypes   = Collections.emptyList();
	
	/**
	 * Defaults to a no-op, so parseValues can call it without a null check. setListener replaces
	 * it.
	 */
	private       Consumer<uk.co.mivotor.analyser.g.d.LogFileLineBuilder> listener     = __ -> {};
	
	LogFileParser(LogType format, File file, LogReader lineReader, uk.co.mivotor.analyser.g.c.FieldCategoriser builder)
	{
		this.format = format;
		this.file = file;
		this.lineReader = lineReader;
		this.builder = builder;
	}
	
	/**
	 * Auto-detection path: keys are read first so the reader and the field map use them.
	 * checkCandidates then picks types from all log lines, and only then does the reader skip
	 * ignored lines.
	 */
	public static LogFileParser open(File logFile)
	{
		LogFileParser parser = LogFileFactory.create(logFile);
		parser.readKeys();
		parser.rebuildFieldMap();
		parser.checkCandidates();
		parser.lineReader.skipIgnored();
		
		LOG.info(() -> "Created LogFileLineParser with auto detected fieldTypes: " + FieldTypes.describe(parser.fieldTypes));
		
		return parser;
	}
	
	/**
	 * Uses types chosen by the caller instead of categorising. They are still adjusted against the
	 * lines by resolveFieldTypes, and fieldsByName is rebuilt by pairing keys with the result
	 * rather than by the categoriser's lookup.
	 */
	public static LogFileParser open(File logFile, @Nonnull List<FieldType> selectedFieldTypes)
	{
		LogFileParser parser = LogFileFactory.create(logFile);
		parser.readKeys();
		parser.setFieldTypes(selectedFieldTypes);
		parser.mapFieldsByName();
		parser.lineReader.skipIgnored();
		return parser;
	}
	
	/**
	 * Returns null once the reader has no more lines. Keys lines and other non-log lines come back
	 * as records marked to skip, but they still count in totEvents.
	 */
	public uk.co.mivotor.analyser.g.d.LogFileLine nextRecord()
	{
		uk.co.mivotor.analyser.g.d.LogFileLine record = null;
		LineTokens lineEntry;
		
		if ((lineEntry = lineReader.nextLine()) != null)
		{
			record = toRecord(lineEntry);
			stats.totEvents++;
			if (record.isLineHasError()) stats.numErrors++;
		}
		
		return record;
	}
	
	public List<String> keys()
	{
		return keys;
	}
	
	public List<FieldType> fieldTypes()
	{
		return fieldTypes;
	}
	
	public Map<String, FieldType> fieldsByName()
	{
		return fieldsByName;
	}
	
	public File file()
	{
		return file;
	}
	
	/**
	 * Re-parses every log line with the current types, apart from nextRecord's position. It calls
	 * parseValues directly, so no per-line recategorisation happens, and lines with parse or
	 * required-field errors are dropped.
	 */
	public List<uk.co.mivotor.analyser.g.d.LogFileLine> allRecords()
	{
		return lineReader.linesOfType(LineType.LOG_LINE)
				.stream()
				.map(lineEntry -> parseValues(lineEntry.tokens()))
				.filter(r -> !r.isLineHasError())
				.filter(rec -> uk.co.mivotor.analyser.g.d.RequiredFieldChecker.firstError(rec).isSuccess())
				.toList();
	}
	
	public List<LineTokens> lines()
	{
		return lineReader.linesOfType(LineType.LOG_LINE);
	}
	
	public LogType format()
	{
		return format;
	}
	
	public void setListener(Consumer<uk.co.mivotor.analyser.g.d.LogFileLineBuilder> listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void close() throws IOException
	{
		lineReader.close();
	}
	
	@Override
	public float getProgress()
	{
		return lineReader.progress();
	}
	
	/**
	 * Categorises all log lines with the current keys and field map, then adopts the resulting
	 * types. The Row is returned so callers can pass it to RequiredFieldsCheck.
	 */
	public uk.co.mivotor.analyser.g.f.Row checkCandidates()
	{
		stats.numRecategorisations++;
		List<LineTokens> allLogFileLines = lineReader.linesOfType(LineType.LOG_LINE);
		uk.co.mivotor.analyser.g.f.Row typeChecker = builder.categorise(keys, allLogFileLines, fieldsByName);
		
		setFieldTypes(RequestUtils.allValues(typeChecker));
		return typeChecker;
	}
	
	public void logStats()
	{
		LOG.info(() -> stats);
	}
	
	private uk.co.mivotor.analyser.g.d.LogFileLine toRecord(LineTokens lineEntry)
	{
		uk.co.mivotor.analyser.g.d.LogFileLine record;
		
		if (lineEntry.tokenType() == LineType.KEYS_LINE)
		{
			record = keysRecord(lineEntry);
		}
		else if (lineEntry.tokenType() == LineType.LOG_LINE)
		{
			record = logRecord(lineEntry);
		}
		else
		{
			record = new uk.co.mivotor.analyser.g.d.LogFileLine();
			record.setShouldSkip(true);
		}
		
		// Every record gets its line number, including skipped ones.
		record.setLineNumber(lineEntry.lineNumber());
		return record;
	}
	
	private uk.co.mivotor.analyser.g.d.LogFileLine keysRecord(LineTokens lineEntry)
	{
		// Any keys line counts as a key change, but only a different lower-cased list triggers the
		// rebuild below.
		stats.numKeyChanges++;
		
		List<String> newKeys = lowerCaseKeys(lineEntry.tokens());
		if (!newKeys.equals(keys))
		{
			keys = newKeys;
			// Order matters: the reader gets the keys, the map is merged, then checkCandidates
			// runs, so categorisation sees both the new keys and the new map.
			lineReader.setKeys(keys);
			rebuildFieldMap();
			try
			{
				uk.co.mivotor.analyser.g.f.RequiredFieldsCheck.check(checkCandidates());
			}
			catch (uk.co.mivotor.analyser.project.fileimporter.FileImportException e)
			{
				// A failed required-field check is only logged. The types that checkCandidates
				// adopted stay in place, and the keys line is still skipped.
				LOG.warn("checkCandidates fail at line {}", lineEntry.lineNumber());
			}
		}
		
		uk.co.mivotor.analyser.g.d.LogFileLine record;
		record = new uk.co.mivotor.analyser.g.d.LogFileLine();
		record.setShouldSkip(true);
		return record;
	}
	
	private uk.co.mivotor.analyser.g.d.LogFileLine logRecord(LineTokens lineEntry)
	{
		uk.co.mivotor.analyser.g.d.LogFileLine record;
		record = new uk.co.mivotor.analyser.g.d.LogFileLine();
		
		// Snapshot, so a failed check can restore the types that were in use before this line.
		List<FieldType> oldFieldTypes = new ArrayList<>(fieldTypes);
		try
		{
			List<String> lineValues = lineEntry.tokens();
			
			// A width mismatch with the current types triggers full recategorisation over all
			// lines. A failed required-field check throws FileImportException.
			if (!builder.isSameSize(lineValues.size(), fieldTypes.size()))
			{
				uk.co.mivotor.analyser.g.f.RequiredFieldsCheck.check(checkCandidates());
			}
			
			// The categoriser can also ask for recategorisation based on the line itself.
			if (builder.needsRecategorising(lineEntry))
			{
				uk.co.mivotor.analyser.g.f.RequiredFieldsCheck.check(checkCandidates());
			}
			
			// If the width still does not fit, this line is categorised alone. Its Row is only
			// passed to the check and is never adopted, so fieldTypes are unchanged.
			if (!builder.isSameSize(lineValues.size(), fieldTypes.size()))
			{
				uk.co.mivotor.analyser.g.f.Row typeChecker;
				uk.co.mivotor.analyser.g.f.RequiredFieldsCheck.check(typeChecker = builder.categorise(keys, List.of(lineEntry), fieldsByName));
			}
			
			record = parseValues(lineValues);
		}
		catch (uk.co.mivotor.analyser.project.fileimporter.FileImportException e)
		{
			LOG.warn("checkCandidates fail at line {}", lineEntry.lineNumber());
			// On failure the record is the empty one made above, carrying only the message. Only
			// fieldTypes revert; fieldsByName is left as changed.
			record.setErrorMsg(e.getMessage());
			fieldTypes = oldFieldTypes;
		}
		
		return record;
	}
	
	private uk.co.mivotor.analyser.g.d.LogFileLine parseValues(List<String> lineValues)
	{
		uk.co.mivotor.analyser.g.d.LogFileLineBuilder parseErrorBuilder;
		parseErrorBuilder = new uk.co.mivotor.analyser.g.d.LogFileLineBuilder();
		// The listener sees each builder before any field is parsed.
		listener.accept(parseErrorBuilder);
		
		// Only the overlapping columns are parsed, and a count mismatch is not an error here.
		// Example: 5 types and 7 tokens parse columns 0 to 4.
		int fields = Math.min(fieldTypes.size(), lineValues.size());
		
		for (int field = 0; field < fields; field++)
		{
			fieldTypes.get(field).parse(lineValues.get(field), parseErrorBuilder);
			if (parseErrorBuilder.hasErrors())
			{
				// Parsing stops at the first failing field. With keys present, the error names the
				// field. Example: a failure at field 3 with keys [a,b,c] appends the unknown-type
				// text plus " @ idx:3".
				if (!keys.isEmpty())
				{
					String err;
					if (field < keys.size())
					{
						err = uk.co.mivotor.ui.a.Translations.translate("dialog.reportimporterror.fieldname", keys.get(field));
					}
					else
					{
						err = uk.co.mivotor.ui.a.Translations.translate("fieldtype.unknown") + " @ idx:" + field;
					}
					
					parseErrorBuilder.appendError("\n" + err);
				}
				
				break;
			}
		}
		
		return parseErrorBuilder.build();
	}
	
	private void rebuildFieldMap()
	{
		Map<String, FieldType> fm;
		fm = builder.lookup(keys, lineReader.linesOfType(LineType.LOG_LINE));
		// Merges into the existing map, so names from an earlier header keep their entries unless
		// the lookup returns the same name.
		fieldsByName.putAll(fm);
	}
	
	/**
	 * Replaces the map outright. Pairing stops at the shorter of keys and types, and
	 * UNKNOWN_FIELD_TYPE columns are left out.
	 */
	private void mapFieldsByName()
	{
		int fields = Math.min(keys.size(), fieldTypes.size());
		FieldType type;
		
		fieldsByName = new HashMap<>();
		
		for (int field = 0; field < fields; field++)
		{
			if ((type = fieldTypes.get(field)) != FieldTypes.UNKNOWN_FIELD_TYPE)
			{
				fieldsByName.put(keys.get(field), type);
			}
		}
	}
	
	private void setFieldTypes(@Nonnull List<FieldType> fieldTypes)
	{
		// The resolved list, not the one passed in, is both stored and registered with the
		// categoriser.
		this.fieldTypes = resolveFieldTypes(fieldTypes);
		builder.register(this.fieldTypes);
	}
	
	/**
	 * Wraps the given types in a Row, applies MatchingValueRule over a column view of the current
	 * log lines, and reads the adjusted types back out.
	 */
	private List<FieldType> resolveFieldTypes(@Nonnull List<FieldType> selectedFieldTypes)
	{
		uk.co.mivotor.analyser.g.f.TokenisedLogLines columnValueStore;
		columnValueStore = new TokenisedLogLines(lines());
		
		uk.co.mivotor.analyser.g.f.MatchingValueRule columnTypeChecker;
		columnTypeChecker = new MatchingValueRule(columnValueStore);
		
		uk.co.mivotor.analyser.g.f.Row typeDetector;
		typeDetector = uk.co.mivotor.analyser.g.f.Row.fromValues(selectedFieldTypes);
		
		columnTypeChecker.apply(typeDetector);
		
		return RequestUtils.allValues(typeDetector);
	}
	
	private void readKeys()
	{
		// Only the first keys line sets the initial header. A file without one gets an empty list,
		// which also turns off field names in parse errors.
		keys = lineReader.linesOfType(LineType.KEYS_LINE)
				.stream()
				.findFirst()
				.map(LineTokens::tokens)
				.map(LogFileParser::lowerCaseKeys)
				.orElse(Collections.emptyList());
		
		lineReader.setKeys(keys);
	}
	
	/**
	 * Because keys are lower-cased, "Host" followed by "HOST" does not trigger a rebuild in
	 * keysRecord.
	 */
	private static List<String> lowerCaseKeys(List<String> lineValues)
	{
		return lineValues.stream().map(String::toLowerCase).toList();
	}
}
