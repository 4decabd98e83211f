/*
 * Declares the start and cancel hooks that RequestTask forwards to an ApiRequest.
 */
package com.seldenor.company.async.task;

/**
 * Unit of work that a TaskRunner starts on submit and can later cancel.
 */
@SuppressWarnings("unused")
public interface Task {
    void execute();
    void cancel();
}
