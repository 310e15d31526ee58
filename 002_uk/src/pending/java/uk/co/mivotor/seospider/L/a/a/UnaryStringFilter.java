package uk.co.mivotor.seospider.L.a.a;

/**
 * Marker for filters whose predicate ignores the reference value.
 */
public interface UnaryStringFilter extends StringFilter {}
