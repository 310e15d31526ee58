/*
 * Reads sitemap entries one by one; an empty Optional means none remain, and close releases the
 * source.
 */
package uk.co.mivotor.utils.sitemap;

import java.io.IOException;
import java.util.Optional;

import javax.xml.stream.XMLStreamException;

public interface SiteMapReader<T extends SiteMapEntry> extends AutoCloseable {

    Optional<T> readNextEntry() throws IOException, XMLStreamException;
}
