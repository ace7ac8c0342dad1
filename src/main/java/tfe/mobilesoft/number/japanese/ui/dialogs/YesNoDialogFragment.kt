/*
 * Shows a message from a string resource, passed through newInstance's arguments, with Yes and No
 * buttons. The host sets the Yes callback after creating the dialog.
 */
package tfe.mobilesoft.number.japanese.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import tfe.mobilesoft.number.japanese.R

/**
 * Asks a yes/no question. Only Yes calls back; No just closes.
 */
class YesNoDialogFragment : DialogFragment() {

    /**
     * Held only in this instance and not in the arguments; when it is unset, Yes just closes the
     * dialog, as No does.
     */
    private var onYesNoDialogFragmentInteraction: (() -> Unit)? = null

    fun setOnYesNoDialogFragmentInteraction(listener: () -> Unit) {
        onYesNoDialogFragmentInteraction = listener
    }

    /**
     * getInt returns the resource id that newInstance stored; requireArguments throws when there
     * are no arguments.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(requireArguments().getInt(ARG_MESSAGE))
            .setPositiveButton(R.string.yes) { _, _ -> onYesNoDialogFragmentInteraction?.invoke() }
            .setNegativeButton(R.string.no, null)
            .create()

    companion object {
        private const val ARG_MESSAGE = "message"

        fun newInstance(stringRes: Int): YesNoDialogFragment {
            val fragment = YesNoDialogFragment()
            val args = Bundle()
            args.putInt(ARG_MESSAGE, stringRes)
            fragment.arguments = args
            return fragment
        }
    }
}
