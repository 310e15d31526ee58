/*
 * Checks that findMove returns no move for two lists that are not permutations of each other.
 */
package uk.co.mivotor.utils.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

/**
 * Two lists that are not a permutation of each other hold no move.
 */
class ListMovesTest {

    @Test
    void listsDifferingOnlyAtTheirLastItemHoldNoMove() {
        // The first two items match and the last items differ, so neither list is a reordering of
        // the other.
        assertEquals(Optional.empty(), ListMoves.findMove(List.of("url", "code", "agent"), List.of("url", "code", "country")));
    }
}
