package uk.co.mivotor.seospider.xpath;

import lombok.SneakyThrows;

import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.XPathCompiler;
import net.sf.saxon.s9api.XPathSelector;
import net.sf.saxon.s9api.XdmValue;

import org.w3c.dom.Document;

/**
 * The one Saxon processor of the XPath extraction, with the XPath compiler that the extractor and
 * the validator share.
 */
final class SaxonProcessors {
    /**
     * Saxon-HE, so no licensed features are asked for.
     */
    private static final Processor processor = new Processor(false);

    /**
     * Never modified after this point, so the threads that extract at the same time may all
     * compile with it.
     */
    private static final XPathCompiler xpathCompiler = processor.newXPathCompiler();

    private SaxonProcessors() {
    }

    /**
     * The shared processor, for callers that need it directly.
     */
    static Processor processor() {
        return processor;
    }

    /**
     * The shared compiler; it must stay unchanged after creation.
     */
    static XPathCompiler xpathCompiler() {
        return xpathCompiler;
    }

    /**
     * Compiles the xpath and evaluates it with the document as the context item. A selector is
     * loaded for each call, as selectors must not be shared between threads.
     */
    @SneakyThrows
    static XdmValue evaluate(final String xpath, final Document document) {
        // The expression is compiled again on every call; nothing is cached here.
        final XPathSelector selector = xpathCompiler.compile(xpath).load();
        // The DOM document is wrapped so Saxon can take it as the context item.
        selector.setContextItem(XdmStringifier.wrapDocument(document));
        return selector.evaluate();
    }
}
