package uk.co.mivotor.utils.f.b;

/**
 * Defines a component which can display messages.
 */
public interface MessageSink {
    
    /**
     * Displays the provided message to the user.
     *
     * @param message the message to show
     */
    void show(String message);
}
