// Stand-in for Umeng feedback's obfuscated reply class f.k (not on Maven Central): one message of the conversation.
package com.umeng.fb.f;

public class k {

    /** text */
    public String k;
    /** image file name (see j.e.b) */
    public String l;
    /** "dev_reply" or "user_reply" */
    public String n;
    /** "text_reply" or "image_reply" */
    public String o;
    /** time, ms */
    public long q;
    /** "not_sent", "sending" or "sent" */
    public String r;

    public k(String content, String id, String type, long time) {
        this.k = content;
        this.n = type;
        this.o = "text_reply";
        this.q = time;
        this.r = "sent";
    }
}
