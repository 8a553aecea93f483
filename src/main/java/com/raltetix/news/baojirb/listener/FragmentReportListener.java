package com.raltetix.news.baojirb.listener;

public interface FragmentReportListener {

    /**
     * @param isVisible true: the page goes full screen, the host hides its bars
     */
    void onFragmentReportListener(boolean isVisible);
}
