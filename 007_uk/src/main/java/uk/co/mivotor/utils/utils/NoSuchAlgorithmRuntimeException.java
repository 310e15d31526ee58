/*
 * Package-private unchecked wrapper for NoSuchAlgorithmException that keeps the algorithm name in
 * its message and the original exception as its cause.
 */
package uk.co.mivotor.utils.utils;

import java.security.NoSuchAlgorithmException;

final class NoSuchAlgorithmRuntimeException extends RuntimeException
{

    NoSuchAlgorithmRuntimeException(String algorithm, NoSuchAlgorithmException e)
    {
        super("No such algorithm: " + algorithm, e);
    }

}
