/*
 * When run, sets the owning panel's activity window soft input mode to a fixed value.
 */
package com.privenex.polarisoffice6.panel;

final class SoftInputModeTask implements Runnable
{
    SoftInputModeTask(final ChartLayoutPanel panel) {
    	this.panel = panel;
    }
    
    @Override
    public void run() {
        panel.activity.getWindow().setSoftInputMode(19);
    }
    final ChartLayoutPanel panel;
}
