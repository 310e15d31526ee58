package uk.co.mivotor.db.utils;

/**
 * A marker exception for when a database operation is interrupted.
 */
public final class DbInterruptedException extends RuntimeException {
}
