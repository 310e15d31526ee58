package uk.co.mivotor.utils.y;

/**
 * Inspection API for streams.
 */
public interface CountedStream {
}
