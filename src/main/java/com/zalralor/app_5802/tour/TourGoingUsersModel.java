/*
 * Forwards url to the base constructor, which downloads and parses the rows.
 */
package com.zalralor.app_5802.tour;

import com.zalralor.framework.AbstractDataRowModel;

public class TourGoingUsersModel extends AbstractDataRowModel {

    public TourGoingUsersModel(String url) throws Exception {
        super(url);
    }
}
