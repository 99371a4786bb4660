/*
 * Standalone interface with selection callbacks, title and subtitle setters, visibility, position
 * selection and a badge taking visible, type and remain values.
 */
package com.lanmerio.veltezo.main.contract;

public interface TabView {
    void onSelected();

    void setTitle(String title);

    void setVisible(boolean visible);

    void updateBadge(boolean visible, int type, boolean remain);

    void selectTab(int position);

    void onUnselected();

    void setSubtitle(String subtitle);
}
