package com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.model;

import com.seldenor.company.errorbuilder.errors.FatalError;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class Report implements Hashable {
  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

  static {
    // Times are written at a fixed zero offset rather than in the device's zone.
    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC+0:00"));
  }

  private String time;
  private String hash;
  private long totalRam;
  private long freeRam;
  private String activeState;
  private String causeTrace;
  private Throwable cause;
  private boolean fatal;
  private int pid;

  /**
   * Order matters: computeHash reads toString, which uses every other field, so hash must be
   * assigned last.
   */
  public Report(ReportBuilder builder) {
    time = formatDate(builder.getDate());
    cause = builder.getError().getThrowable();
    // fatal is true only for FatalError; every other error is reported as non-fatal.
    fatal = builder.getError() instanceof FatalError;
    causeTrace = stackTraceOf(cause);
    freeRam = builder.getFreeRam();
    totalRam = builder.getTotalRam();
    activeState = formatUptime(builder.getUptime());
    pid = builder.getPid();
    hash = computeHash();
  }

  /**
   * Milliseconds to HH:MM:SS with hours not wrapped. Example: 3,725,000 ms gives 01:02:05; 100
   * hours prints as 100:00:00.
   */
  private String formatUptime(long uptime) {
    return String.format(Locale.US,
                         "%02d:%02d:%02d",
                         TimeUnit.MILLISECONDS.toHours(uptime),
                         TimeUnit.MILLISECONDS.toMinutes(uptime) % TimeUnit.HOURS.toMinutes(1),
                         TimeUnit.MILLISECONDS.toSeconds(uptime) % TimeUnit.MINUTES.toSeconds(1));
  }

  /**
   * Hex MD5 of the string in the platform default charset, left-padded to 32 chars because
   * BigInteger drops leading zeros.
   */
  private String md5(String string) {
    byte[] hash = {};

    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");

      digest.reset();
      digest.update(string.getBytes());
      hash = digest.digest();
    } catch (NoSuchAlgorithmException ignore) {
    }

    BigInteger bigInt = new BigInteger(1, hash);
    String md5 = bigInt.toString(16);

    while (md5.length() < 32) {
      md5 = "0" + md5;
    }

    return md5;
  }

  /**
   * One "\tat frame" per line with no trailing newline; an empty trace gives an empty string.
   */
  private String stackTraceOf(Throwable throwable) {
    StringBuilder builder = new StringBuilder();
    StackTraceElement[] elements = throwable.getStackTrace();

    for (int i = 0; i < elements.length; i++) {
      StackTraceElement element = elements[i];

      if (i == elements.length - 1) {
        builder.append("\tat ").append(element);
      } else {
        builder.append("\tat ").append(element).append('\n');
      }
    }

    return builder.toString();
  }

  private static String formatDate(Date date) {
    return dateFormat.format(date);
  }

  @Override
  public String getHash() {
    return hash;
  }

  /**
   * The String hashCode of toString, so it can be negative; reports equal in every printed field
   * share a file name.
   */
  private String computeHash() {
    return String.valueOf(toString().hashCode());
  }

  /**
   * Depends only on the stack trace text, so the same crash site gives the same hash regardless of
   * time or memory.
   */
  public String getCauseHash() {
    return md5(causeTrace);
  }

  public String getMemoryInfo() {
    return "T. RAM = " + totalRam + " MB\n" +
      "A. RAM = " + freeRam + " MB\n" +
      "Active = " + activeState + "\n" +
      "Last spied PID    = " + pid;
  }

  public String getTime() {
    return time;
  }

  public String getCauseDetails() {
    return "Cause  = " + cause + "\n" + causeTrace;
  }

  public boolean isFatal() {
    return fatal;
  }

  /**
   * Feeds computeHash, so any change here changes the file names of newly saved reports.
   */
  @Override
  public String toString() {
    return "Fatal  = " + fatal + "\n" +
      "Hash   = " + getCauseHash() + "\n" +
      "Time   = " + time + "\n" +
      "T. RAM = " + totalRam + " MB\n" +
      "A. RAM = " + freeRam + " MB\n" +
      "Active = " + activeState + "\n" +
      "PID    = " + pid + "\n" +
      "Cause  = " + cause + "\n" +
      causeTrace;
  }
}
