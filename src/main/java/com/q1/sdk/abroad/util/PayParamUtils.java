/*
 * Builds PayParams from a JSON string through the shared Gson instance.
 */
package com.q1.sdk.abroad.util;

import com.q1.sdk.abroad.entity.PayParams;

public class PayParamUtils {

    public static PayParams createFromJson(String json) {
        return GsonUtils.toBean(json, PayParams.class);
    }

}
