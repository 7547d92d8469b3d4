/*
 * Adds nothing to AbstractDataRowModel; the inherited constructor turns url's array into rows.
 */
package com.zalralor.app_5802.menus;

import com.zalralor.framework.AbstractDataRowModel;

public class MenusSectionModel extends AbstractDataRowModel {

    public MenusSectionModel(String url) throws Exception {
        super(url);
    }
}
