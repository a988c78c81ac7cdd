// Stand-in for the Umeng push SDK (not served): a pushed message and its custom payload.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}
