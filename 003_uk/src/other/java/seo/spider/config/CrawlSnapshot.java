/*
 * Holds a crawl's start URL together with its cookies, rules and filters, and writes them to and
 * reads them from object streams in a versioned layout. The constructor stores the lists as
 * passed, making no copies, and read rebuilds a snapshot through the private String constructor.
 */
package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import uk.co.mivotor.util.config.rules.Filter;
import uk.co.mivotor.util.config.rules.Rule;
import uk.co.mivotor.utils.cookie.SfHttpCookie;
import uk.co.mivotor.utils.io.ListSerialisation;

public final class CrawlSnapshot {

    private static final int fileVersion = 3;

    private final String url;

    private final List<SfHttpCookie> entries;

    private final List<Rule> rules;

    private final List<Filter> filters;

    public CrawlSnapshot(URI uri, List<SfHttpCookie> entries, List<Rule> rules, List<Filter> filters) {
        this(uri.toString(), entries, rules, filters);
    }

    private CrawlSnapshot(String url, List<SfHttpCookie> entries, List<Rule> rules, List<Filter> filters) {
        super();
        this.url = url;
        this.entries = entries;
        this.rules = rules;
        this.filters = filters;
    }

    /**
     * Compares the whole stored URL, ignoring only case; no other URL normalisation is done.
     */
    public final boolean isSameUrl(String otherUrl) {
        return url.equalsIgnoreCase(otherUrl);
    }
    public final String getUrl() {
        return url;
    }

    public final List<SfHttpCookie> getEntries() {
        return entries;
    }

    public final List<Rule> getRules() {
        return rules;
    }

    public final List<Filter> getFilters() {
        return filters;
    }

    public final void write(ObjectOutputStream oos) throws IOException {
        oos.writeInt(fileVersion);
        oos.writeUTF(url);
        // Only cookies whose isSafe returns true are written, so a snapshot that is read back can
        // hold fewer cookies than the one that was written.
        ListSerialisation.writeList(entries.stream().filter(SfHttpCookie::isSafe).toList(),
            oos, SfHttpCookie::write);
        ListSerialisation.writeList(rules, oos, Rule::write);
        ListSerialisation.writeList(filters, oos, Filter::write);
    }

    public static CrawlSnapshot read(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        var version = ois.readInt();
        var url = ois.readUTF();
        var entries = ListSerialisation.readList(ois, SfHttpCookie::read);
        // Version 1 streams carry no rules, and streams below version 3 carry no filters. A
        // version 2 stream therefore yields its rules and an empty, immutable filter list.
        List<Rule> rules = version > 1
            ? ListSerialisation.readList(ois, Rule::read)
            : Collections.emptyList();
        List<Filter> filters = version > 2
            ? ListSerialisation.readList(ois, Filter::read)
            : Collections.emptyList();
        return new CrawlSnapshot(url, entries, rules, filters);
    }
}
