// Stand-in for the share SDK: its login dialog (a type only).
package com.umeng.socialize.view;

public class AuthDialog {
}
