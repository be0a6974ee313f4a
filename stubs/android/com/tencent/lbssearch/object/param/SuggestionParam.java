/* Stand-in for the Tencent place search SDK's SuggestionParam (see com.tencent.lbssearch.TencentSearch). */
package com.tencent.lbssearch.object.param;

public class SuggestionParam {

    public String keyword;

    public SuggestionParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
