/*
 * Forwards url to the base constructor, which parses the rows.
 */
package com.zalralor.app_5802.polls;

import com.zalralor.framework.AbstractDataRowModel;

public class PollsModel extends AbstractDataRowModel {

    public PollsModel(String url) throws Exception {
        super(url);
    }
}
