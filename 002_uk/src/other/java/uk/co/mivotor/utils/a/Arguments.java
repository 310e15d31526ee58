package uk.co.mivotor.utils.a;

import java.util.stream.Stream;

/**
 * Utilities for dealing with command line arguments.
 */
public final class Arguments {

    /**
     * Returns the arguments without any argument starting with -psn.
     *
     * @param args the arguments
     *
     * @return the remaining arguments.
     */
    public static String[] withoutPsnArgs(String[] args) {
        // Any argument that begins with -psn is dropped and the order of the rest is kept. A null
        // element would throw here.
        return Stream.of(args).filter(str -> !str.matches("-psn.*")).toArray(String[]::new);
    }
}
