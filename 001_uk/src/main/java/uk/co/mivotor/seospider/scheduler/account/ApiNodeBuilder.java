/*
 * Builds the JavaFX rows for the API account section of the scheduling dialog by visiting every
 * provider returned from API.getProviders(). buildNodes creates one builder that holds the owner
 * window, task, binder, config and API manager. It passes that builder to each provider through
 * setRunState and returns the list that the visit overloads filled. Each visit overload gets that
 * API's task data from task.getApiTask, creates the matching account panel with the shared
 * arguments and appends the panel's row. The four AI providers share one panel type, told apart by
 * an AiProviders descriptor; Placeholder and the no-argument visit add nothing.
 */
package uk.co.mivotor.seospider.scheduler.account;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.stage.Window;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.api.ApiResultVisitor;
import uk.co.mivotor.seospider.api.AhrefsApi;
import uk.co.mivotor.seospider.api.Ga4Api;
import uk.co.mivotor.seospider.api.GscApi;
import uk.co.mivotor.seospider.api.MajesticApi;
import uk.co.mivotor.seospider.api.GeminiApi;
import uk.co.mivotor.seospider.api.MozscapeApi;
import uk.co.mivotor.seospider.api.OllamaApi;
import uk.co.mivotor.seospider.api.OpenAiApi;
import uk.co.mivotor.seospider.api.PageSpeedApi;
import uk.co.mivotor.seospider.api.Placeholder;
import uk.co.mivotor.seospider.api.AnthropicApi;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.seospider.scheduler.display.ApiSummaryPane;
import uk.co.mivotor.seospider.scheduler.account.ahrefs.AhrefsAccountTask;
import uk.co.mivotor.seospider.scheduler.account.ai.AiAccountTask;
import uk.co.mivotor.seospider.scheduler.account.google.Ga4AccountTask;
import uk.co.mivotor.seospider.scheduler.account.google.GscAccountTask;
import uk.co.mivotor.seospider.scheduler.ui.account.majestic.MajesticTaskSource;
import uk.co.mivotor.seospider.scheduler.ui.account.pagespeed.PagespeedTaskSource;
import uk.co.mivotor.seospider.scheduler.ui.account.moz.ServiceTaskSource;
import uk.co.mivotor.utils.settings.PropertyBinder;

/**
 * Visits each available API and builds the row of its account panel
 */
public final class ApiNodeBuilder implements ApiResultVisitor
{
	private final Window owner;
	private final Task2 task;
	private final PropertyBinder binder;
	private final SpiderConfig config;
	private final ApiManager apiManager;
	/**
	 * Rows in the order the visit calls arrive; buildNodes returns this list itself, not a copy.
	 */
	private final List<Node> nodes;

	private ApiNodeBuilder( final Window owner, final Task2 task,
	                        final PropertyBinder binder,
	                        final SpiderConfig config, final ApiManager node )
	{
		nodes = new ArrayList<>();
		this.owner = owner;
		this.task = task;
		this.binder = binder;
		this.config = config;
		apiManager = node;
	}

	/**
	 * Returns a raw List of Node rows and is empty if no visit adds one. The ApiSummaryPane
	 * argument is handed to the constructor as the PropertyBinder, so every panel binds its values
	 * through it.
	 */
	public static List buildNodes( final Window owner, final Task2 task, final ApiSummaryPane version,
	                               final SpiderConfig config, final ApiManager node )
	{
		final ApiNodeBuilder builder = new ApiNodeBuilder( owner, task, version, config, node );
		// One builder serves all providers, so every row lands in the same list.
		for( final ApiProvider api : API.getProviders() )
		{
			api.setRunState( builder );
		}
		return builder.nodes;
	}

	@Override
	public void visit( final MajesticApi api )
	{
		// Each visit creates a fresh panel over this API's task data and keeps only its row node;
		// the panel object itself is not stored.
		final MajesticTaskSource acc =
		MajesticTaskSource.create( owner, task.getApiTask( api ), binder, config, apiManager );
		nodes.add( acc.getRow() );
	}

	@Override
	public void visit( final MozscapeApi api )
	{
		final ServiceTaskSource acc =
		ServiceTaskSource.create( owner, task.getApiTask( api ), binder, config, apiManager );
		nodes.add( acc.getRow() );
	}

	@Override
	public void visit( final AhrefsApi api )
	{
		final AhrefsAccountTask acc =
		AhrefsAccountTask.create( owner, task.getApiTask( api ), binder, config, apiManager );
		nodes.add( acc.getRow() );
	}

	@Override
	public void visit( final PageSpeedApi api )
	{
		final PagespeedTaskSource acc =
		PagespeedTaskSource.create( owner, task.getApiTask( api ), binder, config, apiManager );
		nodes.add( acc.getRow() );
	}

	@Override
	public void visit( final Placeholder api )
	{
		// no row for this API
	}

	@Override
	public void visit( final Ga4Api api )
	{
		final Ga4AccountTask acc =
				Ga4AccountTask.create( owner, task.getApiTask( api ), binder, config, apiManager );
		nodes.add( acc.getRow() );
	}

	@Override
	public void visit( final GscApi api )
	{
		final GscAccountTask acc =
				GscAccountTask.create( owner, task.getApiTask( api ), binder, config, apiManager );
		nodes.add( acc.getRow() );
	}

	@Override
	public void visit()
	{
	}

	/**
	 * OpenAI, Ollama, Gemini and Anthropic all use AiAccountTask. The AiProviders value passed
	 * first selects the provider, and the other arguments are the same as for the other panels.
	 */
	@Override
	public void visit( final OpenAiApi primary )
	{
		final AiAccountTask acc =
		AiAccountTask.create( AiProviders.openAi(), owner, task.getApiTask( primary ), binder, config, apiManager );
		nodes.add( acc.getRow() );
	}

	@Override
	public void visit( final OllamaApi secondary )
	{
		final AiAccountTask acc =
		AiAccountTask.create( AiProviders.ollama(), owner, task.getApiTask( secondary ), binder, config,
		                      apiManager );
		nodes.add( acc.getRow() );
	}

	@Override
	public void visit( final GeminiApi tertiary )
	{
		final AiAccountTask acc =
		AiAccountTask.create( AiProviders.gemini(), owner, task.getApiTask( tertiary ), binder, config,
		                      apiManager );
		nodes.add( acc.getRow() );
	}

	@Override
	public void visit( final AnthropicApi quaternary )
	{
		final AiAccountTask acc =
		AiAccountTask.create( AiProviders.anthropic(), owner, task.getApiTask( quaternary ), binder, config,
		                      apiManager );
		nodes.add( acc.getRow() );
	}
}
