/*
 * Shows one fragment at a time for the selected tab of a TabHost. addTab gives each tab spec an
 * empty placeholder view, detaches any fragment already stored under the tab's tag, and registers
 * the tab with both this map and the TabHost. The constructor makes this object the TabHost's
 * change listener. onTabChanged then swaps fragments in the container and forwards the tab id to
 * the optional delegate.
 */
package com.privenex.document.word.popup;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;

public final class TabHostSwitcher implements TabHost.OnTabChangeListener {
   private final Activity activity;
   private final TabHost tabHost;
   private final HashMap<String, TabInfo> tabs = new HashMap();
   private final int containerId;
   TabInfo current;
   private TabHost.OnTabChangeListener delegate;

   public TabHostSwitcher(Activity activity, TabHost tabHost, int containerId) {
      this.activity = activity;
      this.tabHost = tabHost;
      this.containerId = containerId;
      tabHost.setOnTabChangedListener(this);
   }

   public final void addTab(TabHost.TabSpec tab, Class<?> clss, Bundle args) {
      // The TabHost needs content for every tab, but the real UI lives in the fragment container,
      // so each tab gets a blank view.
      tab.setContent(new TabHostSwitcher.BlankTabContentFactory(this.activity));
      String tag = tab.getTag();
      TabInfo info = new TabInfo(tag, clss, args);
      // Detaching a fragment restored under this tag keeps it hidden until its tab is chosen.
      info.fragment = this.activity.getFragmentManager().findFragmentByTag(tag);
      if (info.fragment != null && !info.fragment.isDetached()) {
         FragmentTransaction ft = this.activity.getFragmentManager().beginTransaction();
         ft.detach(info.fragment);
         ft.commit();
      }

      this.tabs.put(tag, info);
      // The map entry is put before TabHost.addTab, which may select the first tab and call
      // onTabChanged right away. That call then finds the tab's info.
      this.tabHost.addTab(tab);
   }

   public final void onTabChanged(String tabId) {
      TabInfo newTab = this.tabs.get(tabId);
      // An unknown tab id yields null: the current fragment is detached and none is shown.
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
         // Runs the transaction at once so the fragment is attached before the delegate hears
         // about the change.
         this.activity.getFragmentManager().executePendingTransactions();
      }

      if (this.delegate != null) {
         // The delegate is notified on every change, including when the tab's fragment was already
         // current.
         this.delegate.onTabChanged(tabId);
      }

   }

   static final class BlankTabContentFactory implements TabHost.TabContentFactory {
      private final Context context;

      public BlankTabContentFactory(Context context) {
         this.context = context;
      }

      /**
       * Returns an empty view with no minimum size, so the TabHost's own content area takes no
       * space.
       */
      public final View createTabContent(String tag) {
         View v = new View(this.context);
         v.setMinimumWidth(0);
         v.setMinimumHeight(0);
         return v;
      }
   }

   static final class TabInfo {
      final String tag;
      final Class<?> clazz;
      final Bundle args;
      Fragment fragment;

      TabInfo(String _tag, Class<?> _class, Bundle _args) {
         this.tag = _tag;
         this.clazz = _class;
         this.args = _args;
      }
   }
}
