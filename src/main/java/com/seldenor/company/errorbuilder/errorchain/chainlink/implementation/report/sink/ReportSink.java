/*
 * Marker interface with no methods; ErrorChainContext holds one.
 */
package com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.report.sink;

public interface ReportSink { }
