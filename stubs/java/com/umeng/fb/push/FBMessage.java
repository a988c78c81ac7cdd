// Stand-in for the Umeng feedback SDK (discontinued): a push payload that may be a feedback reply.
package com.umeng.fb.push;

public class FBMessage {
    /**
     * The payload is ignored.
     */
    public FBMessage(String custom) {
    }
}
