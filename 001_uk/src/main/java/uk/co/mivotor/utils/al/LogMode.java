package uk.co.mivotor.utils.al;

/**
 * Chooses the console level and the stdout/stderr handling applied by LogConfig.configure.
 */
public enum LogMode {
    /** Log to console and relay stdout/stderr to loggers */
    RELAY_TO_LOG,
    /** Console logging off, stdout/stderr left untouched */
    PROTOCOL_RESERVED,
}
