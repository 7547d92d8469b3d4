/*
 * Inherits all behaviour; the constructor passes url up to load the rows.
 */
package com.zalralor.app_5802.topusers;

import com.zalralor.framework.AbstractDataRowModel;

public class TopUsersModel extends AbstractDataRowModel {

    public TopUsersModel(String url) throws Exception {
        super(url);
    }
}
