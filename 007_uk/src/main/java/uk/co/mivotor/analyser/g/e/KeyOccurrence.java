package uk.co.mivotor.analyser.g.e;

/**
 * A column key together with how many times the same key came before it on the keys line, so
 * that repeated column names can be told apart: keys a, b, a give (a,0), (b,0), (a,1).
 */
record KeyOccurrence(String key, int occurrence) {
}
