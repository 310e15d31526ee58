package uk.co.mivotor.seospider.api;

import java.util.List;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.scheduler.Task2;

public interface ApiProvider {
    String getName();

    String getApiKey();

    /**
     * The spider config category (a top-level property of the persisted config) that holds this
     * provider's options, or null when the config has none.
     */
    String configCategory();

    String getHelpUrl();

    /**
     * The command-line option that selects this provider; applyOptions matches options by equals.
     */
    Option getOption();

    /**
     * Params are stored per scheduler task context.
     */
    void setParams(List<String> params, Task2 context);

    List<String> getParams(Task2 context);

    boolean isEnabled();

    void setRunState(ApiResultVisitor runState);
}
