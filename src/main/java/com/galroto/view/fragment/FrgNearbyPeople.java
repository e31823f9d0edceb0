/*
 * An empty fragment for nearby people, with no views or behavior.
 */
package com.galroto.view.fragment;

import android.support.v4.app.Fragment;

public class FrgNearbyPeople extends Fragment {

}
