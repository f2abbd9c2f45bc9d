/*
 * FragmentActivity base that WebActivity extends; it adds no behaviour of its own.
 */
package com.dorvomex.kiss.parent.ui.activity;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
