/*
 * Empty common superclass that every fragment in this package extends.
 */
package com.telnonix.fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

}
