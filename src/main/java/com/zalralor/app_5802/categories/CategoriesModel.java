/*
 * Inherits all behaviour; the constructor passes url up for the JSON rows.
 */
package com.zalralor.app_5802.categories;

import com.zalralor.framework.AbstractDataRowModel;

public class CategoriesModel extends AbstractDataRowModel {

    public CategoriesModel(String url) throws Exception {
        super(url);
    }
}
