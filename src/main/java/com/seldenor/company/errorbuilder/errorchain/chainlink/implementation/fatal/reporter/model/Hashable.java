package com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.model;

import java.io.Serializable;

/**
 * getHash names the stored report file in ReportFiles.
 */
public interface Hashable extends Serializable {
  String getHash();
}
