/*
 * Binds chat messages into one layout for both text and audio, and makes each holder the listener
 * the presenter updates during playback. For an audio message the bind resets the play icon, wires
 * the play button to the presenter and asks the presenter to load the audio. It hands over the
 * holder so the presenter can update the wave, the time and the icon. New messages are appended in
 * place through addMessage.
 */
package com.galnodor.ui.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.R
import com.galnodor.core.ChatManager.ChatMessage
import com.galnodor.core.ChatManager.MessageStatus
import com.galnodor.databinding.AudioMessageBinding
import com.galnodor.ui.chat.ChatPresenter
import com.galnodor.utils.DateFormatter

/**
 * The chat's messages: the passenger's on the right, the driver's on the left; an audio message
 * shows its player instead of the text.
 */
class MessageAdapter(
    private val messages: ArrayList<ChatMessage>,
    private val presenter: ChatPresenter
) : RecyclerView.Adapter<MessageAdapter.AudioChatView>() {

    /**
     * The calls the presenter makes on a row while its audio loads or plays.
     */
    interface AudioSendListener {
        fun updateProgress(progress: Float)
        fun updatePlaybackTime(time: String)
        fun onLevelChanged(level: Float)
        fun onPlaybackPause()
    }

    fun addMessage(message: ChatMessage) {
        messages.add(message)
        notifyItemInserted(messages.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AudioChatView(AudioMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: AudioChatView, position: Int) {
        val message = messages[position]
        // Only messages with status SEND count as the passenger's; every other status is drawn as
        // received.
        val sent = message.status == MessageStatus.SEND
        // An audio message needs both a media file and file data marked as audio; a missing
        // fileData counts as text.
        val audio = message.hasMediaFile && message.fileData?.isAudio == true
        with(holder.binding) {
            // The root's gravity pushes the bubble to the right or to the left.
            root.gravity = if (sent) Gravity.END else Gravity.START
            messageContainer.setBackgroundResource(if (sent) R.color.chat_message_sent else R.color.chat_message_received)
            messageTextView.text = message.message
            messageTextView.visibility = if (audio) View.GONE else View.VISIBLE
            // Shows the time of day from the message's millis, such as "14:05".
            messageTimeTextView.text = DateFormatter.formatMillis(message.time, "HH:mm")
            audioPlayer.root.visibility = if (audio) View.VISIBLE else View.GONE
            if (audio) {
                // A recycled holder may still show the pause icon from another message, so the
                // play icon is set first.
                holder.onPlaybackPause()
                audioPlayer.playButton.setOnClickListener { presenter.playAudioMessage(message, holder) }
                // Passes the holder so the presenter can write into this row.
                presenter.loadAudioMessage(message, holder)
            }
        }
    }

    override fun getItemCount(): Int = messages.size

    class AudioChatView(val binding: AudioMessageBinding) : RecyclerView.ViewHolder(binding.root), AudioSendListener {

        /**
         * Not part of AudioSendListener; it is called on the holder directly.
         */
        fun onPlaybackStart() = binding.audioPlayer.playButton.setImageResource(R.drawable.chat_audio_pause)

        override fun onPlaybackPause() = binding.audioPlayer.playButton.setImageResource(R.drawable.chat_audio_play)

        override fun updateProgress(progress: Float) {
            binding.audioPlayer.wave.progress = progress
        }

        override fun updatePlaybackTime(time: String) {
            binding.audioPlayer.durationTextView.text = time
        }

        /**
         * Writes the same wave progress that updateProgress writes.
         */
        override fun onLevelChanged(level: Float) {
            binding.audioPlayer.wave.progress = level
        }
    }
}
