package com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.storage;

import com.google.gson.Gson;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.model.Report;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class ReportStorage {
  /**
   * Joins lines with no separator. Gson's default output escapes newlines inside strings, so a
   * file it wrote survives this.
   */
  public Report readReport(File file) {
    String json = "";

    try {
      InputStream is = new FileInputStream(file);
      InputStreamReader input = new InputStreamReader(is);
      BufferedReader reader = new BufferedReader(input);
      StringBuilder jsonBuilder = new StringBuilder();
      String line;

      while ((line = reader.readLine()) != null) {
        jsonBuilder.append(line);
      }

      is.close();
      input.close();
      // json is set only after a full read, so a failure midway parses the empty default, not a
      // partial document.
      json = jsonBuilder.toString();
    } catch (IOException e) {
      // Ignore
    }

    return new Gson().fromJson(json, Report.class);
  }

  /**
   * Overwrites any existing file. Write failures are swallowed, so callers cannot tell whether the
   * report was stored.
   */
  public void writeReport(File file, Report report) {
    try {
      FileOutputStream fileOutput = new FileOutputStream(file);
      OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutput);

      outputStreamWriter.write(new Gson().toJson(report));
      outputStreamWriter.close();
    } catch (IOException e) {
      // Ignore
    }
  }
}
