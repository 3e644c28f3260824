package com.biz.base;

/**
 * Implemented by a hosted fragment that wants the back key first. Returns true when it used the
 * press itself, so the host does not finish.
 */
public interface FragmentBackHelper {
    boolean onBackPressed();
}
