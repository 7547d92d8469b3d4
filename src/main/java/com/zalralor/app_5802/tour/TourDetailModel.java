/*
 * Adds nothing to AbstractDataRowModel; its constructor only forwards url to load rows.
 */
package com.zalralor.app_5802.tour;

import com.zalralor.framework.AbstractDataRowModel;

public class TourDetailModel extends AbstractDataRowModel {

    public TourDetailModel(String url) throws Exception {
        super(url);
    }
}
