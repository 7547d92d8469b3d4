/*
 * Inherits all behaviour; the constructor passes url up for rows.
 */
package com.zalralor.app_5802.tour;

import com.zalralor.framework.AbstractDataRowModel;

public class TourModel extends AbstractDataRowModel {

    public TourModel(String url) throws Exception {
        super(url);
    }
}
