// Stand-in for the share SDK's entity (SocializeEntity, obfuscated name): the content shared.
package com.umeng.socialize.bean;

public class n {
    public final String content;

    public n(String content) {
        this.content = content;
    }
}
