/*
 * Builds String-to-Object parameter maps by chaining calls. Each Builder owns a fresh ParamsHelper
 * whose HashMap collects the put calls. build returns that same map, not a copy, so later puts on
 * the same builder still change a map already handed out.
 */
package com.q1.sdk.abroad.helper;

import java.util.HashMap;
import java.util.Map;

public class ParamsHelper {

    private Map<String, Object> params = new HashMap<>();

    public static Builder createParams() {
        return new Builder();
    }

    public static Map<String, Object> createParams(String key, Object value) {
        return new Builder()
                .put(key, value)
                .build();
    }

    public static class Builder {

        private ParamsHelper mHelper;

        {
            mHelper = new ParamsHelper();
        }

        /**
         * Putting a key a second time replaces its earlier value; the builder is returned so calls
         * can chain.
         */
        public Builder put(String key, Object value) {
            mHelper.params.put(key, value);
            return this;
        }

        public Map<String, Object> build() {
            return mHelper.params;
        }
    }
}
