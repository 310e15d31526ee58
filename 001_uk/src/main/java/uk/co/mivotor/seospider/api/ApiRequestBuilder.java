/*
 * Builds one ApiRequestWrapper per API provider by passing this builder as the visitor to each
 * provider from API.getProviders(). Each visit method creates a wrapper tagged with its API, hands
 * a ThreadedApiCallback around that wrapper to the matching integration held by the ApiManager,
 * and records the wrapper. The finished list goes back to the caller. All wrappers share the same
 * handler, the same executor and the manager's credits. The Placeholder visit adds nothing, so the
 * list can be shorter than the number of providers.
 */
package uk.co.mivotor.seospider.api;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import uk.co.mivotor.seospider.api.ollama.OllamaProvider;
import uk.co.mivotor.seospider.api.openai.OpenAiIntegration;
import uk.co.mivotor.seospider.api.gemini.GeminiProvider;
import uk.co.mivotor.seospider.api.anthropic.AnthropicAiProvider;

/** Visits the API providers and starts a request for each of them. */
final class ApiRequestBuilder implements ApiResultVisitor
{
    /**
     * Filled as the visits run, and returned as is by createRequests.
     */
    private final List<ApiRequestWrapper> requests;
    private final ApiRequestHandler callback;
    private final ApiManager context;
    private final Executor executor;
    
    private ApiRequestBuilder( final ApiRequestHandler callback,
                               final ApiManager context,
                               final Executor executor )
    {
        super();
        this.requests = new ArrayList<>();
        this.callback = callback;
        this.context = context;
        this.executor = executor;
    }
    
    /** Creates the request wrappers for all API providers. */
    static List<ApiRequestWrapper> createRequests( final ApiHandlerSource callback,
                                                   final ApiManager context,
                                                   final Executor executor )
    {
        // The constructor is private, so createRequests is the only way to get a builder, and each
        // call starts from an empty list.
        final var builder = new ApiRequestBuilder( callback, context, executor );
        // Each provider's setRunState receives this builder as the visitor; the visit methods
        // append to the list.
        for( final var requestApi : API.getProviders() )
            requestApi.setRunState( builder );
        
        return builder.requests;
    }
    
    @Override
    public void visit( final MajesticApi requestApi )
    {
        final var request = new ApiRequestWrapper( API.API_MAJESTIC, callback );
        context.getMajesticApi().onEvent( newRequestTask( request ) );
        requests.add( request );
    }
    
    @Override
    public void visit( final MozscapeApi requestApi )
    {
        final var request = new ApiRequestWrapper( API.API_MOZSCAPE, callback );
        context.getMozApi().setCallbacks( newRequestTask( request ) );
        requests.add( request );
    }
    
    @Override
    public void visit( final AhrefsApi requestApi )
    {
        final var request = new ApiRequestWrapper( API.API_AHREFS, callback );
        context.getAhrefsApi().setCallback( newRequestTask( request ) );
        requests.add( request );
    }
    
    @Override
    public void visit( final PageSpeedApi requestApi )
    {
        final var request = new ApiRequestWrapper( API.API_PAGE_SPEED, callback );
        context.getPageSpeedApi().setOptions( newRequestTask( request ) );
        requests.add( request );
    }
    
    /**
     * Placeholder providers get no wrapper and no callback.
     */
    @Override
    public void visit( final Placeholder requestApi )
    {
        /* intentionally left blank */
    }
    
    @Override
    public void visit( final Ga4Api requestApi )
    {
        final var request = new ApiRequestWrapper( API.API_GA4, callback );
        context.getGa4Api().setUiContext( newRequestTask( request ) );
        requests.add( request );
    }
    
    @Override
    public void visit( final GscApi requestApi )
    {
        final var request = new ApiRequestWrapper( API.API_GSC, callback );
        
        // Search Console analytics and URL inspection share one GSC API object. This visit wires
        // its integration part, and the visit with no argument wires its inspection part, each
        // with its own wrapper.
        context.getGscApi()
          .getIntegration()
          .setAnalyticsData( newRequestTask( request ) );
        requests.add( request );
    }
    
    @Override
    public void visit()
    {
        // The only visit with no provider argument; its wrapper is tagged API_URL_INSPECTION.
        final var request = new ApiRequestWrapper( API.API_URL_INSPECTION, callback );
        
        context.getGscApi()
          .getInspection()
          .setCallbacks( newRequestTask( request ) );
        requests.add( request );
    }
    
    @Override
    public void visit( final OpenAiApi requestApi )
    {
        // The AI providers are looked up by key and cast to their concrete type; the cast throws
        // ClassCastException if the manager holds another class for that key.
        final var request = new ApiRequestWrapper( API.API_OPENAI, callback );
        ( ( OpenAiIntegration ) context.getApi( API.API_OPENAI ) ).setCallback( newRequestTask( request ) );
        requests.add( request );
    }
    
    @Override
    public void visit( final OllamaApi requestApi )
    {
        final var request = new ApiRequestWrapper( API.API_OLLAMA, callback );
        ( ( OllamaProvider ) context.getApi( API.API_OLLAMA ) ).setCallback( newRequestTask( request ) );
        requests.add( request );
    }
    
    @Override
    public void visit( final GeminiApi requestApi )
    {
        final var request = new ApiRequestWrapper( API.API_GEMINI, callback );
        ( ( GeminiProvider ) context.getApi( API.API_GEMINI ) ).setCallback( newRequestTask( request ) );
        requests.add( request );
    }
    
    @Override
    public void visit( final AnthropicApi requestApi )
    {
        final var request = new ApiRequestWrapper( API.API_ANTHROPIC, callback );
        ( ( AnthropicAiProvider ) context.getApi( API.API_ANTHROPIC ) ).setCallback( newRequestTask( request ) );
        requests.add( request );
    }
    
    private ThreadedApiCallback newRequestTask( final ApiRequestWrapper request )
    {
        // Each wrapper gets its own ThreadedApiCallback, but all of them share the executor and
        // the manager's credits object.
        return new ThreadedApiCallback( executor, request, context.getCredits() );
    }
}
