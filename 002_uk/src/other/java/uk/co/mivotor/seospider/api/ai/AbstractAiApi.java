package uk.co.mivotor.seospider.api.ai;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ai.AiInfo;
import seo.spider.config.ConfigSource;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiConfig;
import uk.co.mivotor.seospider.api.ApiOptions;
import uk.co.mivotor.seospider.api.BaseApi;
import uk.co.mivotor.seospider.api.b.ExecutionMode;
import uk.co.mivotor.seospider.api.g.AiRequest;
import uk.co.mivotor.seospider.api.g.AiRequestQueue;
import uk.co.mivotor.seospider.data.DataRecord;
import uk.co.mivotor.seospider.storage.AiStorage;
import uk.co.mivotor.utils.U.NamedThreadFactory;
import uk.co.mivotor.utils.V.k.EndpointType;
import uk.co.mivotor.utils.utils.AiResult;

/**
 * Base class for AI provider APIs that process requests asynchronously via a dedicated worker thread.
 * <p>
 * Most requests are dispatched to an internal single-threaded {@link Executor}.
 * Subclasses provide the provider-specific {@link AiSession}
 * used to prepare and send provider requests.
 * </p>
 *
 * @param <I> AI model metadata type representing prompts, endpoints, and provider-specific configuration.
 */
public abstract class AbstractAiApi<I extends AiInfo<I>> extends BaseApi
{
	private static final Logger logger = LogManager.getLogger(AbstractAiApi.class);

	protected final AiSession<I> session;
	private final AiRequestQueue queue;
	private final Executor executor;

	/**
	 * Creates a single worker thread, so all scheduled queue operations run strictly one at a time
	 * in submission order.
	 */
	protected AbstractAiApi(API api, AiSession<I> session, String name, ConfigSource source,
	                        Supplier<AiStorage> storage, ApiOptions options)
	{
		super(api, name, source, options);
		executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(api.getName()));
		this.session = session;
		queue = new AiRequestQueue(this.session, storage);
	}

	/**
	 * Runs on the calling thread, not the executor, so it can overlap queued work.
	 */
	public final void configure(ApiConfig config)
	{
		queue.configure(config);
		session.configure(config);
	}

	/**
	 * Sends a value to the AI provider on the internal executor thread.
	 * <p>
	 * On success the session keeps the value, the API is marked connected and the
	 * status is cleared; otherwise the error message is recorded in the status.
	 * The consumer is invoked on the internal executor thread upon completion.
	 * </p>
	 *
	 * @param prompt   the content to send
	 * @param consumer the callback receiving the final AI result, possibly containing an error
	 */
	public final void sendPrompt(String prompt, Consumer<AiResult> consumer)
	{
		// The send blocks the worker thread, delaying any queue work submitted after it until the
		// reply arrives.
		executor.execute(() ->
		{
			final AiResult result;
			if ((result = session.send(prompt)).isSuccess())
			{
				// The prompt is committed to the session only after a successful send, so a failed
				// value never replaces the working one.
				session.commit(prompt);
				connected.set(true);
				apiStatus.clear();
			}
			else
			{
				apiStatus.setError(result.getMessage());
			}
			// Called on success and failure alike, always on the worker thread; callers touching
			// UI state must hand off themselves.
			consumer.accept(result);
		});
	}

	@Override public void refresh()
	{
		queue.refresh();
	}

	@Override public boolean hasModels()
	{
		// True only when the session reports at least one model.
		return session.getModels().size() != 0;
	}

	/**
	 * Resets the underlying session.
	 * <p>
	 * This is delegated directly
	 * to {@link AiSession#reset()} without executor scheduling.
	 * </p>
	 */
	@Override public final void reset()
	{
		// Runs immediately on the caller's thread, possibly while the worker is still using the
		// session.
		session.reset();
	}

	@Override public final void flush()
	{
		executor.execute(queue::flush);
	}

	@Override public final void start()
	{
		executor.execute(queue::start);
	}

	@Override public final void stop()
	{
		executor.execute(queue::stop);
	}

	@Override public final void submit(AiRequest request)
	{
		executor.execute(() -> queue.add(request));
	}

	@Override public final void enqueue(DataRecord data)
	{
		executor.execute(() -> queue.queue(data));
	}

	@Override public final void requeue(DataRecord data)
	{
		executor.execute(() -> queue.requeue(data));
	}

	@Override public final void queueAll(String name, List<DataRecord> data)
	{
		executor.execute(() -> queue.queueAll(data));
	}

	@Override public final void queueAll(String apiName, Map<String, DataRecord> dataMap)
	{
		executor.execute(() -> queue.queueAll(dataMap));
	}

	/**
	 * The url is ignored. If the session is not ready the pending queue is flushed before running,
	 * so nothing is sent through an unready session.
	 */
	@Override public final void process(String url)
	{
		executor.execute(() ->
		{
			if (!session.isReady())
			{
				queue.flush();
			}
			queue.run();
		});
	}

	@Override public final void drain()
	{
		executor.execute(queue::drain);
	}

	@Override public final ExecutionMode getExecutionMode()
	{
		return ExecutionMode.ASYNC;
	}

	/**
	 * Intentionally disabled.
	 */
	@Override public final void setPrompts(List<String> prompts)
	{}

	/**
	 * The given prompts are ignored; only the provider's test prompt is sent and its result
	 * discarded.
	 */
	@Override public final void sendPrompt(List<String> prompts)
	{
		sendPrompt(getTestPrompt(), result ->
		{});
	}

	@Override public final boolean isEnabled()
	{
		// Defaults to disabled when no preference has been stored.
		return preferences.getBoolean(getPreferenceKey(), false);
	}

	@Override public final void setEnabled(boolean enabled)
	{
		preferences.putBoolean(getPreferenceKey(), enabled);
	}

	/**
	 * Sends a provider-specific test prompt to validate connectivity
	 * or authentication.
	 */
	@Override public void sendTestPrompt()
	{
		sendPrompt(getTestPrompt(), result -> {});
	}

	@Override public final String getEndpoint(EndpointType type)
	{
		String endpoint = super.getEndpoint(type);
		// Light endpoints get a "light/" prefix, e.g. "chat" becomes "light/chat".
		if (type.isLight())
		{
			endpoint = "light/" + endpoint;
		}
		return endpoint;
	}

	@Override public final void logConnection()
	{
		logger.info("[{}] Connected: {}, {}", getProvider().getApi(), isConnected(), queue.getStatus());
	}

	/**
	 * The provider-specific test prompt.
	 *
	 * @return test prompt
	 */
	protected abstract String getTestPrompt();

	/**
	 * The API-specific preference key.
	 *
	 * @return preference key
	 */
	protected abstract String getPreferenceKey();
}
