/* Stand-in for the Tencent place search SDK's BaseObject (see com.tencent.lbssearch.TencentSearch): status 0 is success. */
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
    public int status;
    public String message;
}
