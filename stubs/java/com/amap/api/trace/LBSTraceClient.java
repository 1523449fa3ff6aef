// Stand-in for the AMap trace SDK (a service that is not rebuilt here): the app only declares a field of this type.
package com.amap.api.trace;

public class LBSTraceClient {
}
