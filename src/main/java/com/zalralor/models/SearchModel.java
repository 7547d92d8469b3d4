/*
 * Adds nothing to AbstractDataRowModel; its constructor only forwards url.
 */
package com.zalralor.models;

import com.zalralor.framework.AbstractDataRowModel;

public class SearchModel extends AbstractDataRowModel {

    public SearchModel(String url) throws Exception {
        super(url);
    }
}
