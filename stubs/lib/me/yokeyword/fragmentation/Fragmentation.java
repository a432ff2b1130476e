// Small stand-in for the Fragmentation library, written from this app's callers.
package me.yokeyword.fragmentation;

/** Global settings; they are only stored. */
public class Fragmentation {
    public static final int NONE = 0;
    public static final int SHAKE = 1;
    public static final int BUBBLE = 2;

    static int sStackViewMode = NONE;
    static boolean sDebug;

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public static class FragmentationBuilder {
        private int stackViewMode = NONE;
        private boolean debug;

        public FragmentationBuilder stackViewMode(int mode) {
            stackViewMode = mode;
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public void install() {
            sStackViewMode = stackViewMode;
            sDebug = debug;
        }
    }
}
