/*
 * Forwards url to AbstractDataRowModel, which reads the JSON rows.
 */
package com.zalralor.app_5802.news;

import com.zalralor.framework.AbstractDataRowModel;

public class NewsModel extends AbstractDataRowModel {

    public NewsModel(String url) throws Exception {
        super(url);
    }
}
