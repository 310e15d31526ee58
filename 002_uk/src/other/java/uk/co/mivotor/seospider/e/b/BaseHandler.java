/*
 * Implements id995128248 by forwarding each call to one of two collaborators fixed at
 * construction. id1986286646 goes to processor and its result is returned unchanged, while
 * id142006137 goes to exporter. Subclasses only choose the pair and supply a name.
 */
package uk.co.mivotor.seospider.e.b;

import java.util.List;

public abstract class BaseHandler implements id995128248 {

    private final uk.co.mivotor.seospider.e.d.id2017611188 processor;
    private final uk.co.mivotor.seospider.e.c.id1088717679 exporter;

    protected BaseHandler(final uk.co.mivotor.seospider.e.d.id2017611188 processor,
                          final uk.co.mivotor.seospider.e.c.id1088717679 exporter) {
        this.processor = processor;
        this.exporter = exporter;
    }

    @Override
    public final List<String> id1986286646(final List<String> arguments) {
        return processor.id1986286646(arguments);
    }

    /**
     * Any ConfigException thrown by exporter propagates unchanged to the caller.
     */
    @Override
    public final void id142006137(final List<String> arguments) throws uk.co.mivotor.utils.startup2.ConfigException {
        exporter.id1986286646(arguments);
    }
}
