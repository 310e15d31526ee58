package uk.co.mivotor.seospider.node;

/**
 * Represents the current state of the NodeScriptRunner
 *
 */
enum RunState { IDLE, RUNNING, STOPPING }
