// Stand-in for ViewFlow's FlowIndicator (org.taptwo.android.widget), not served by Maven Central.
package org.taptwo.android.widget;

/**
 * Told by a ViewFlow where it has scrolled, so it can show the current position.
 */
public interface FlowIndicator {
    void setViewFlow(ViewFlow view);

    void onScrolled(int h, int v, int oldh, int oldv);
}
