package uk.co.mivotor.seospider.tables;

/**
 * Integer constants 1 to 3 with a values() accessor in the style of an enum.
 */
final class IterationState {

   public static final int ONE = 1;
   public static final int TWO = 2;
   public static final int THREE = 3;
   private static final int[] VALUES = {ONE, TWO, THREE};

   /**
    * Never instantiated; the class holds only constants.
    */
   private IterationState() {}

   public static int[] values() {
       // Returns a copy so callers cannot change the shared array.
       return VALUES.clone();
   }
}
