/*
 * Builds a result dialog that cannot be cancelled, from a score and a total passed through
 * newInstance's arguments, and shows them as text and as a star rating from Utils.countRating. The
 * host sets the Exit and Retake callbacks after creating the dialog. Each button calls its
 * callback, if one is set, and the dialog then closes.
 */
package tfe.mobilesoft.number.japanese.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import tfe.mobilesoft.number.japanese.R
import tfe.mobilesoft.number.japanese.utils.Utils

/**
 * Shows the score of a finished game as "score/total" and as stars, with Exit and Retake.
 */
class ResultDialogFragment : DialogFragment() {

    /**
     * Both callbacks live only in this instance, not in the arguments, so a fragment the system
     * re-creates starts with both null and its buttons just close it.
     */
    private var onClickExit: (() -> Unit)? = null

    private var onClickRetake: (() -> Unit)? = null

    fun setOnClickExit(listener: () -> Unit) {
        onClickExit = listener
    }

    fun setOnClickRetake(listener: () -> Unit) {
        onClickRetake = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        // requireArguments throws when the fragment was not built through newInstance.
        val score = requireArguments().getInt(ARG_SCORE)
        val total = requireArguments().getInt(ARG_TOTAL)
        val view = layoutInflater.inflate(R.layout.fragment_result_dialog, null)
        // Example: a score of 7 and a total of 10 give "7", then the separator string, then "10".
        view.findViewById<TextView>(R.id.tvScore).text = "$score${getString(R.string.separator)}$total"
        view.findViewById<RatingBar>(R.id.ratingBar).rating = Utils.countRating(score, total)
        return AlertDialog.Builder(requireContext())
            .setView(view)
            .setPositiveButton(R.string.retake) { _, _ -> onClickRetake?.invoke() }
            .setNegativeButton(R.string.exit) { _, _ -> onClickExit?.invoke() }
            .create()
    }

    companion object {
        private const val ARG_SCORE = "score"
        private const val ARG_TOTAL = "total"

        fun newInstance(score: Int, total: Int): ResultDialogFragment {
            val fragment = ResultDialogFragment()
            val args = Bundle()
            args.putInt(ARG_SCORE, score)
            args.putInt(ARG_TOTAL, total)
            fragment.arguments = args
            return fragment
        }
    }
}
