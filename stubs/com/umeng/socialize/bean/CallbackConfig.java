// Stand-in for the share SDK: callbacks registered with the configuration.
package com.umeng.socialize.bean;

public class CallbackConfig {
    public interface ICallbackListener {
    }
}
