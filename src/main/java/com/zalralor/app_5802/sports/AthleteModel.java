/*
 * Forwards url to AbstractDataRowModel, which reads the array into rows.
 */
package com.zalralor.app_5802.sports;

import com.zalralor.framework.AbstractDataRowModel;

public class AthleteModel extends AbstractDataRowModel {

    public AthleteModel(String url) throws Exception {
        super(url);
    }
}
