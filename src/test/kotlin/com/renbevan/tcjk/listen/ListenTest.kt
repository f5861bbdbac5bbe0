/*
 * Drives the listening screens against the real player manager, with no backend reply recorded.
 * The player is started directly on a two-track list, and the app's current title is set to match
 * the first track. The first test opens a category's album list and follows the play bar into the
 * player, where it pauses and skips. The second test checks that a track's earlier play position
 * fills the player's seek bar. Because the player is shared between calls, it is released after
 * every test.
 */
package com.renbevan.tcjk.listen

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.ui.listen.activivty.ListenListActivity
import com.renbevan.tcjk.ui.listen.activivty.ListenPlayActivity
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import org.jetbrains.anko.intentFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Listening: a category's album list (the catalogue stand-in has none) shows its empty notice and the bar of the
 * track playing; the bar opens the player, which pauses and moves to the next track.
 */
@RunWith(RobolectricTestRunner::class)
class ListenTest {
    /**
     * Every call to getInstance in a test reads state that an earlier call set, so the player is
     * shared. Releasing it here keeps one test's play list and playing state out of the next test.
     */
    @After
    fun releasePlayer() = XmPlayerManager.release()

    /**
     * Both tests use a 180 duration. The second test relies on it: 90 000 ms already played is
     * half of 180 s.
     */
    private fun track(title: String) = Track().apply { trackTitle = title; duration = 180 }

    @Test
    fun catalogueAndPlayer() {
        val app = RuntimeEnvironment.getApplication() as HealthApplication
        // Index 0 starts the first track. This is what later makes the catalogue's play bar
        // visible and the player report isPlaying.
        XmPlayerManager.getInstance(app).playList(listOf(track("小熊过河"), track("龟兔赛跑")), 0) // as an album's track list starts it
        // Set to the first track's title, so the app's current title agrees with what the player
        // is playing.
        app.currTitle = "小熊过河"

        val intent = app.intentFor<ListenListActivity>("title" to "儿童故事", "categoryId" to "3") // as a category tile opens it
        val catalogue = Robolectric.buildActivity(ListenListActivity::class.java, intent).setup().get()
        // Runs the work posted during setup, so the header, the empty notice and the bar are in
        // their final state before they are read.
        ShadowLooper.idleMainLooper()
        assertEquals("儿童故事", catalogue.findViewById<TextView>(R.id.header_title).text.toString())
        assertEquals(View.VISIBLE, catalogue.findViewById<View>(R.id.empty_list_layout).visibility)
        assertEquals("暂无专辑", catalogue.findViewById<TextView>(R.id.no_data).text.toString())
        val bar = catalogue.findViewById<View>(R.id.play_view)
        assertEquals(View.VISIBLE, bar.visibility)

        JobSteps.press(bar.findViewById<View>(R.id.play_name_layout))
        // The intent the bar fired is handed unchanged to the player's controller. The player
        // therefore opens exactly as a real tap would open it.
        val playerIntent = shadowOf(catalogue).nextStartedActivity
        val player = Robolectric.buildActivity(ListenPlayActivity::class.java, playerIntent).setup().get()
        assertEquals("小熊过河", player.findViewById<TextView>(R.id.play_name).text.toString())
        assertTrue(XmPlayerManager.getInstance(app).isPlaying)

        // The same button toggles playback; at this point, with the track playing, it pauses.
        JobSteps.press(player.findViewById<View>(R.id.mBtnPlay))
        assertFalse(XmPlayerManager.getInstance(app).isPlaying)
        JobSteps.press(player.findViewById<View>(R.id.mBtnNextSound))
        // Skipping from index 0 moves to the second title. Both the top name and the bottom name
        // must follow the new track.
        assertEquals("龟兔赛跑", player.findViewById<TextView>(R.id.play_name).text.toString())
        assertEquals("龟兔赛跑", player.findViewById<TextView>(R.id.play_name_bottom).text.toString())
    }

    @Test
    fun aTrackPartlyPlayedOpensWithItsBarPartlyFilled() {
        val app = RuntimeEnvironment.getApplication() as HealthApplication
        XmPlayerManager.getInstance(app).playList(listOf(track("小熊过河").apply { lastPlayedMills = 90_000 }), 0) // 1:30 of its 3:00 played before
        val player = Robolectric.buildActivity(ListenPlayActivity::class.java).setup().get()
        // Worked example: 90 000 ms is 90 s, and 90 of 180 s is half the track, so the bar must
        // read 50.
        assertEquals(50, player.findViewById<SeekBar>(R.id.mSeekBar).progress)
    }
}
