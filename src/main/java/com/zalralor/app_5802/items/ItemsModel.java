/*
 * Forwards url to the base constructor, which reads the JSON rows.
 */
package com.zalralor.app_5802.items;

import com.zalralor.framework.AbstractDataRowModel;

public class ItemsModel extends AbstractDataRowModel {

    public ItemsModel(String url) throws Exception {
        super(url);
    }
}
