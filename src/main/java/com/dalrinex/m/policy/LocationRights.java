/*
 * Holds five independent allow flags for one location, each false until its setter is called.
 * Location.getRights reads them to answer a License.Rights query; the save flag is set with
 * setRightsSave but read through isRightsDecrypt.
 */
package com.dalrinex.m.policy;

/**
 * 
 *
 *<rights use="ALLOW">
	<view use="ALLOW" />
	<edit use="ALLOW" />
	<secure_save use="ALLOW" />
	<save use="ALLOW" />
	<extract use="ALLOW" />
	<secure_extract use="ALLOW" />
  </rights>
 */
public class LocationRights
{
	public boolean isRightsView() {
		return mRightsView;
	}
	public void setRightsView(boolean mRightsView) {
		this.mRightsView = mRightsView;
	}
	public boolean isRightsEdit() {
		return mRightsEdit;
	}
	public void setRightsEdit(boolean rightsEdit) {
		this.mRightsEdit = rightsEdit;
	}
	/**
	 * Returns the save flag. No separate decrypt flag exists, so Location uses this getter for the
	 * SAVE right.
	 */
	public boolean isRightsDecrypt() {
		return this.mRightsSave;
	}
	public void setRightsSave(boolean mRightsSave) {
		this.mRightsSave = mRightsSave;
	}
	public boolean isRightsExtract() {
		return this.mRightsExtract;
	}
	public void setRightsExtract(boolean rightsExtract) {
		this.mRightsExtract = rightsExtract;
	}
	public boolean isRightsSecureExtract() {
		return this.mRightsSecureExtract;
	}
	public void setRightsSecureExtract(boolean rightsSecureExtract) {
		this.mRightsSecureExtract = rightsSecureExtract;
	}
	private boolean mRightsView;
	private boolean mRightsEdit;
	private boolean mRightsSave;
	private boolean mRightsExtract;
	private boolean mRightsSecureExtract;
}
