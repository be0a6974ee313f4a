/* Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in service that cannot be had here. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
