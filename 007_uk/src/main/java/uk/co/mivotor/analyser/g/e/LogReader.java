/*
 * Contract for closable readers that hand out tokenised, classified lines one at a time.
 */
package uk.co.mivotor.analyser.g.e;

import java.io.IOException;
import java.util.List;

public interface LogReader extends AutoCloseable {
    LineTokens nextLine();

    List<LineTokens> linesOfType(final LineType target);

    float progress();

    void skipIgnored();

    void setKeys(final List<String> keys);

    @Override
    void close() throws IOException;
}
