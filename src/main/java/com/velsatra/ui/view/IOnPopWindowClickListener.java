/*
 * Callback giving a clicked popup entry's tag name and its open state.
 */
package com.velsatra.ui.view;

public interface IOnPopWindowClickListener {
    void onPopWindowClickListener(String tagName, boolean isOpen);
}
