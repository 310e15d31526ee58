/*
 * Contract for a client of one API. It covers a run lifecycle (prepare, run, stop, isRunning,
 * isFinished), account and segment selection, connecting and fetching, the items it works on, and
 * row building. It also covers save and load, and whether it applies to a given SpiderMode.
 */
package uk.co.mivotor.seospider.api;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import seo.spider.ui.SpiderMode;

public interface ApiClient {
    API getApi();

    void prepare();

    void run();

    /**
     * Defaults to true; implementations override it to report otherwise, and isAvailable below
     * follows the same pattern.
     */
    default boolean isEnabled() {
        return true;
    }

    boolean isRunning();

    void stop();

    boolean isFinished();

    default boolean isAvailable() {
        return true;
    }

    String getLabel(final uk.co.mivotor.utils.V.k.id185793919 column);

    List<uk.co.mivotor.utils.e.b.id2017611188> getRows(final uk.co.mivotor.seospider.ui.crawl_config.id config, 
            final seo.spider.results.id1801461608 crawlHistory, 
            final id284993349 services);

    Optional<String> getError();

    void refresh();

    void update();

    void save();

    void load(final uk.co.mivotor.seospider.api.g.id247932021 config);

    void add(final uk.co.mivotor.seospider.data.id995128248 item);

    void remove(final uk.co.mivotor.seospider.data.id995128248 item);

    void setItems(final String title, 
            final List<uk.co.mivotor.seospider.data.id995128248> items);

    void setItems(final String title, 
            final Map<String, uk.co.mivotor.seospider.data.id995128248> items);

    void reload();

    boolean isConnected();

    void setAccount(final String account);

    void connect();

    uk.co.mivotor.seospider.api.b.id142006137 getResult();

    void setAccounts(final List<String> accounts);

    void setSegments(final List<String> segments);

    boolean isValid();

    /**
     * Declares a checked exception, so every caller must handle or rethrow it.
     */
    void fetch() throws uk.co.mivotor.utils.a.id185793919;

    void close();

    /**
     * ApiUiListener keeps only the clients for which this returns true for the mode carried by its
     * event.
     */
    boolean supports(final SpiderMode mode);
}
