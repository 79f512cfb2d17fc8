/*
 * Declares a contract for switching integer-coded toggles on and off and querying them, with
 * ToggleMode holding the two codes.
 */
package com.privenex.document.toggle;

public interface Toggle {

    public void enable(int toggle);
    
    public void disable(int toggle);
    
    public boolean isEnabled(int toggle);
    
    public final class ToggleMode {
        
        protected ToggleMode() {
        }
        
        public static final int ENABLED  = 0x01;
        
        public static final int DISABLED = 0x02;
        
        private static final int[] VALUES = new int[] { ENABLED, DISABLED };
        
        public static int[] getModes() {
            // Returns a copy, so callers cannot alter the shared array.
            return VALUES.clone();
        }
        
    }
}
