/*
 * Creates one TableManagerImpl lazily, with double-checked locking on the class, and returns it
 * for every caller. Subclasses supply the loop flag.
 */
package com.privenex.chart.format;

public abstract class TableManager extends EffectConstants {
    private static TableManager instance;

    public abstract void setLoop(boolean loop);

    public abstract boolean isLoop();

    public static TableManager getInstance() {
        TableManager manager = instance;
        if (manager == null) {
            synchronized (TableManager.class) {
                if (instance == null) {
                    instance = new TableManagerImpl();
                }
            }
            manager = instance;
        }
        return manager;
    }

    /**
     * Being package-private, it lets only classes in this package subclass the manager.
     */
    TableManager() {
    }
}
