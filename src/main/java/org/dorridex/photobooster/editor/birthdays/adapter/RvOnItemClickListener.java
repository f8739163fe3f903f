/*
 * Single-method callback that takes a category directory string; passed to thumbnail adapters.
 */
package org.dorridex.photobooster.editor.birthdays.adapter;

public interface RvOnItemClickListener {
    void rvOnItemClick(String categoryDir);
}
