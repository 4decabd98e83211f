package com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.storage;

import android.content.Context;

import com.seldenor.company.app.App;

import java.io.File;
import java.util.Arrays;

public class ReportDirectory {
  public File getDirectory() {
    return App.getInstance().getDir("reports", Context.MODE_PRIVATE);
  }

  public File[] listReports() {
    File[] files = getDirectory().listFiles();

    // listFiles gives null when the directory cannot be read; an empty array keeps callers' loops
    // working.
    if (files == null) {
      return new File[0];
    }

    // Sorted oldest modification first.
    Arrays.sort(files, new ReportFileComparator());

    return files;
  }
}
