/*
 * Declares one GET call to App/platformlist that passes agent_id, phone and sign as query
 * parameters and emits the parsed PostInfo body through an RxJava Observable.
 */
package com.teldedex.youqisheng.retrofit_rxjava;

import com.teldedex.youqisheng.entity.PostInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

// 返回一个 用 PostInfo 类封装的解析数据
public interface RetrofitService {

    @GET("App/platformlist")
    Observable<PostInfo> getPostInfoRx(@Query("agent_id") String agentId,
                                       @Query("phone") String phone,
                                       @Query("sign") String sign);
}
