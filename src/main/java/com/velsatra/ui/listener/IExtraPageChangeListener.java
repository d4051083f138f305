/*
 * Declares callbacks for page selection, scroll-state changes and scroll progress of an extra page
 * set.
 */
package com.velsatra.ui.listener;

public interface IExtraPageChangeListener {
    void onExtraPageSelected(int position);

    void onExtraPageScrollStateChanged(int state);

    void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
