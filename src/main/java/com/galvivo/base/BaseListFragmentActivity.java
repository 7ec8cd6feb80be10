package com.galvivo.base;

/**
 * Base of the fragment-hosting screens whose fragments are lists.
 */
public abstract class BaseListFragmentActivity extends BaseFragmentActivity {
}
