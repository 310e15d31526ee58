/*
 * Shows, for each crawled URL, the text that one AI prompt returned, chosen by the zero-based
 * promptIndex. Labels come from the provider, and from the prompt's AiInfo in the spider config of
 * the session picked by resultsSource, with a numbered fallback. Each row's value is found in the
 * provider's result storage by URL; the response is then split into PromptResults and the one at
 * promptIndex is taken. Error results show as blank. The cell adapters get findResultsFor so they
 * can reach the prompt's media store for each row's owner.
 */
package seo.spider.columndata;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiInfo;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.results.MediaStore;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;

/**
 * AI Prompt column.
 */
public final class AiPromptColumn extends AbstractColumnData
{

	private final AiProvider<?> aiPrompt;
	private final int promptIndex;
	private final CrawlContext seoResults;
	private final DiffType resultsSource;

	public AiPromptColumn( AiProvider<?> aiPrompt, int promptIndex, CrawlContext seoResults, DiffType resultsSource, boolean isRegexAi )
	{
		// Passes null labels with width 200, since every name method is overridden below.
		super( null, null, null, 200, true );
		this.aiPrompt = aiPrompt;
		this.promptIndex = promptIndex;
		this.seoResults = seoResults;
		this.resultsSource = resultsSource;
	}

	@Override
	public String getDisplayName()
	{
		// Uses a one-based number, so index 0 of a provider named "X" gives "X 1".
		return formatLabel( aiPrompt, promptIndex );
	}

	@Override
	public String getName() //This is the visible name
	{
		SpiderConfigPersistableState config = this.seoResults.getSession( this.resultsSource ).getSpiderConfig();
		AiInfo info = this.aiPrompt.getInfoAt( this.promptIndex, config );
		// Used when no AiInfo exists at that index: index 2 of provider "X" gives "X: 3".
		return info != null ? info.getName() : this.aiPrompt.getName() + ": " + (this.promptIndex + 1);
	}

	@Override
	public String getExportName()
	{
		return this.getName();
	}

	@Override
	public String getPromptName()
	{
		return this.aiPrompt.getName();
	}

	@Override
	public String getBaseName()
	{
		return this.aiPrompt.getName();
	}

	@Override
	public String getTooltip()
	{
		// E.g. provider "X", index 0, configured name "Summary" gives "X 1: Summary".
		return this.aiPrompt.getName() + ' ' + (this.promptIndex + 1) + ": " + this.getName();
	}

	@Override
	public Class<?> getValueType()
	{
		return String.class;
	}

	@Override
	public Collection<CellBehavior<AbstractLink, String>> getSourceMappings()
	{
		// A method reference is passed, so the store is resolved per row at render time.
		return List.of( new TableCellAdapter( this.aiPrompt, this.promptIndex, this::findResultsFor ) );
	}

	@Override
	public Collection<TreeCellDecorator<AbstractLink, String>> getTargetMappings()
	{
		return List.of( new TreeTableCellDataFactory( this.aiPrompt, this.promptIndex, this::findResultsFor ) );
	}

	@Override
	public boolean equals( Object o )
	{
		if ( this == o )
			return true;
		if ( o == null || getClass() != o.getClass() )
			return false;
		AiPromptColumn that = (AiPromptColumn) o;
		// resultsSource is not compared, so columns that differ only in that session are equal.
		// hashCode leaves it out as well, which keeps the two consistent.
		return new EqualsBuilder()
				.appendSuper( super.equals( o ) )
				.append( this.aiPrompt, that.aiPrompt )
				.append( this.promptIndex, that.promptIndex )
				.append( this.seoResults, that.seoResults )
				.isEquals();
	}

	@Override
	public int hashCode()
	{

		return new HashCodeBuilder( 17, 37 )
				.appendSuper( super.hashCode() )
				.append( this.aiPrompt )
				.append( this.promptIndex )
				.append( this.seoResults )
				.toHashCode();
	}

	public static String formatLabel( AiProvider<?> e, int promptIndex )
	{
		return e.getName() + ' ' + (promptIndex + 1);
	}

	@Override
	protected Object computeValue( AbstractLink source )
	{
		// Error results map to null, so the cell is blank instead of showing error text.
		return extractResultValue( source, this.aiPrompt, this.promptIndex, result -> result.isError() ? null : result.getContent() );
	}

	@SuppressWarnings( { "unchecked", "rawtypes" } )
	static Object extractResultValue( AbstractLink source, AiProvider<?> aiPrompt, int promptIndex, Function<PromptResult, Object> mapper )
	{
		Object result = null;
		// Results are keyed by URL inside the storage for the row owner's storage type. If there
		// is no entry, the result stays null.
		ApiMetrics metrics = aiPrompt.getResultStorage( source.getOwner().getStorageType() ).get( source.getUrl() );
		if ( metrics != null )
		{
			// findByIndex is empty when the response has no result at promptIndex, which also
			// leaves null.
			Optional<PromptResult> match = PromptResult.findByIndex( PromptResult.fromResponse( metrics ), promptIndex );
			if ( match.isPresent() )
			{
				result = mapper.apply( match.get() );
			}
		}
		return result;
	}

	private MediaStore findResultsFor( AbstractLink source )
	{
		// Uses the row owner's spider config, not the resultsSource session, then scopes the
		// prompt's store to that owner.
		return this.aiPrompt.getInfoAt( this.promptIndex, source.getOwner().getSpiderConfig() )
		                    .getStore()
		                    .forContext( source.getOwner() );
	}
}
