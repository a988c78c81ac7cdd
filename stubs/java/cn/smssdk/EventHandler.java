// Stand-in for the Mob SMSSDK (not served): the app's receiver of verification events.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
