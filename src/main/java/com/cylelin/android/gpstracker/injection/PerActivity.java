package com.cylelin.android.gpstracker.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/** The scope of a screen's component (one per activity instance), below the app's singletons. */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {
}
