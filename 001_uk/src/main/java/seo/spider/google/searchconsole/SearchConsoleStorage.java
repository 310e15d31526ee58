/*
 * Keeps GSCAccountConfig entries under the given path in a store named search_console.
 */
package seo.spider.google.searchconsole;

import java.nio.file.Path;

import uk.co.mivotor.utils.accounts.storage.AccountFileStore;

public final class SearchConsoleStorage extends AccountFileStore<GSCAccountConfig> {
    public SearchConsoleStorage(Path path) {
        super(path, "search_console");
    }
}
