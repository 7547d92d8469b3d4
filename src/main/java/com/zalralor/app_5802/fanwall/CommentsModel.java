/*
 * Forwards url to AbstractDataRowModel, which reads the JSON array into rows.
 */
package com.zalralor.app_5802.fanwall;

import com.zalralor.framework.AbstractDataRowModel;

public class CommentsModel extends AbstractDataRowModel {

    public CommentsModel(String url) throws Exception {
        super(url);
    }
}
