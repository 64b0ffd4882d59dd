/*
 * Declares a Retrofit-style call that posts a SetRequest body to the noah_admin switch-config set
 * endpoint, version 1.0.0, and returns a Call yielding SetResponse once executed.
 */
package com.ct.rantu.download.data.api.service.noah_admin.config;

import cn.brivovia.maso.annotation.BusinessType;

import com.ct.rantu.download.data.api.model.noah_admin.config.switchs.SetRequest;
import com.ct.rantu.download.data.api.model.noah_admin.config.switchs.SetResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SwitchsService {

    /**
     * 开关配置接口
     */
    @BusinessType(value = "noah_admin")
    @POST("/api/noah_admin.config.switchs.set?ver=1.0.0")
    Call<SetResponse> set(@Body SetRequest request);
}
