/*
 * Shows a fixed list of report reasons, each row a single TextView whose text comes from the
 * reason's string resource.
 */
package com.galnodor.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.R
import com.galnodor.models.ReportReason

/**
 * Lists help topics by their text; a tap hands the topic to the callback.
 */
class QuestionsAdapter(
    private val questions: ArrayList<ReportReason>,
    private val callback: ItemCallback<ReportReason>,
) : RecyclerView.Adapter<QuestionsAdapter.QuestionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = QuestionViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.row_question_item, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        val question = questions[position]
        // resourceId is used as a string resource id.
        holder.text.setText(question.resourceId)
        holder.text.setOnClickListener { callback.onItemClick(question) }
    }

    override fun getItemCount(): Int = questions.size

    class QuestionViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
