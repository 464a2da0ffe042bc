/*
 * Two entry points for the fixed event channel that Reporter sends to even before any init call.
 */
package com.q1.sdk.abroad.report;

import com.q1.sdk.abroad.report.entity.EventParams;

public interface IBcReporter {

    void trackStartEvent(EventParams eventParams);

    void trackUserEvent(EventParams eventParams);

}
