/*
 * Decodes link objects one at a time from an object stream. The public read method lets a subclass
 * decode the raw link, then passes that link to a second subclass hook before returning it.
 * Subclasses reach the config, results and stream version through package-visible fields, and
 * share static helpers for derived flags and heading lists.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

abstract class AbstractLinkLoader implements id413753783 {
    private final ObjectInputStream stream;
    final seo.spider.config.id1193039905 config;
    final seo.spider.results.id406866189 results;
    final long streamVersion;

    /**
     * The order is fixed and final: decode first, then the hook. A decoding failure propagates
     * before the hook runs.
     */
    @Override
    public final id1226632114 id1986286646() throws IOException, ClassNotFoundException {
        id1226632114 link = this.id1986286646(this.stream);
        this.id1986286646(link);
        return link;
    }

    abstract id1226632114 id1986286646(ObjectInputStream p0) throws IOException, ClassNotFoundException;

    abstract void id1986286646(id1226632114 p0);

    /**
     * All three flags derive from the field id575491747; the third also uses id945878610().
     */
    static void applyFlags(id1226632114 link) {
        link.id475717657 = uk.co.mivotor.seospider.l.id2070281971.id1986286646(link.id575491747);
        link.id1494061527 = uk.co.mivotor.seospider.l.id2070281971.id142006137(link.id575491747);
        link.id2127871556 = uk.co.mivotor.seospider.l.id2070281971.id1986286646(link.id575491747, link.id945878610());
    }

    /**
     * Yields null if the underlying read returns null, and an empty list for an empty collection;
     * each element becomes a TEXT heading.
     */
    static List<Heading> readHeadings(ObjectInputStream stream) throws IOException, ClassNotFoundException {
       return Optional.ofNullable(uk.co.mivotor.utils.N.id406866189.id1986286646(stream,
                        uk.co.mivotor.utils.N.id499292051.id1986286646()))
                 .map(contents -> contents.stream()
                        .map(content -> new Heading(content, Heading.HeadingSource.TEXT))
                        .collect(Collectors.toCollection(ArrayList::new)))
                .orElse(null);
    }

    AbstractLinkLoader(ObjectInputStream stream, seo.spider.config.id1193039905 config, seo.spider.results.id406866189 results, long streamVersion) {
        this.stream = stream;
        this.config = config;
        this.results = results;
        this.streamVersion = streamVersion;
    }
}
