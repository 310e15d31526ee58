package uk.co.mivotor.seospider.api;

public interface ApiSwitch {
    void enable();

    void disable();

    /**
     * Same as {@link ApiSwitch#disable()}, also passing a message
     */
    void disableWithMessage(String message);
}
