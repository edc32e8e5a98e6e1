// Stand-in for play-services-basement: marks SDK-facing declarations; it has no effect here.
package com.google.android.gms.common.annotation;

import java.lang.annotation.Documented;

@Documented
public @interface KeepForSdk {
}
