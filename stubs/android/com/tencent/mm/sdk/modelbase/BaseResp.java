/* Stand-in for the WeChat SDK (com.tencent.mm.sdk): WeChat's answer to a request (errCode 0: done). */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
