package uk.co.mivotor.seospider.api;

/**
 * Combines the result sink with two other sink roles in one type.
 */
public interface SpiderSink extends id1102471842, id1152718549, ResultSink {
}
