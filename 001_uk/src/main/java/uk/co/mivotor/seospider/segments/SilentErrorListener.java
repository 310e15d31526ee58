/*
 * ANTLR error listener that overrides nothing, so inherited no-op callbacks ignore errors.
 */
package uk.co.mivotor.seospider.segments;

import org.antlr.v4.runtime.BaseErrorListener;

final class SilentErrorListener extends BaseErrorListener {}
