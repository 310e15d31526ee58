/*
 * Stores two prompt results for one URL in an in-memory SQLite AiResultTable, overwrites the
 * first, and checks that the first is replaced while the second is kept. The provider is a dynamic
 * proxy that returns "test" from every call, which is enough for the table to be built.
 */
package uk.co.mivotor.seospider.tables;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.storage.IdentityNormaliser;

/**
 * Stored AI prompt results, one row per URL and prompt index.
 */
class AiResultTableTest {

    @Test
    void updatingOnePromptKeepsTheOtherPromptsOfTheUrl() throws Exception {
        AiProvider<?> provider = (AiProvider<?>) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AiProvider.class}, (proxy, method, args) -> "test");
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite::memory:")) {
            AiResultTable table = new AiResultTable(provider, connection, new AtomicInteger(),
                    new IdentityNormaliser());
            // Creates the table in the in-memory database; put and get need it to exist.
            table.create();
            String url = "https://example.com/page";

            table.put(url, metrics(0, "first answer"));
            table.put(url, metrics(1, "second answer"));
            // A second put for index 0 must replace only that prompt's row, so the index 1 result
            // written before it must survive.
            table.put(url, metrics(0, "first answer again"));

            ApiMetrics stored = table.get(url);
            // Results are read back by the index written as a string, so "0" finds the replaced
            // answer.
            assertEquals("first answer again", ((PromptResult) stored.get("0")).getContent());
            assertEquals("second answer", ((PromptResult) stored.get("1")).getContent());
        }
    }

    /**
     * Builds metrics holding one PromptResult under its prompt index as a string key; for example,
     * 1 becomes "1", which is how the assertions read the results back.
     */
    private static ApiMetrics metrics(int promptIdx, String content) {
        ApiMetrics metrics = new ApiMetrics(new IdentityNormaliser());
        metrics.put(Integer.toString(promptIdx), new PromptResult(promptIdx, content, false));
        return metrics;
    }
}
