/*
 * Inherits all behaviour; the constructor passes url up to load the rows.
 */
package com.zalralor.app_5802.goldenticket;

import com.zalralor.framework.AbstractDataRowModel;

public class GoldenTicketModel extends AbstractDataRowModel {

    public GoldenTicketModel(String url) throws Exception {
        super(url);
    }
}
