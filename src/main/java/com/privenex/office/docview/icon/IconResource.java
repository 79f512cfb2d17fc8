/*
 * Lets an enum constant give the drawable resource id that BitmapCache decodes for it.
 */
package com.privenex.office.docview.icon;

public interface IconResource
{
    public abstract int getResId();
}
