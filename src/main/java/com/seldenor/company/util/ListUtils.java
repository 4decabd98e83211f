package com.seldenor.company.util;

import java.util.List;

public class ListUtils {

  public interface Predicate<T> {

    boolean apply(T type);
  }

  /**
   * Scans in list order. A null result cannot be told apart from a matched null element.
   */
  public static <T> T findFirst(List<T> list, Predicate<T> predicate) {
    for (T item : list) {
      if (predicate.apply(item)) {
        return item;
      }
    }
    return null;
  }
}
