/*
 * Passes each WebChromeClient callback it overrides straight to the wrapped delegate and returns
 * the delegate's answer for those that return a value, so the delegate's behaviour is kept in
 * full. A subclass can override a few callbacks and leave the rest to the delegate; the
 * constructor is protected, so instances come from subclasses or this package. The one exception
 * is openFileChooser, which only travels down a chain of wrappers.
 */
package com.evritro.app.view.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

public class ChromeClientWrapper extends WebChromeClient {

    /**
     * Must be non-null: every forwarding method dereferences it, and only the constructor sets it.
     */
    private WebChromeClient delegate;

    protected ChromeClientWrapper(WebChromeClient delegate) {
        this.delegate = delegate;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        delegate.onProgressChanged(view, newProgress);
    }

    public void onReceivedTitle(WebView view, String title) {
        delegate.onReceivedTitle(view, title);
    }

    public void onReceivedIcon(WebView view, Bitmap icon) {
        delegate.onReceivedIcon(view, icon);
    }

    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        delegate.onReceivedTouchIconUrl(view, url, precomposed);
    }

    /**
     * The callback is handed on unchanged, so the delegate owns dismissing the custom view.
     */
    public void onShowCustomView(View view, CustomViewCallback callback) {
        delegate.onShowCustomView(view, callback);
    }

    public void onHideCustomView() {
        delegate.onHideCustomView();
    }

    /**
     * The delegate's boolean is returned as is, so a new window is created only if the delegate
     * agrees to it.
     */
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    public void onRequestFocus(WebView view) {
        delegate.onRequestFocus(view);
    }

    public void onCloseWindow(WebView window) {
        delegate.onCloseWindow(window);
    }

    /**
     * For the JavaScript dialogs the delegate's answer decides whether it handled the dialog or
     * WebView shows its own.
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return delegate.onJsAlert(view, url, message, result);
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return delegate.onJsConfirm(view, url, message, result);
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return delegate.onJsPrompt(view, url, message, defaultValue, result);
    }

    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return delegate.onJsBeforeUnload(view, url, message, result);
    }

    /**
     * The quota updater goes to the delegate, which then owns answering it.
     */
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        delegate.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
    }

    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater)                       {
        delegate.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        delegate.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    public void onGeolocationPermissionsHidePrompt() {
        delegate.onGeolocationPermissionsHidePrompt();
    }

    public boolean onJsTimeout() {
        return delegate.onJsTimeout();
    }

    /**
     * The older console overload is forwarded too, so a delegate that overrides only it still gets
     * messages.
     */
    @Deprecated
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        delegate.onConsoleMessage(message, lineNumber, sourceID);
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return delegate.onConsoleMessage(consoleMessage);
    }

    public Bitmap getDefaultVideoPoster() {
        return delegate.getDefaultVideoPoster();
    }

    public View getVideoLoadingProgressView() {
        return delegate.getVideoLoadingProgressView();
    }

    public void getVisitedHistory(ValueCallback<String[]> callback) {
        delegate.getVisitedHistory(callback);
    }

    /**
     * The delegate is called only when it is itself a ChromeClientWrapper; any other delegate ends
     * the chain and the callback receives null, which means no file was chosen.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        if (delegate instanceof ChromeClientWrapper) {
            ((ChromeClientWrapper) delegate).openFileChooser(uploadMsg);
        } else {
            uploadMsg.onReceiveValue(null);
        }
    }
}
