// Stand-in for play-services-tasks: a token that requests take; the stand-ins finish at once, so nothing is ever cancelled.
package com.google.android.gms.tasks;

public class CancellationToken {
}
