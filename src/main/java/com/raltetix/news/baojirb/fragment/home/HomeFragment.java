package com.raltetix.news.baojirb.fragment.home;

import android.support.v4.app.Fragment;

public class HomeFragment extends Fragment {

    private int classifyId;

    /**
     * Keeps cid as the classification that the home page shows.
     */
    public void showClassify(int cid) {
        classifyId = cid;
    }

    public int getClassifyId() {
        return classifyId;
    }
}
