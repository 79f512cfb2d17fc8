/*
 * Bundles a frame layout, a thumbnail image view and two text views.
 */
package com.privenex.filemanager.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
	FrameLayout layout;
    ImageView thumbnail;
    TextView blank;
    TextView name;
}
