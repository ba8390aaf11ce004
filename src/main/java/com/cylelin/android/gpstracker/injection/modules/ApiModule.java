package com.cylelin.android.gpstracker.injection.modules;

import dagger.Module;

/** Named by the screens' component builders; the objects come from AppComponent and @Inject constructors. */
@Module
public final class ApiModule {
}
