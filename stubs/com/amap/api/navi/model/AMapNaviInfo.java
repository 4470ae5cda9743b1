// Stand-in for the navigation SDK's AMapNaviInfo (a type only).
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
