// Stand-in for the RongCloud IMKit 1.x (not served): the kit's second screen type, the same as RongActivity here.
package io.rong.imkit;

public class RongSecActivity extends RongActivity {
}
