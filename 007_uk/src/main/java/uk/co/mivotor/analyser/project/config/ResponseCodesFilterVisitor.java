package uk.co.mivotor.analyser.project.config;

/**
 * One callback per response code filter that narrows the URLs; the filter of every URL has none.
 */
public interface ResponseCodesFilterVisitor {
    /**
     * A new method here needs its own case in ResponseCodesFilterType.accept.
     */
    void visit1xx();

    void visit2xx();

    void visit3xx();

    void visit4xx();

    void visit5xx();

    void visitInconsistent();
}
