/*
 * Shows or hides the pen-draw frame, calling ISetInfraPenShow only when IsPenDrawFrameShow reports
 * a different state.
 */
package com.privenex.pendraw;

public final class PenDrawControllerImpl extends PenDrawController {


	@Override
	public void setPenDrawFrame(boolean penDrawFrame) {

		if(penDrawFrame){
			if( !evInterface.IsPenDrawFrameShow() ) {
				evInterface.ISetInfraPenShow(1, 1);
			}
		}else{
			if( evInterface.IsPenDrawFrameShow() ) {
				evInterface.ISetInfraPenShow(0, 1);
			}
		}

	}


}
