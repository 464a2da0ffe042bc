/*
 * Response entity whose data field holds a list of key/value pairs, each a nested Config with a
 * string Key and Value.
 */
package com.q1.sdk.abroad.entity;

import java.util.List;

public class ConfigEntity extends BaseRespEntity {

    /**
     * Stays null until setData is called, so callers must check it before iterating.
     */
    private List<Config> data;

    public List<Config> getData() {
        return data;
    }

    public void setData(List<Config> data) {
        this.data = data;
    }

    public static class Config {
        private String Key;
        private String Value;

        public String getKey() {
            return Key;
        }

        public void setKey(String key) {
            Key = key;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String value) {
            Value = value;

        }
    }


}
