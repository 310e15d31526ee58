/*
 * Holds integer codes 1 to 3 for the three srcset descriptor kinds, and lists them through
 * values().
 */
package uk.co.mivotor.seospider.srcset;

final class SrcsetDescriptorType {
        public static final int WIDTH = 1;
        public static final int DENSITY = 2;
        public static final int HEIGHT = 3;
        private static final int[] VALUES = {WIDTH, DENSITY, HEIGHT};

        public static int[] values() {
            // Each call returns a fresh copy, so changes made by a caller never reach the shared
            // VALUES array.
            return VALUES.clone();
        }
    }
