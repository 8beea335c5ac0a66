/*
 * Host contract: getHandler exposes the host's Handler for posting messages, and changeUI lets
 * callers ask the host to restore its UI state.
 */
package com.evritro.app.callback;

import android.os.Handler;

/**
 * Implemented by the detail activities: their fragments, adapters and callbacks post UI messages
 * to the host's Handler and ask it to re-enable its controls.
 */
public interface HandlerProvider {

	Handler getHandler();

	void changeUI();
}
