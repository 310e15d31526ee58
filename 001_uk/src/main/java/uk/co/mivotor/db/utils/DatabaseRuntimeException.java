/*
 * Unchecked database failure; it has no message or cause of its own.
 */
package uk.co.mivotor.db.utils;

public final class DatabaseRuntimeException extends RuntimeException
{
}
