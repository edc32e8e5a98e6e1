// Stand-in for firebase-common KTX: the receiver of the Firebase.<product> extension properties.
package com.google.firebase

object Firebase
