/*
 * Collects the structured-data documents found on one page and lazily derives summary figures from
 * them. Documents are added through addDocument, which clears the resolved flag. Every getter for
 * counts or types then calls computeTotals, which parses all documents with the configured
 * processor. It runs three visitors over the result: one for error and warning counts, one for
 * type names and one collecting StructuredDataType values. Only the document list is serialised,
 * so counts and type sets are rebuilt on first access after readFrom.
 */
package uk.co.mivotor.seospider.structured.data.raw;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

import seo.spider.config.SpiderStructuredDataConfig;

import uk.co.mivotor.seospider.structured.data.nodes.visitor.StatsCounter;
import uk.co.mivotor.seospider.structured.data.nodes.visitor.TypeCollector;
import uk.co.mivotor.seospider.structured.data.nodes.visitor.TypeNameCollector;
import uk.co.mivotor.seospider.structured.data.schema.StructuredDataProcessor;
import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;
import uk.co.mivotor.utils.serialisation.ListSerialiser;

public final class RawStructuredData
{
	private static final Long serialVersionUID = 1L;

	/**
	 * Lives for the object's lifetime. getDocuments hands out this same list, so documents added
	 * to it directly bypass addDocument and leave the resolved flag unchanged.
	 */
	private final List<NTriplesDocument> documents = new ArrayList<>();

	/**
	 * These five counters hold the values from the last computeTotals run and are zero before the
	 * first one.
	 */
	private int errorCount;
	private int warningCount;
	private int googleErrorCount;
	private int googleWarningCount;
	private int totalTypes;

	private final SpiderStructuredDataConfig config;
	private final Set<String> itemTypes;
	private final Set<String> types;
	/**
	 * False whenever the document list has changed since the last computeTotals; it starts false.
	 */
	private boolean resolved;

	public RawStructuredData(final SpiderStructuredDataConfig config)
	{
		this.config = config;
		// With case-insensitive validation, item types "Product" and "product" collapse into one
		// entry, keeping whichever spelling was added first.
		if(this.config.isCaseSensitiveValidation())
		{
			this.itemTypes = new TreeSet<>();
		}
		else
		{
			this.itemTypes = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		}
		// Rule type labels are always kept with case-sensitive ordering.
		this.types = new TreeSet<>();
	}

	public final void addDocument(final NTriplesDocument pDocument)
	{
		this.resolved = false;
		this.documents.add(pDocument);
	}

	public final int getErrorCount()
	{
		this.computeTotals();
		return this.errorCount;
	}

	public final int getWarningCount()
	{
		this.computeTotals();
		return this.warningCount;
	}

	public final int getGoogleErrorCount()
	{
		this.computeTotals();
		return this.googleErrorCount;
	}

	public final int getGoogleWarningCount()
	{
		this.computeTotals();
		return this.googleWarningCount;
	}

	public final int getTotalTypes()
	{
		this.computeTotals();
		return this.totalTypes;
	}

	public final int getItemTypeCount()
	{
		this.computeTotals();
		return itemTypes.size();
	}

	public final Set<String> getItemTypes()
	{
		this.computeTotals();
		return this.itemTypes;

	}

	public final Set<String> getTypes()
	{
		this.computeTotals();
		return this.types;
	}

	// Content hash of the set of type names, so two pages with the same unique types compare equal
	public final int getTypesHash()
	{
		return getTypes().hashCode();
	}

	public final List<NTriplesDocument> getDocuments()
	{
		return this.documents;
	}

	public final boolean hasFormat(final NTriplesDocumentFormat pFormat)
	{
		// False for an empty document list; formats are compared by reference.
		return this.documents.stream().anyMatch(document ->
		{
			if (document.getFormat() == pFormat)
			{
				return true;
			}
			return false;
		});
	}

	// Parses all the documents and sets the counters and type names from them, once per change of the document list
	public final synchronized void computeTotals()
	{
		if(!this.resolved)
		{
			final var parsedDocuments = StructuredDataProcessor.processRaw(this.documents, this.config);

			final var errors = new StatsCounter();
			parsedDocuments.forEach(document -> document.accept(errors));
			this.errorCount = errors.getErrors();
			this.warningCount = errors.getWarnings();
			this.googleErrorCount = errors.getSpecialErrors();
			this.googleWarningCount = errors.getSpecialWarnings();

			final var names = new TypeNameCollector();
			parsedDocuments.forEach(document -> document.accept(names));
			final TypeSummary summary = new TypeSummary(names.getNames(), names.getCount());
			this.totalTypes = summary.getCount();
			// Type names are added to the existing sets rather than replacing them.
			this.itemTypes.addAll(summary.getTypes());

			// An EnumSet keeps each rule type once, so several items of one type add a single
			// label.
			final Set<StructuredDataType> typeCollection = EnumSet.noneOf(StructuredDataType.class);
			final TypeCollector typeCollectionVisitor = new TypeCollector(typeCollection);
			parsedDocuments.forEach(document -> document.accept(typeCollectionVisitor));
			List<String> types = typeCollection.stream().map(StructuredDataType::getLabel).toList();
			this.types.addAll(types);

			this.resolved = true;
		}
	}

	public static void writeTo(final RawStructuredData pData, final ObjectOutputStream pOos) throws IOException
	{
		pOos.writeLong(serialVersionUID);
		// A boolean flag records whether the data is present, letting a null object round-trip as
		// null through readFrom.
		final boolean data = (pData != null);
		pOos.writeBoolean(data);
		if (data)
		{
			ListSerialiser.writeList(pData.documents, pOos, NTriplesDocument::writeTo);
		}
	}

	/**
	 * The config is not stored in the stream, so the caller supplies it to rebuild the type sets
	 * with the right case handling.
	 */
	public static RawStructuredData readFrom(final ObjectInputStream pOis,
			final SpiderStructuredDataConfig pConfig)
			throws IOException, ClassNotFoundException
	{
		pOis.readLong();
		RawStructuredData result = null;
		final boolean data = pOis.readBoolean();
		if (data)
		{
			result = new RawStructuredData(pConfig);
		}
		if (data)
		{
			final var documents = ListSerialiser.readList(pOis, NTriplesDocument::readFrom);
			// Going through addDocument leaves resolved false, so the first getter re-parses the
			// loaded documents.
			documents.forEach(result::addDocument);
		}
		return result;
	}

	@Override
	public final String toString()
	{
		return "Raw Structured Data [" + System.lineSeparator()
				+ ", mNTriplesDocuments.size() =" + this.documents.size() + System.lineSeparator()
				+ System.lineSeparator() + StringUtils.join(this.documents, System.lineSeparator())
				+ System.lineSeparator() + ", mErrorCount=" + this.errorCount + System.lineSeparator()
				+ ", mWarningCount=" + this.warningCount + System.lineSeparator()
				+ ", mGoogleErrorCount=" + this.googleErrorCount + System.lineSeparator()
				+ ", mGoogleWarningCount=" + this.googleWarningCount + System.lineSeparator()
				+ ", mTotalTypes=" + this.totalTypes + System.lineSeparator()
				+ ", mItemTypes=" + this.itemTypes + System.lineSeparator()
				+ "]";
	}

	@Override
	public final boolean equals(final Object o)
	{
		boolean result = false;
		if(this == o)
		{
			result = true;
		}
		else if(o instanceof RawStructuredData)
		{
			final var that = (RawStructuredData) o;
			// Counters are compared as currently stored, without calling computeTotals first.
			result =
				Objects.equals(this.documents, that.documents)
					&& (this.errorCount == that.errorCount)
					&& (this.warningCount == that.warningCount)
					&& (this.googleErrorCount == that.googleErrorCount)
					&& (this.googleWarningCount == that.googleWarningCount)
					&& (this.totalTypes == that.totalTypes)
					&& Objects.equals(this.itemTypes, that.itemTypes);
		}
		return result;
	}

	@Override
	public final int hashCode()
	{
		// Always throws, so instances can't be hash keys or set members.
		throw new java.lang.UnsupportedOperationException();
	}
}
