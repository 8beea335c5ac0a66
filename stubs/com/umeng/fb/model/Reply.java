// Stand-in for Umeng feedback Reply (not on Maven Central): the element type of SyncListener's lists.
package com.umeng.fb.model;

public class Reply {
}
