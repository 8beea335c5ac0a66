/*
 * Adds nothing to ImageLoadCallback; it only gives display requests their own type.
 */
package com.evritro.app.service;

/** An article picture shown into the service's image view (so cached), or failed: one image task less. */
final class ImageDisplayCallback extends ImageLoadCallback {
    ImageDisplayCallback(DownloadNewsService service) {
        super(service);
    }
}
