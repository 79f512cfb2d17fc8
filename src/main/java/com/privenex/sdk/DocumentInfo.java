package com.privenex.sdk;

import java.util.ArrayList;

public interface DocumentInfo {

    String getTitle();

    ArrayList<String> getNames();

    boolean isReady();

    int getSize();

}
