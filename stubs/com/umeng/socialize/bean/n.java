// Stand-in for the share SDK (SocializeEntity, obfuscated name): what a share is about.
package com.umeng.socialize.bean;

public class n {
}
