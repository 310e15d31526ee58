/*
 * Callback that writes the body of a dynamic resource into a supplied character stream.
 */
package uk.co.mivotor.util.resource;

import java.io.IOException;
import java.io.Writer;

@FunctionalInterface
public interface ContentWriter {

  void write(Writer writer) throws IOException;
}
