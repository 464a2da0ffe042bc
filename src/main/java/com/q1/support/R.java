package com.q1.support;

public final class R {
    private R() {
    }
}
