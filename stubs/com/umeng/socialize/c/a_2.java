// Stand-in for the share SDK's e-mail handler (obfuscated name); b is the link shared.
package com.umeng.socialize.c;

public class a_2 extends c {
    public String b;
}
