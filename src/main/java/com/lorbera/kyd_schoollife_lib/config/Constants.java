/*
 * Holds the request code that ActiveApplyActivity uses to start payment and match its result.
 */
package com.lorbera.kyd_schoollife_lib.config;

public class Constants {

    public static final int REQUEST_CODE_TO_PAY = 100;
}
