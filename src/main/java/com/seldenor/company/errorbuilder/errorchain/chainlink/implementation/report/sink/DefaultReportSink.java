/*
 * Empty ReportSink implementation; each ErrorChainContext constructor creates one.
 */
package com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.report.sink;

public class DefaultReportSink implements ReportSink { }
