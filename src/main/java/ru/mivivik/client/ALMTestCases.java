/*
 * Runtime-retained annotation whose value is an array of ALMTestCase entries.
 */
package ru.mivivik.client;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ALMTestCases {
    ALMTestCase[] value();
}
