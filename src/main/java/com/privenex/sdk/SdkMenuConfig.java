package com.privenex.sdk;

import java.util.ArrayList;

/** Action bar buttons the host app adds. */
public interface SdkMenuConfig {

    final class Menu_Element {
        public int titleId;
        public int resId;
        /** 1 always, 2 in edit mode, 3 in view mode */
        public int modeType;
    }

    ArrayList<Menu_Element> getMenuList();
}
