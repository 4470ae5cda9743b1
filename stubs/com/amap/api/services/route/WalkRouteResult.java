// Stand-in for the search SDK's WalkRouteResult (a type only).
package com.amap.api.services.route;

public class WalkRouteResult {
}
