package com.privenex.app;

/** Process-wide state of the app: how many of its screens have been created so far. */
public enum AppState {
    INSTANCE;

    private int createdActivities;

    public final void onActivityCreated() {
        createdActivities++;
    }

}
