package uk.co.mivotor.utils.library;

public interface Enableable {
    boolean isEnabled();
}
