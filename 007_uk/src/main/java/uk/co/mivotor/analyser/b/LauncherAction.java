package uk.co.mivotor.analyser.b;

import java.util.function.Consumer;

/**
 * Action which can be taken after starting analyser.
 */
@FunctionalInterface
public interface LauncherAction extends Consumer<FileHandler> {
}
