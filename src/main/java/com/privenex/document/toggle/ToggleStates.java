/*
 * Keeps two independent boolean flags addressed by the ToggleMode codes. enable, disable and
 * isEnabled each map a code to one flag through the same switch, so they agree only while their
 * cases match.
 */
package com.privenex.document.toggle;

public final class ToggleStates implements Toggle {
    /* default: false */
    boolean firstEnabled = false;
    
    /* default: false */
    boolean secondEnabled = false;

    @Override
    public void enable(int toggle) {
        // ENABLED and DISABLED act only as keys here: enable(DISABLED) sets secondEnabled to true.
        // Any other code is silently ignored.
        switch (toggle) {
        case ToggleMode.ENABLED:
            this.firstEnabled = true;
            break;
        
        case ToggleMode.DISABLED:
            this.secondEnabled = true;
            break;
        
        default:
            break;
        }
    }

    @Override
    public void disable(int toggle) {
        switch (toggle) {
        case ToggleMode.ENABLED:
            this.firstEnabled = false;
            break;
        
        case ToggleMode.DISABLED:
            this.secondEnabled = false;
            break;
        
        default:
            break;
        }
    }

    @Override
    public boolean isEnabled(int toggle) {
        // Unknown codes fall through and report false.
        boolean enabled = false;
        
        switch (toggle) {
        case ToggleMode.ENABLED:
            enabled = this.firstEnabled;
            break;
        
        case ToggleMode.DISABLED:
            enabled = this.secondEnabled;
            break;
        
        default:
            break;
        }
        
        return enabled;
    }

}
