/* Stand-in for the WeChat SDK (com.tencent.mm.sdk): the sign-in request and its answer. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    /** The answer: a one-time code that the app's server side trades for a token. */
    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
