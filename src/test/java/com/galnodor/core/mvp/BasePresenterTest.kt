/*
 * Drives BasePresenter.verifySession against the test backend and checks which AuthState each user
 * and server condition gives.
 */
package com.galnodor.core.mvp

import backend.Server
import com.galnodor.core.mvp.BasePresenter.AuthState
import com.galnodor.models.Client
import com.parse.ParseException
import com.parse.ParseUser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Session validation: what the server answers for the signed-in user, as an AuthState. */
@RunWith(RobolectricTestRunner::class)
class BasePresenterTest {
    private fun verify() = runBlocking { BasePresenter().verifySession() }

    /**
     * signUp also makes this user the current one, which verifySession then checks.
     */
    private fun signUp() = ParseUser().apply {
        username = "ana"
        setPassword("secret")
        signUp()
    }

    @Test
    fun aSignedInUserWithAClientIsValid() {
        Client().apply { user = signUp() }.save()
        assertEquals(AuthState.SUCCESS, verify())
    }

    @Test
    fun eachFailureMapsToItsAuthState() {
        assertEquals(AuthState.INVALID_USER, verify())
        val user = signUp()
        assertEquals(AuthState.INVALID_USER, verify())
        Server.get().setOutage(ParseException(ParseException.CONNECTION_FAILED, "offline"))
        assertEquals(AuthState.IO_EXCEPTION, verify())
        Server.get().setOutage(ParseException(ParseException.OTHER_CAUSE, "server error"))
        assertEquals(AuthState.GLOBAL_ERROR, verify())
        Server.get().setOutage(null)
        Server.get().revoke(user.sessionToken)
        assertEquals(AuthState.INVALID_SESSION_TOKEN, verify())
    }
}
