package com.galnodor.ui.retrospective

import com.galnodor.MobAppsApplication
import com.galnodor.models.Config
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RetrospectiveActivityTest {

    @Test
    fun menuEntryClosedAfterItsDateEvenWhenEnabled() {
        val app = RuntimeEnvironment.getApplication() as MobAppsApplication
        // The active flag alone must not make the retrospective available.
        app.appPreferences.setLocalConfig(Config(retrospectiveIsActive = true))
        assertFalse(RetrospectivePresenter.isRetrospectiveAvailable(app.appPreferences))
    }
}
