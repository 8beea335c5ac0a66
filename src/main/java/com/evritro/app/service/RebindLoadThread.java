/*
 * Behaves exactly like InitialLoadThread; the subclass only gives the rebind start its own type.
 */
package com.evritro.app.service;

/** A client bound again: the download starts over, as on the first bind. */
final class RebindLoadThread extends InitialLoadThread {
    RebindLoadThread(DownloadNewsService service) {
        super(service);
    }
}
