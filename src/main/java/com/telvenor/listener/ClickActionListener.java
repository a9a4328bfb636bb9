package com.telvenor.listener;

/**
 * Told when the action of a section header is tapped, with the section's type.
 */
public interface ClickActionListener {
    void onGroupAction(int type);
}
