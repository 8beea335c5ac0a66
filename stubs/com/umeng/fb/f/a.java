// Stand-in for Umeng feedback's obfuscated conversation class f.a (not on Maven Central): an in-memory
// conversation. Nothing is sent anywhere; sync() marks the waiting user replies as sent locally.
package com.umeng.fb.f;

import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a {

    private final List<k> replies = Collections.synchronizedList(new ArrayList<k>());

    public List<k> getReplyList() {
        return replies;
    }

    public void addUserReply(String text) {
        addUserReply(text, null, "text_reply", -1F);
    }

    public void addUserReply(String text, String imageName, String contentType, float audioDuration) {
        k reply = new k(text, null, "user_reply", System.currentTimeMillis());
        reply.l = imageName;
        reply.o = contentType;
        reply.r = "not_sent";
        replies.add(reply);
    }

    public void sync(final SyncListener listener) {
        synchronized (replies) {
            for (k reply : replies) {
                if ("not_sent".equals(reply.r)) {
                    reply.r = "sent";
                }
            }
        }
        // Both callbacks get empty lists, even after replies were just marked sent, while the
        // Umeng SDK passes the replies it sent and received.
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onSendUserReply(new ArrayList<Reply>());
                    listener.onReceiveDevReply(new ArrayList<Reply>());
                }
            });
        }
    }
}
