/*
 * One refresh hook; DocumentPresenter answers it by refreshing its gesture handler.
 */
package com.privenex.document.baseframe.presenter;

public interface Refreshable {

    void refresh();

}
