/*
 * Shows one fragment at a time inside a container view of an Activity, keyed by tag. addTab
 * records a tag and a fragment class, detaching any fragment the FragmentManager already holds
 * under that tag so restored fragments start hidden. showTab then detaches the current fragment
 * and attaches the requested one, creating it on first use. current is the only state carried
 * between calls, so a tag must be added before it is shown.
 */
package com.privenex.document.word.popup;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import java.util.HashMap;

public final class FragmentSwitcher {
   public final Activity activity;
   private final HashMap<String, TabInfo> tabs = new HashMap();
   private final int containerId;
   public TabInfo current;

   public FragmentSwitcher(Activity activity, int containerId) {
      this.activity = activity;
      this.containerId = containerId;
   }

   public final void addTab(String tag, Class<?> clss) {
      TabInfo info = new TabInfo(tag, clss);
      info.fragment = this.activity.getFragmentManager().findFragmentByTag(tag);
      if (info.fragment != null && !info.fragment.isDetached()) {
         FragmentTransaction ft = this.activity.getFragmentManager().beginTransaction();
         ft.detach(info.fragment);
         ft.commit();
      }

      this.tabs.put(tag, info);
   }

   public final void showTab(String tag) {
      TabInfo newTab = this.tabs.get(tag);
      // Tabs are compared by reference, so showing the current tag again does nothing. An unknown
      // tag yields null, which detaches the current fragment and leaves none shown.
      if (this.current != newTab) {
         FragmentTransaction ft = this.activity.getFragmentManager().beginTransaction();
         if (this.current != null && this.current.fragment != null) {
            ft.detach(this.current.fragment);
         }

         if (newTab != null) {
            if (newTab.fragment == null) {
               newTab.fragment = Fragment.instantiate(this.activity, newTab.clazz.getName(), newTab.args);
               ft.add(this.containerId, newTab.fragment, newTab.tag);
            } else {
               ft.attach(newTab.fragment);
            }
         }

         this.current = newTab;
         ft.commit();
         // Runs the commit at once so the new fragment is attached when showTab returns.
         this.activity.getFragmentManager().executePendingTransactions();
      }
   }

   public static final class TabInfo {
      final String tag;
      final Class<?> clazz;
      final Bundle args;
      public Fragment fragment;

      /**
       * args stays null, so fragments are instantiated without an arguments bundle.
       */
      TabInfo(String _tag, Class<?> _class) {
         this.tag = _tag;
         this.clazz = _class;
         this.args = null;
      }
   }
}
