/*
 * An empty support Fragment that adds no views, state or behaviour.
 */
package com.raltetix.news.baojirb.fragment.mine;

import android.support.v4.app.Fragment;

public class MineFragment extends Fragment {
}
