/*
 * Binder handed to clients in the same process; getService gives them the DownloadNewsService
 * instance itself, so they can call it directly.
 */
package com.evritro.app.service;

import android.os.Binder;

/** What a client bound to DownloadNewsService gets: the service, to ask how much is left. */
public final class ServiceBinder extends Binder {
    private final DownloadNewsService service;

    ServiceBinder(DownloadNewsService service) {
        this.service = service;
    }

    public DownloadNewsService getService() {
        return service;
    }
}
