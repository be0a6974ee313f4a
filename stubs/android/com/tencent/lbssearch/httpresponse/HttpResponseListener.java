/* Stand-in for the Tencent place search SDK's HttpResponseListener (see com.tencent.lbssearch.TencentSearch). */
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener {

    void onSuccess(int statusCode, BaseObject object);

    void onFailure(int statusCode, String responseString, Throwable throwable);
}
