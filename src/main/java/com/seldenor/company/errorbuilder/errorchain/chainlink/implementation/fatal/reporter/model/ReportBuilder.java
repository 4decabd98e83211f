package com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.model;

import com.seldenor.company.errorbuilder.errors.BaseError;

import java.util.Date;

/**
 * Holds the values Report reads in its constructor. Unset numbers stay 0, and unset date and error
 * stay null, yet Report dereferences both, so set them before build.
 */
public class ReportBuilder {
  private Date date;
  private long totalRam;
  private long freeRam;
  private long uptime;
  private int pid;
  private BaseError error;

  public Report build() {
    return new Report(this);
  }

  public ReportBuilder setPid(int pid) {
    this.pid = pid;
    return this;
  }

  public ReportBuilder setTotalRam(long totalRam) {
    this.totalRam = totalRam;
    return this;
  }

  public ReportBuilder setError(BaseError error) {
    this.error = error;

    return this;
  }

  public ReportBuilder setDate(Date date) {
    this.date = date;
    return this;
  }

  public ReportBuilder setUptime(long uptime) {
    this.uptime = uptime;
    return this;
  }

  public Date getDate() {
    return date;
  }

  public BaseError getError() {
    return error;
  }

  public ReportBuilder setFreeRam(long freeRam) {
    this.freeRam = freeRam;
    return this;
  }

  public long getTotalRam() {
    return totalRam;
  }

  public long getUptime() {
    return uptime;
  }

  public int getPid() {
    return pid;
  }

  public long getFreeRam() {
    return freeRam;
  }
}
