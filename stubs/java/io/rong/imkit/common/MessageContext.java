// Stand-in for the RongCloud IMKit 1.x (not served): the context the kit hands to portrait clicks, wrapping the chat screen.
package io.rong.imkit.common;

import android.content.Context;
import android.content.ContextWrapper;

public class MessageContext extends ContextWrapper {
    public MessageContext(Context base) {
        super(base);
    }
}
