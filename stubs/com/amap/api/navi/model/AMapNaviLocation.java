// Stand-in for the navigation SDK's AMapNaviLocation (a type only).
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
