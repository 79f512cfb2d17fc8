/*
 * A mutable holder for a file task's outcome; the constructor sets enabled to true and priority to
 * 1 by default.
 */
package com.privenex.base.file;

public final class TaskResult {
	public int errorCode;
	public int itemCount;
	public String label;
	public boolean enabled;
	public int priority;

	public TaskResult(int errorCode, int itemCount, String label) {
		this.errorCode = errorCode;
		this.itemCount = itemCount;
		this.label = label;
		this.enabled = true;
		this.priority = 1;
	}
}
