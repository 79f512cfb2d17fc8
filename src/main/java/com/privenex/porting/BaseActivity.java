/*
 * Plain Activity subclass with no added behaviour; ManagedActivity extends it.
 */
package com.privenex.porting;

import android.app.Activity;

public class BaseActivity extends Activity {
}
