package uk.co.mivotor.utils.C;

/**
 * Gate to check whether to enable / continue loading a library.
 */
@FunctionalInterface
public interface InitGate {

    /**
     * Checks whether the library should be enabled.
     *
     * @return {@code true} to enable the library, otherwise {@code false}
     */
    boolean isEnabled();
}
