// Stand-in for the navigation SDK's NaviInfo (a type only).
package com.amap.api.navi.model;

public class NaviInfo {
}
