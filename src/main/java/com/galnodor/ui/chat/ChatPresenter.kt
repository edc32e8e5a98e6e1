package com.galnodor.ui.chat

import android.media.MediaPlayer
import com.galnodor.core.ChatManager
import com.galnodor.core.ChatManager.ChatMessage
import com.galnodor.core.ChatManager.FileData
import com.galnodor.core.ParseClient
import com.galnodor.ui.adapter.MessageAdapter
import com.galnodor.utils.DateFormatter
import com.galnodor.utils.runOnMain
import java.io.File
import java.util.Date

class ChatPresenter {

    class MessageSendTask(private val presenter: ChatPresenter, private val message: String, private val isSound: Boolean, private val fileData: FileData?) {
        suspend fun run() {
            // Returns without sending when there is no client to address.
            val otherUserId: String = (ParseClient.ensureClient().client ?: return).objectId

            val chatMessage = ChatMessage(message, Date().time, ChatManager.MessageStatus.SEND, isSound = isSound, fileData = fileData)
            val status = ChatManager.sendChatMessage(chatMessage, otherUserId, presenter.session.localConfig.chatFlag, presenter.session.localConfig.chatTag)
            if (status == ChatManager.MessageStatus.SEND_FAIL)
                presenter.showErrorOnMain()
            else
                runOnMain { presenter.refreshMessage(chatMessage) }
        }
    }

    class AudioFileDownloadTask(private val presenter: ChatPresenter, private val chatMessage: ChatMessage) {
        suspend fun run() {
            // Only received audio needs a local copy; sent messages and non-audio files are shown
            // at once.
            if (chatMessage.status != ChatManager.MessageStatus.RECEIVED) {
                presenter.getView().addMessage(chatMessage)
                return
            }

            val fileData = chatMessage.fileDataValue
            if (null == fileData || !fileData.isAudio) {
                presenter.getView().addMessage(chatMessage)
                return
            }

            val destinationFile = "${presenter.cacheDir}${File.separator}${fileData.name}.${fileData.extension}"

            // The name and extension come from the message data, so a name containing ".." or
            // separators could resolve outside the cache directory; such files are skipped and the
            // message is not added.
            if (!isInsideDirectory(File("${presenter.cacheDir}${File.separator}"), File(destinationFile)))
                return

            // The message is added only after a successful download, so a failed download leaves
            // it out of the view.
            if (presenter.downloadAudioEntry(chatMessage.fileDataValue!!, destinationFile))
                presenter.getView().addMessage(chatMessage)
        }

        /**
         * Compares canonical paths, so symlinks and ".." are resolved first; true only when some
         * ancestor of the target equals the base, never for the base itself.
         */
        private fun isInsideDirectory(base: File, target: File): Boolean {
            val root = base.canonicalFile
            var current: File? = target.canonicalFile.parentFile
            while (current != null) {
                if (current == root) return true
                current = current.parentFile
            }
            return false
        }
    }

    class PlaybackProgressTask(private val player: MediaPlayer, private val listener: MessageAdapter.AudioSendListener, private val presenter: ChatPresenter) : Runnable {
        override fun run() {
            // Gives a percentage, e.g. 1500 ms into a 6000 ms clip gives 25.
            val progress = (player.currentPosition.toFloat() / player.duration) * 100f

            listener.updateProgress(progress)
            listener.updatePlaybackTime(DateFormatter.instance.formatMillis(player.currentPosition.toLong(), "mm:ss"))

            if (presenter.isAudioPlaying())
                // Reschedules itself every 100 ms while playback continues, so progress stops
                // updating once playback stops.
                presenter.getHandler().postDelayed(this, 100)

            // Re-registered on every tick, so stopAudioPlayback runs when the clip ends.
            player.setOnCompletionListener(::onPlaybackCompleted)
        }

        private fun onPlaybackCompleted(player: MediaPlayer) = presenter.stopAudioPlayback(listener)
    }
}
