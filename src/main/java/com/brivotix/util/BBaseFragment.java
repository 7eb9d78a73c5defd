/*
 * Empty RxFragment subclass; everything is inherited from RxFragment.
 */
package com.brivotix.util;

import com.trello.rxlifecycle.components.support.RxFragment;

public class BBaseFragment extends RxFragment {


}
