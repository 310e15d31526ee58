/*
 * Describes one API kind: name, command-line option, applying and reading back task arguments,
 * priority and visitor dispatch.
 */
package uk.co.mivotor.seospider.api;

import java.util.List;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.scheduler.Task2;

public interface ApiRequest {

    String getName();

    Option getOption();

    void configure(List<String> input, Task2 task);


    List<String> getArgs(Task2 task);

    boolean isPriority();

    void accept(ApiEventVisitor visitor);
}
