// Stand-in for the search SDK's BusRouteResult (a type only).
package com.amap.api.services.route;

public class BusRouteResult {
}
