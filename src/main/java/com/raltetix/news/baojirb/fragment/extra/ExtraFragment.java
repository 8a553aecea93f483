/*
 * An empty support Fragment that adds no views, state or behaviour.
 */
package com.raltetix.news.baojirb.fragment.extra;

import android.support.v4.app.Fragment;

public class ExtraFragment extends Fragment {
}
