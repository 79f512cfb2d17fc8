/*
 * ListActivity subclass that adds no behaviour of its own.
 */
package com.privenex.porting;

import android.app.ListActivity;

public class BaseListActivity extends ListActivity {
}
