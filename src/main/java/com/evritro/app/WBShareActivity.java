/*
 * Inherits all Weibo share callback handling from Umeng's WBShareCallBackActivity unchanged.
 */
package com.evritro.app;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
