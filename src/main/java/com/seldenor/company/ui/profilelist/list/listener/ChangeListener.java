package com.seldenor.company.ui.profilelist.list.listener;

/**
 * Generic callback that receives an entity after it has changed.
 */
public interface ChangeListener<T> {
    void onChanged(T entity);
}
