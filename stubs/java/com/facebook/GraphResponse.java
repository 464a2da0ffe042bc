// Stand-in for the Facebook SDK's GraphResponse: only passed to GraphJSONObjectCallback.onCompleted.
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
