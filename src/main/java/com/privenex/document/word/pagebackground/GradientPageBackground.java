/*
 * Supplies the gradient page-background picker with four two-color presets and their view ids, and
 * copies a chosen preset into the gradient object inherited from PageBackgroundFragment. Both
 * arrays hold four entries, and applyGradientTemplate turns a preset's color resources into
 * resolved colors with evenly spaced stop positions.
 */
package com.privenex.document.word.pagebackground;

import com.privenex.polarisoffice6.ResourceIds.Color2;
import com.privenex.polarisoffice6.ResourceIds.Id;

public class GradientPageBackground extends PageBackgroundFragment {
    /**
     * The second preset of each pair swaps the first's start and end colors, and every preset uses
     * gradient type 0.
     */
    private GradientTemplate[] gradientSets = {
    		new GradientTemplate(new int[] { Color2.pagebackground_gradient_template_01_start, Color2.pagebackground_gradient_template_01_end }, 0),
    		new GradientTemplate(new int[] { Color2.pagebackground_gradient_template_01_end, Color2.pagebackground_gradient_template_01_start }, 0),
    		new GradientTemplate(new int[] { Color2.pagebackground_gradient_template_02_start, Color2.pagebackground_gradient_template_02_end }, 0),
    		new GradientTemplate(new int[] { Color2.pagebackground_gradient_template_02_end, Color2.pagebackground_gradient_template_02_start }, 0) };

	private int[] gradientColorIds2 = {
		Id.page_color_gradient_01, 
		Id.page_color_gradient_02,
		Id.page_color_gradient_05,
		Id.page_color_gradient_06
	};

    @Override
    protected final int[] getGradientColorIds() {
        return this.gradientColorIds2;
    }

    @Override
	protected final GradientTemplate[] getGradientTemplates() {
        return this.gradientSets;
    }
    
    @Override
	protected final void applyGradientTemplate(GradientTemplate template) {
        // Stops are spaced evenly from 0, and the last one is forced to 100 so that integer
        // division cannot leave it short. With two colors, step is 50 and the positions are 0 and
        // 100. With three colors, step is 33 and the positions are 0, 33 and 100.
        int step = 100 / template.colors.length;

        for (int i = 0; i < template.colors.length; i++) {
    		this.gradient.colors[i] = this.getResources().getColor(template.colors[i]);
            if (i == template.colors.length - 1) {
            	this.gradient.positions[i] = 100;
            } else {
            	this.gradient.positions[i] = i * step;
            }
    	}
        
        this.gradient.gradientType = template.gradientType;
    	this.gradient.mode = 1;
    	this.gradient.direction = 0;
    	this.gradient.colorCount = template.colors.length;
    }
}
