package uk.co.mivotor.seospider.api;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.scheduler.Task2;

/**
 * The APIs the SEO Spider can connect to. Each constant is the only instance of its class, so a
 * {@link ApiResultVisitor} handed to {@link #setRunState} is called back on the overload for that
 * API. {@link #getProviders()} lists them in the order the configuration, the scheduler and the
 * command line show them.
 */
public abstract class API implements ApiProvider, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Static fields start in the order written. The constants must stay above PROVIDERS, or
     * List.of would meet a null and fail.
     */
    public static final MajesticApi API_MAJESTIC = new MajesticApi();
    public static final MozscapeApi API_MOZSCAPE = new MozscapeApi();
    public static final AhrefsApi API_AHREFS = new AhrefsApi();
    public static final PageSpeedApi API_PAGE_SPEED = new PageSpeedApi();
    public static final Placeholder API_GA = new Placeholder();
    public static final Ga4Api API_GA4 = new Ga4Api();
    public static final GscApi API_GSC = new GscApi();
    public static final UrlInspectionApi API_URL_INSPECTION = new UrlInspectionApi();
    public static final OpenAiApi API_OPENAI = new OpenAiApi();
    public static final OllamaApi API_OLLAMA = new OllamaApi();
    public static final GeminiApi API_GEMINI = new GeminiApi();
    public static final AnthropicApi API_ANTHROPIC = new AnthropicApi();

    /**
     * This order is the display order. A new API must be added both as a constant and here, or
     * getProviders and readResolve miss it.
     */
    private static final List<API> PROVIDERS = List.of(API_MAJESTIC, API_MOZSCAPE, API_AHREFS, API_PAGE_SPEED, API_GA,
            API_GA4, API_GSC, API_URL_INSPECTION, API_OPENAI, API_OLLAMA, API_GEMINI, API_ANTHROPIC);

    private final String name;
    private final String apiKey;
    private final String configCategory;
    private final Option option;
    private final boolean enabled;
    private final String helpUrl;

    /**
     * @param name    the name shown for the API
     * @param apiKey  the key that identifies the API in saved tasks
     * @param configCategory the spider config category that holds the API's options, null when it
     *                has none
     * @param option  the command-line option that selects the API
     * @param enabled whether the API has settings of its own to configure
     * @param helpUrl the user guide's section on connecting the API
     */
    API(String name, String apiKey, String configCategory, Option option, boolean enabled, String helpUrl) {
        this.name = name;
        this.apiKey = apiKey;
        this.configCategory = configCategory;
        this.option = option;
        this.enabled = enabled;
        this.helpUrl = helpUrl;
    }

    /**
     * Every API, in display order.
     */
    public static List<API> getProviders() {
        return PROVIDERS;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final String getApiKey() {
        return apiKey;
    }

    @Override
    public final String configCategory() {
        return configCategory;
    }

    @Override
    public final String getHelpUrl() {
        return helpUrl;
    }

    @Override
    public final Option getOption() {
        return option;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * The option of a plain API is a flag: giving it turns the API on for the task.
     */
    @Override
    public void setParams(List<String> params, Task2 context) {
        // The task's API data is looked up by the constant itself.
        context.getApiTask(this).setUseApi(true);
    }

    /**
     * A flag carries no values.
     */
    @Override
    public List<String> getParams(Task2 context) {
        return List.of();
    }

    /**
     * A saved task reads back the constant itself, so it still keys the task's API data.
     */
    protected final Object readResolve() {
        // Matches by apiKey, which must differ across PROVIDERS. A key that is not listed fails
        // the read with NoSuchElementException. It is protected rather than private so
        // serialisation uses it for every subclass too.
        return PROVIDERS.stream().filter(api -> api.apiKey.equals(apiKey)).findFirst().orElseThrow();
    }

    @Override
    public final String toString() {
        return name;
    }
}
