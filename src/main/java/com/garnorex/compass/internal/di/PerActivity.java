package com.garnorex.compass.internal.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Custom injection scope annotation, retained at runtime so reflection can read it.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {}
