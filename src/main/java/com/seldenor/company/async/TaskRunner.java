/*
 * Starts each submitted task at once and keeps it in a list, so cancelAll can call cancel on every
 * task submitted so far.
 */
package com.seldenor.company.async;

import android.support.annotation.NonNull;

import com.seldenor.company.async.task.Task;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class TaskRunner {
    private List<Task> tasks = new ArrayList<>();

    public void submit(@NonNull Task task) {
        tasks.add(task);
        task.execute();
    }

    public void cancelAll() {
        for (Task task : tasks) task.cancel();
    }
}
