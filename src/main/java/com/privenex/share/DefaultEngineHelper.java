/*
 * Concrete EngineHelper that cannot be subclassed and adds no setup.
 */
package com.privenex.share;

public final class DefaultEngineHelper extends EngineHelper
{
	public DefaultEngineHelper()
	{
		
	}
}
