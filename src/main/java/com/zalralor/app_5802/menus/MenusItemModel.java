/*
 * Inherits all behaviour; the constructor passes url up to load the rows.
 */
package com.zalralor.app_5802.menus;

import com.zalralor.framework.AbstractDataRowModel;

public class MenusItemModel extends AbstractDataRowModel {

    public MenusItemModel(String url) throws Exception {
        super(url);
    }
}
