/*
 * Declares the single hook through which implementers receive activity results.
 */
package com.q1.sdk.abroad.manager;

import android.content.Intent;

/**
 * @describe 回调相关
 */
public interface Resultable {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
