package com.raltetix.news.baojirb.listener;

public interface FragmentInteractionListener {

    /**
     * @param isVisible true: the page goes full screen, the host hides its bars
     */
    void onFragmentInteraction(boolean isVisible);
}
