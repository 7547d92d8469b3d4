/*
 * Adds nothing to AbstractDataRowModel; the inherited constructor downloads and parses url's JSON
 * rows.
 */
package com.zalralor.app_5802.recentactivity;

import com.zalralor.framework.AbstractDataRowModel;

public class RecentActivityModel extends AbstractDataRowModel {

    public RecentActivityModel(String url) throws Exception {
        super(url);
    }
}
