/*
 * Supplies a list of items, each with a title, an index and an icon resource id.
 */
package com.privenex.sdk;

import java.util.ArrayList;

public interface ListProvider
{
    public final class ListItem {
        public String title;
        public int index;
        public int iconId;
    }

    public ArrayList<ListItem> getItems();

}
