// Stand-in for the Mob SMSSDK (not served): issues a random code per phone, logs it under tag SMSSDK instead of texting it, and checks it.
package cn.smssdk;

import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SMSSDK {
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
    /** "country phone" to the last code issued for it. */
    private static final Map<String, String> codes = new HashMap<String, String>();
    private static final SecureRandom random = new SecureRandom();

    private SMSSDK() {
    }

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    /**
     * No event reaches the registered handlers here, unlike the real SDK, which reports the
     * outcome of the request to them through afterEvent.
     */
    public static synchronized void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(country + " " + phone, code);
        Log.w("SMSSDK", "verification code for +" + country + " " + phone + ": " + code);
    }

    /** Every registered handler hears whether the code is the one last issued for this phone. */
    public static void submitVerificationCode(String country, String phone, String code) {
        List<EventHandler> targets;
        boolean valid;
        synchronized (SMSSDK.class) {
            valid = code != null && code.equals(codes.get(country + " " + phone));
            targets = new ArrayList<EventHandler>(handlers);
        }
        Object data = valid ? phone : new IllegalArgumentException("verification code does not match");
        for (EventHandler handler : targets) {
            handler.afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, valid ? RESULT_COMPLETE : RESULT_ERROR, data);
        }
    }
}
