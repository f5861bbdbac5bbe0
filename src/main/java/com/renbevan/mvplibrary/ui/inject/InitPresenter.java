package com.renbevan.mvplibrary.ui.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read at runtime by InjectUtils, so the annotation must be retained at runtime.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface InitPresenter {
    /**
     * Presenter class to build (the first given, as values = [...] or as the plain argument); it
     * needs a public constructor taking BaseActivity or BaseFragment.
     */
    Class[] values() default {};

    Class[] value() default {};
}
