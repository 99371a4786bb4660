/*
 * Two callbacks a page implements to follow its host's pause and resume.
 */
package com.lanmerio.veltezo.detail.video;

/**
 * A pager page told when its host screen pauses and resumes.
 */
public interface PlayablePage {
    void onPagePause();

    void onPageResume();
}
