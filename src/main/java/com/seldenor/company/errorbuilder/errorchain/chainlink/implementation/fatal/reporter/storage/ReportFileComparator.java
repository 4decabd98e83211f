package com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.storage;

import java.io.File;
import java.util.Comparator;

public class ReportFileComparator implements Comparator {
  public int compareByModified(File file1, File file2) {
    long file1Timestamp = file1.lastModified();
    long file2Timestamp = file2.lastModified();

    // Oldest first, with equal timestamps giving 0. Comparing rather than subtracting keeps large
    // long values from overflowing.
    return (file1Timestamp < file2Timestamp) ? -1 : ((file1Timestamp == file2Timestamp) ? 0 : 1);
  }

  @Override
  public int compare(Object file1, Object file2) {
    return compareByModified((File) file1, (File) file2);
  }
}
