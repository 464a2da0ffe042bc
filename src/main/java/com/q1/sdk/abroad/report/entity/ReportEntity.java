package com.q1.sdk.abroad.report.entity;

import com.q1.sdk.abroad.entity.BaseRespEntity;

/**
 * Response of the log server to a report.
 */
public class ReportEntity extends BaseRespEntity {
}
