package com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.storage;

import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.model.Hashable;

import java.io.File;

public class ReportFiles {
  /**
   * Returns the file in the report directory named after the given hash.
   */
  public File fileFor(Hashable hashable) {
    return new File(new ReportDirectory().getDirectory(), hashable.getHash());
  }

  public void delete(File file) {
    // The result of delete is ignored; a file that cannot be removed stays and is listed again.
    file.delete();
  }
}
