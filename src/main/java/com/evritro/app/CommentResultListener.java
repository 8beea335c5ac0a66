/*
 * A single method with the same three arguments as Activity.onActivityResult, so results can be
 * passed on unchanged.
 */
package com.evritro.app;

import android.content.Intent;

/** What CommentMeActivity hands its activity results on to (the list of its CommentMeView). */
public interface CommentResultListener {
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
