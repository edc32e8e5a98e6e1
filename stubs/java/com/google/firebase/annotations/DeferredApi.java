// Stand-in for com.google.firebase.annotations.DeferredApi (firebase-annotations): marks a
// callback that the SDK may run later, once the component it waits for is there.
package com.google.firebase.annotations;

public @interface DeferredApi {
}
