/*
 * Sets typefaces from font resources on quiz and true/false views, loading each font with
 * ResourcesCompat.getFont.
 */
package tfe.mobilesoft.number.japanese.utils

import android.content.Context
import android.widget.Button
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat

fun setFontForTextView(context: Context, fontRes: Int, textView: TextView) {
    textView.typeface = ResourcesCompat.getFont(context, fontRes)
}

fun setFontForButton(context: Context, fontRes: Int, vararg buttons: Button) {
    // Loads the font once and shares the Typeface among all the buttons.
    val typeface = ResourcesCompat.getFont(context, fontRes)
    buttons.forEach { it.typeface = typeface }
}

/**
 * Question and answers can take different fonts; the Context receiver is passed on as the context
 * that loads them.
 */
fun Context.setFontForAnswerAndQuestionQuiz(
    fontQuestion: Int, tvQuestion: TextView, fontAnswer: Int, vararg buttons: Button
) {
    setFontForTextView(this, fontQuestion, tvQuestion)
    setFontForButton(this, fontAnswer, *buttons)
}

fun setFontForAnswerAndQuestionFreaking(
    context: Context, fontLevel3: Int, tvQuestion: TextView, fontLevel4: Int, tvAnswer: TextView
) {
    setFontForTextView(context, fontLevel3, tvQuestion)
    setFontForTextView(context, fontLevel4, tvAnswer)
}
