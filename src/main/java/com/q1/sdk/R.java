package com.q1.sdk;

public final class R {

    private R() {
    }

    public static final class string {

        private string() {
        }

        public final static int facebook_app_id = 2131689576;
        public final static int fb_login_protocol_scheme = 2131689577;
    }
}
