package com.privenex.storage;

/** The feature flags under the name most callers import: the same flags as {@link FileTypes.FeatureFlags}. */
public final class FeatureFlags extends FileTypes.FeatureFlags {
	private FeatureFlags() {
	}
}
