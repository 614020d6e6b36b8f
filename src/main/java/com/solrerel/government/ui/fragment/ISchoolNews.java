/*
 * Declares one no-argument callback, update, for implementers to provide.
 */
package com.solrerel.government.ui.fragment;

public interface ISchoolNews {

    void update();
}
