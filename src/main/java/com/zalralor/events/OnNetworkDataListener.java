/*
 * Callbacks for a model loaded or failed, with its integer key, URL, type and argument.
 */
package com.zalralor.events;

import com.zalralor.framework.AbstractDataRowModel;

public interface OnNetworkDataListener {

    void onCacheReady(AbstractDataRowModel model, Integer key, String url, String type, Object arg);

    void onCacheError(Exception e, Integer key, String url, String type, Object arg);
}
