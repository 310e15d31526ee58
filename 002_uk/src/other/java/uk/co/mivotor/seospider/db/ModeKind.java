/*
 * Two int constants, 1 and 2; values() hands out a copy so the shared array stays unchanged.
 */
package uk.co.mivotor.seospider.db;

final class ModeKind {

   public static final int ONE = 1;
   public static final int TWO = 2;
   private static final int[] VALUES = {ONE, TWO};

   private ModeKind() {}

   public static int[] values() {
       return VALUES.clone();
   }
}
