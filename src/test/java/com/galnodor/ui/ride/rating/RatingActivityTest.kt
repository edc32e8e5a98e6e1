package com.galnodor.ui.ride.rating

import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.data.RideStatusIds
import com.galnodor.models.Achievement
import com.galnodor.ui.main.MainActivity
import com.galnodor.ui.ride.seedRide
import com.galnodor.utils.ParseClassNames
import com.galnodor.waitUntil
import com.parse.ParseObject
import com.parse.ParseQuery
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RatingActivityTest {

    private fun achievement(key: String, rule: String, sign: String) = Achievement().apply {
        put("key", key); put("label", key); put("rule", rule); put("type", "rating")
        put("posorneg", sign); put("status", true); save()
    }

    @Test
    fun savesTheStarsCommentAndAchievementThenGoesHome() {
        val app = RuntimeEnvironment.getApplication() as MobAppsApplication
        app.appPreferences.setVersion("4")
        val ride = seedRide(RideStatusIds.STATUS_FINISHED)
        achievement("friendly", ">=4", "Positive")
        achievement("late", "<3", "Negative")
        val activity = Robolectric.buildActivity(RatingActivity::class.java, RatingActivity.createIntent(app, ride.objectId)).setup().get()
        waitUntil { activity.findViewById<TextView>(R.id.driverNameText).text.toString() == "Bruno Lima" }
        val list = activity.findViewById<RecyclerView>(R.id.achievementsList)
        waitUntil { list.adapter != null }

        activity.findViewById<RatingBar>(R.id.generalRating).apply { rating = 5f; performClick() }
        waitUntil { list.isShown && list.childCount == 1 }
        assertEquals("friendly", list.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
        list.getChildAt(0).performClick()
        activity.findViewById<EditText>(R.id.commentInput).setText("Great ride")
        activity.findViewById<View>(R.id.sendButton).performClick()

        waitUntil { shadowOf(activity).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        val rating = ParseQuery.getQuery<ParseObject>(ParseClassNames.AVALIACAO_CLASS).find().single()
        assertEquals(5, rating.getNumber(ParseClassNames.AVALIACAO_NOTA)!!.toInt())
        assertEquals("Great ride", rating.getString(ParseClassNames.AVALIACAO_MENSAGEM))
        assertEquals(1, rating.getJSONObject(ParseClassNames.AVALIACAO_CONQUISTAS)!!.getJSONObject("positive").getInt("friendly"))
        assertEquals(rating.objectId, ride.fetch<ParseObject>().getParseObject("avaliacao")!!.objectId)
    }
}
