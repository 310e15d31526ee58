package uk.co.mivotor.utils.utils;

/**
 * Type of launch - either with or without java args.
 */
public enum LaunchMode {
    /**
     * Whether the program is started with extra Java arguments or without them.
     */
    WITH_JAVA_ARGS,
    WITHOUT_JAVA_ARGS
}
