package uk.co.mivotor.seospider.node;

import java.util.concurrent.Future;

/**
 * Active execution state - holds the process & output thread
 */
record ScriptSession(Process process, Future<String> output) {}
