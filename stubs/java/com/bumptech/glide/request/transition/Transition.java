// Stand-in for com.bumptech.glide.request.transition.Transition: how a loaded resource appears (the stand-in shows it at once).
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
