/*
 * Tracks the app's open activities and fragments in static lists so they can all be finished or
 * closed at once, and holds up to two fragments and one activity per instance for targeted
 * teardown. ManagedActivity and ManagedFragment fill the lists from their lifecycle callbacks:
 * creation registers, destruction unregisters, and resume and pause add to or remove from the
 * visible list. Registration skips any object whose class name is already listed, so each concrete
 * class has at most one entry. getInstance must run before the first registration, because the
 * constructor replaces the activities and fragments lists.
 */
package com.privenex.porting;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class AppStackManager {
    /**
     * Null until the first getInstance call; the constructor also assigns it.
     */
    public static AppStackManager instance;
    public static ArrayList<Activity> activities;
    public static ArrayList<ManagedFragment> fragments;
    /**
     * Changed only by addVisibleActivity and removeVisibleActivity, and counted by
     * getVisibleCount.
     */
    public static ArrayList<Activity> visibleActivities;
    /**
     * Counted by getVisibleCount together with visibleActivities.
     */
    public static ArrayList<FragmentActivity> fragmentActivities;
    
    protected Object objectRef;
    /**
     * Stored as Object but cast to ManagedFragment when read and in destroyReferences, so a value
     * of any other type throws ClassCastException there.
     */
    protected Object fragmentOne;
    protected Object fragmentTwo;
    protected Object activityRef;
    
    static {
        AppStackManager.activities = new ArrayList<Activity>();
        AppStackManager.fragments = new ArrayList<ManagedFragment>();
        AppStackManager.visibleActivities = new ArrayList<Activity>();
        AppStackManager.fragmentActivities = new ArrayList<FragmentActivity>();
    }
    
    /**
     * Replaces the activities and fragments lists with empty ones, dropping anything registered
     * before the first getInstance call; visibleActivities and fragmentActivities keep their
     * contents.
     */
    private AppStackManager() {
        this.objectRef = null;
        this.fragmentOne = null;
        this.fragmentTwo = null;
        this.activityRef = null;
        AppStackManager.instance = this;
        AppStackManager.activities = new ArrayList<Activity>();
        AppStackManager.fragments = new ArrayList<ManagedFragment>();
    }
    
    public static AppStackManager getInstance() {
        if (AppStackManager.instance == null) {
            AppStackManager.instance = new AppStackManager();
        }
        return AppStackManager.instance;
    }
    
    public final void setObjectRef(final Object objectRef) {
        this.objectRef = objectRef;
    }
    
    public final void setFragmentOne(final Object fragmentOne) {
        this.fragmentOne = fragmentOne;
    }
    
    public final void setFragmentTwo(final Object fragmentTwo) {
        this.fragmentTwo = fragmentTwo;
    }
    
    public final void setActivityRef(final Object activityRef) {
        this.activityRef = activityRef;
    }
    
    public final Object getFragmentOne() {
        // The cast checks the stored value only at read time: null passes through, and a
        // non-ManagedFragment throws ClassCastException.
        return (ManagedFragment)this.fragmentOne;
    }
    
    public final Object getFragmentTwo() {
        return (ManagedFragment)this.fragmentTwo;
    }
    
    public final Object getActivityRef() {
        return (Activity)this.activityRef;
    }
    
    /**
     * Closes and finishes the held objects but leaves the fields set, so hasReferences still
     * returns true afterwards.
     */
    public final void destroyReferences() {
        if (this.fragmentOne != null) {
            ((ManagedFragment)this.fragmentOne).close();
        }
        if (this.fragmentTwo != null) {
            ((ManagedFragment)this.fragmentTwo).close();
        }
        if (this.activityRef != null) {
            ((Activity)this.activityRef).finish();
        }
    }
    
    public final boolean hasReferences() {
        return this.fragmentOne != null || this.fragmentTwo != null || this.activityRef != null;
    }
    
    /**
     * Deduplicates by class name rather than by object: if two MainActivity instances register,
     * only the first is kept. unregisterActivity later removes by identity, so destroying the
     * untracked second instance removes nothing.
     */
    public static void registerActivity(final Activity activity) {
        boolean b = false;
        final Iterator<Activity> iterator = AppStackManager.activities.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().getClass().getName(), activity.getClass().getName())) {
                b = true;
                break;
            }
        }
        if (!b) {
            AppStackManager.activities.add(activity);
        }
    }
    
    public static void unregisterActivity(final Activity activity) {
        // ArrayList.remove uses equals, which Activity does not override, so only this exact
        // object is removed; it is a no-op when the object is not listed.
        AppStackManager.activities.remove(activity);
    }
    
    /**
     * Closes fragments before finishing activities and leaves both lists intact; entries leave the
     * lists only when their onDestroy callbacks unregister them.
     */
    public static void closeAll() {
        final Iterator<ManagedFragment> iterator = AppStackManager.fragments.iterator();
        while (iterator.hasNext()) {
            iterator.next().close();
        }
        final Iterator<Activity> iterator2 = AppStackManager.activities.iterator();
        while (iterator2.hasNext()) {
            iterator2.next().finish();
        }
    }
    
    /**
     * Applies the same class-name deduplication as registerActivity, but scans the whole list
     * instead of stopping at the first match, with the same result.
     */
    public static void registerFragment(final ManagedFragment managedFragment) {
        boolean b = false;
        final Iterator<ManagedFragment> iterator = AppStackManager.fragments.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().getClass().getName(), managedFragment.getClass().getName())) {
                b = true;
            }
        }
        if (!b) {
            AppStackManager.fragments.add(managedFragment);
        }
    }
    
    public static void unregisterFragment(final ManagedFragment managedFragment) {
        AppStackManager.fragments.remove(managedFragment);
    }
    
    /**
     * Finishes activities before closing fragments, then empties both lists, so the unregister
     * calls that later come from onDestroy find nothing to remove.
     */
    public static void clearAll() {
        final Iterator<Activity> iterator = AppStackManager.activities.iterator();
        while (iterator.hasNext()) {
            iterator.next().finish();
        }
        final Iterator<ManagedFragment> iterator2 = AppStackManager.fragments.iterator();
        while (iterator2.hasNext()) {
            iterator2.next().close();
        }
        AppStackManager.activities.clear();
        AppStackManager.fragments.clear();
    }
    
    public static void addVisibleActivity(final Activity activity) {
        boolean b = false;
        final Iterator<Activity> iterator = AppStackManager.visibleActivities.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().getClass().getName(), activity.getClass().getName())) {
                b = true;
            }
        }
        if (!b) {
            AppStackManager.visibleActivities.add(activity);
        }
    }
    
    /**
     * The class-name match only decides whether to try removal; removal itself is by identity, so
     * a different tracked instance of the same class stays listed.
     */
    public static void removeVisibleActivity(final Activity activity) {
        boolean b = false;
        final Iterator<Activity> iterator = AppStackManager.visibleActivities.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().getClass().getName(), activity.getClass().getName())) {
                b = true;
            }
        }
        if (b) {
            AppStackManager.visibleActivities.remove(activity);
        }
    }
    
    /**
     * Adds both lists: for example, 2 visible activities plus 1 fragment activity give 3.
     */
    public static int getVisibleCount() {
        return AppStackManager.visibleActivities.size() + AppStackManager.fragmentActivities.size();
    }

    /**
     * Counts registered activities, which is at most one per activity class.
     */
    public static int getActivityCount() {
        return AppStackManager.activities.size();
    }

    /** the document screen now in front (null when it closes) */
    public final void setCurrentFragment(final Object fragment) {
        // Writes the same field as setFragmentOne, so getFragmentOne, hasReferences and
        // destroyReferences all see this value.
        this.fragmentOne = fragment;
    }
}
