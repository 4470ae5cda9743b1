// Stand-in for the share SDK: how a share was started.
package com.umeng.socialize.bean;

public enum ShareMode {
    NORMAL, SHAKE
}
