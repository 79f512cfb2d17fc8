package com.privenex.sdk;

/** The host app's menu list under the name the file menus use: the same menu as {@link MultiLaunchDialog}. */
public interface SdkMenuList extends MultiLaunchDialog {
}
