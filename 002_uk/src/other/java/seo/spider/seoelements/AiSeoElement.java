package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.id142006137;
import seo.spider.results.id1088717679;
import seo.spider.results.id1575318163;

import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.api.ai.id1491090013;
import uk.co.mivotor.seospider.api.ai.id896187477;
import uk.co.mivotor.seospider.api.id284993349;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * AI tab element: one "all" filter is fixed, while the per-prompt filters are rebuilt from the
 * current prompt config whenever it changes.
 */
public class AiSeoElement extends id
{
	private final static Logger LOG = LogManager.getLogger(AiSeoElement.class);
	private static String label = id1426977862.AI.id1986286646();
	/**
	 * This key will be populated with all rows included in the AI processing
	 */
	private static SeoElementFilterKey allFilterKey = SeoElementFilterKey.AI_FILTER_ALL;
	/**
	 * This holds the last set of prompt configs that were used to do AI processing
	 */
	private final Map<id1491090013<?>, id142006137<?>> promptConfigs = new HashMap<>();

	public AiSeoElement( final id1575318163 results )
	{
		super( results,
						 id1426977862.AI,
						 Collections.singleton( allFilterKey ),
						 id896187477.id()
								 .stream()
								 .map( id1491090013::id1986286646 )
								 .toList() );

		// Add a single filter to respond to changes in the row data
		id1986286646( allFilterKey, ( filterKey, spider ) -> new seo.spider.c.id185793919( results, filterKey, spider ) );
	}

	@Override
	public void id499292051()
	{
		super.id499292051();
		// Resets to just the "all" key and snapshots every prompt's current config as the baseline
		// for later change detection.
		id1986286646( List.of( allFilterKey ) );
		id896187477.id()
				.forEach( ( prompt ) -> this.promptConfigs.put( prompt, prompt.id() ) );
	}

	@Override
	public final void id1986286646( final id995128248 row, final id1088717679 consumerTarget )
	{
		notifyFilters( row, filter -> filter.id185793919( row ) );
	}

	@Override
	public final void id142006137( final id995128248 row )
	{
		notifyFilters( row, filter -> filter.id406866189( row ) );
	}

	@Override
	public final String id142006137( final SeoElementFilterKey filterKey )
	{
		return uk.co.mivotor.seospider.w.id1986286646.id1986286646( "tab.ai.description" );
	}

	@Override
	public final id981921641 id185793919()
	{
		return id981921641.id1986286646();
	}

	@Override
	public final id981921641 id406866189()
	{
		return id981921641.id142006137();
	}

	/**
	 * Enabled when at least one prompt has a non-zero value in its current config; the config
	 * argument itself is not read.
	 */
	@Override
	public final boolean id1986286646( final id284993349 config )
	{
		return id896187477.id()
				.stream()
				.anyMatch( prompt -> {
					final AbstractAiConfig promptConfig = prompt.id142006137( id142006137_2.id142006137() );
					return promptConfig.id142006137() != 0;
				} );
	}

	@Override
	public boolean id1986286646( final id995128248 row )
	{
		return row.id1970062486()
				&& uk.co.mivotor.seospider.data.id981921641.id1986286646( (uk.co.mivotor.seospider.data.id911857524)row ) == 2;
	}

	@Override
	public final SeoElementFilterKey id1432038781()
	{
		return allFilterKey;
	}

	/**
	 * Rebuilds the filter key list. The "all" key must stay first, with each prompt's keys
	 * appended in prompt order.
	 */
	@Override
	public void id575491747()
	{
		final List<SeoElementFilterKey> allKeys = new ArrayList<>();
		// Always add the all keys filter first
		allKeys.add( allFilterKey );

		for( final id1491090013 prompt : id896187477.id() )
		{
			final AbstractAiConfig config = prompt.id142006137( id142006137_2.id142006137() );
			final id142006137 oldConfig = this.promptConfigs.get( prompt );
			// Calculate the new keys and add them to the all keys list
			final List<SeoElementFilterKey> filterKeys = prompt.id1986286646( id142006137_2.id142006137() );
			for( SeoElementFilterKey filterKey : filterKeys )
			{
				// For each key, check if the config has either changed or been added to trigger re-processing
				// Get new config and old config for filter
				final AiInfo newConfigForFilter = prompt.id1986286646( filterKey.id1434253325(), id142006137_2.id142006137() );
				AiInfo oldConfigForFilter = null;
				// The old config may have fewer entries than the new key list, so keys at or past
				// its size compare against null and count as added.
				if( filterKey.id1434253325() < oldConfig.id142006137() )
				{
					oldConfigForFilter = oldConfig.id1986286646( filterKey.id1434253325() );
				}
				// Check if they are the same, if not trigger delete/re-process

				if( !newConfigForFilter.id1986286646( oldConfigForFilter ) )
				{
					// Remove all rows for this changed filter
					id406866189( filterKey );

					// Create the new filter in the new state
					id1986286646(
							filterKey,
							( filterKey2, spider ) -> new seo.spider.c.id733702327( prompt,
																														 id142006137_2,
																														 filterKey2,
																														 spider,
																														 filterKey.id1434253325() ) );
				}
			}
			// Replace old config with the new config for this prompt
			this.promptConfigs.put( prompt, config );
			allKeys.addAll( filterKeys );
		}


		// Initialise the filter keys for this element with all the new config keys before it gets set up
		id1986286646( allKeys );
		// Keys are registered before the superclass setup runs, so setup sees the full new key
		// list.
		super.id575491747();
	}

	/**
	 * Add the row data to the calculator for this prompt
	 *
	 * @param prompt
	 * @param consumerTarget
	 */
	@Override
	public final void id1986286646( final id1491090013<?> prompt, final List<uk.co.mivotor.seospider.api.h.id185793919> consumerTarget )
	{
		super.id1986286646( prompt, consumerTarget ); // Results queue for this prompt

		// For batch, we iterate over the results and put them into the specific row data calc
		consumerTarget.forEach( item -> {
			final uk.co.mivotor.seospider.api.h.id1986286646 promptResult = item.id185793919();
			// Results whose row can no longer be found are skipped silently.
			final id995128248 row = (id995128248)id142006137_2.id406866189().id2017611188().id142006137().get( item.id142006137() );

			if( row != null )
			{
				addPromptResults( prompt,
										promptResult,
										filter -> filter.id185793919( row ) );
			}
		} );
	}

	/**
	 * Add the row data to the calculator for this prompt
	 *
	 * @param prompt
	 * @param row
	 */
	@Override
	public final void id1986286646( final id1491090013<?> prompt, final id995128248 row ) {
		// put a queue-item for it into the queue for this prompt in the cache
		super.id1986286646( prompt, row );

		// tell this calculator - as row data already exists and hasn't been written to the queue
		final uk.co.mivotor.seospider.api.h.id1986286646 result = row.id1986286646()
				.id2017611188()
				.id1986286646( prompt )
				.id142006137( row.id945878610() );
		// A null result means this row has no stored answer for the prompt yet, so no filter is
		// touched.
		if( result != null )
		{
			addPromptResults( prompt, result, filter -> filter.id406866189( row ) );
		}
	}

	private void notifyFilters( final id995128248 rowData, final Consumer<id234677204> consumer )
	{
		// The row goes to the "all" filter first, then to each prompt filter its stored results
		// select.
		if( id1986286646( rowData ) )
		{
			consumer.accept( id185793919( allFilterKey ) );
			notifyAllPrompts( rowData, consumer );
		}
	}

	private void notifyAllPrompts( final id995128248 row, final Consumer<id234677204> consumer )
	{
		for( id1491090013<?> prompt : id896187477.id() )
		{
			final uk.co.mivotor.seospider.api.h.id1986286646 result = row.id1986286646()
					.id2017611188()
					.id1986286646( prompt )
					.id142006137( row.id945878610() );
			if( result != null )
			{
				addPromptResults( prompt, result, consumer );
			}
		}
	}

	/**
	 * Each result carries a category index into the prompt's current key list; index 2 with keys
	 * [A, B, C] selects C.
	 */
	private void addPromptResults( final id1491090013<?> prompt, final uk.co.mivotor.seospider.api.h.id1986286646 result, final Consumer<id234677204> consumer )
	{
		final List<PromptResult> promptResults = PromptResult.id1986286646( result );
		final List<SeoElementFilterKey> promptFilterKeys = prompt.id1986286646( id142006137_2.id142006137() );
		promptResults.forEach( res -> {
			int categorised = res.id1986286646();

			// Indexes past the end of the key list are dropped without a log, since the config now
			// has fewer categories.
			if( categorised < promptFilterKeys.size() )
			{
				final var filterKey = promptFilterKeys.get( categorised );
				final id234677204 filterToAdd = id185793919( filterKey );
				if( filterToAdd != null )
				{
					consumer.accept( id185793919( filterKey ) );
				}
				else
				{
					// A key still in the config but with no filter registered only logs a warning;
					// the row is not added.
					LOG.warn( "filterKey {} no longer exists in ai {} config", filterKey, prompt.id142006137() );
				}
			}
		} );
	}

}
