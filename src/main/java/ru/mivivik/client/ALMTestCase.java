/*
 * Runtime-retained annotation tagging code with an integer id and description.
 */
package ru.mivivik.client;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ALMTestCase {
	int id();
	String desc();
}
