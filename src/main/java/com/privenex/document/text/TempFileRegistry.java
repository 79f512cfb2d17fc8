/*
 * Keeps a process-wide list of path strings, created lazily by the first registration; register
 * adds a path, unregister removes it, and replaceEntry swaps one path for another.
 */
package com.privenex.document.text;

import java.util.ArrayList;

public final class TempFileRegistry {
    protected static ArrayList<String> registry;

    public static synchronized boolean register(String path) {
        if (registry == null) {
            registry = new ArrayList<String>();
        }
        // A path already present is rejected with false, so each path is listed once.
        if (registry.contains(path)) {
            return false;
        }
        registry.add(path);
        return true;
    }

    /**
     * Returns false when nothing was ever registered or the path is absent.
     */
    public static boolean unregister(String path) {
        if (registry != null) {
            int index = registry.indexOf(path);
            if (index != -1) {
                registry.remove(index);
                return true;
            }
        }
        return false;
    }

    public static void replaceEntry(String oldPath, String newPath) {
        if (registry != null && registry.contains(oldPath)) {
            registry.remove(oldPath);
            // The new path goes to the end of the list, not to the old entry's position.
            registry.add(newPath);
        }
    }
}
