/*
 * Three spinners show the stored font, quiz time and true/false time, and they save each new
 * choice through mSessionManager. A spinner position is mapped to an enum by its index in
 * values(), so each spinner's entries must follow the enum's declaration order.
 */
package tfe.mobilesoft.number.japanese.ui.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import kotlinx.android.synthetic.main.fragment_setting.*
import tfe.mobilesoft.number.japanese.R
import tfe.mobilesoft.number.japanese.ui.BaseFragment
import tfe.mobilesoft.number.japanese.utils.FreakingDifficultyLevel
import tfe.mobilesoft.number.japanese.utils.JapaneseFontType
import tfe.mobilesoft.number.japanese.utils.QuizDifficultyLevel
import tfe.mobilesoft.number.japanese.viewmodels.MainViewModel

/**
 * The Japanese font and the time per question of the quizzes and of the true/false games. Each
 * list shows the stored value and stores the one chosen.
 */
class SettingFragment : BaseFragment(), View.OnClickListener {

    private val mMainViewModel: MainViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same session manager that the main screen reads, taken from the activity-scoped view
        // model.
        val sessionManager = mMainViewModel.mSessionManager

        spinnerFontType.setSelection(
            JapaneseFontType.values().indexOfFirst { it.value == sessionManager.getFontType() })
        spinnerQuizDifficulty.setSelection(
            QuizDifficultyLevel.values().indexOfFirst { it.value == sessionManager.getQuizDifficulty() })
        // Example: a stored 4000 matches LEVEL_MEDIUM at index 1, so the second entry is selected;
        // picking index 2 later stores LEVEL_MAX's 2000.
        spinnerFreakingDifficulty.setSelection(
            FreakingDifficultyLevel.values().indexOfFirst { it.value == sessionManager.getFreakingDifficulty() })

        // Listeners are attached after the selections, and they store the enum's value rather than
        // the position; for fonts the two are equal.
        spinnerFontType.onItemSelected { sessionManager.setFontType(JapaneseFontType.values()[it].value) }
        spinnerQuizDifficulty.onItemSelected {
            sessionManager.setDifficultyQuiz(QuizDifficultyLevel.values()[it].value)
        }
        spinnerFreakingDifficulty.onItemSelected {
            sessionManager.setDifficultyFreaking(FreakingDifficultyLevel.values()[it].value)
        }
        listenToViews(this, llBackArrow)
    }

    /**
     * Wraps the two-method listener so each spinner needs only a position handler; nothing is
     * stored when the selection is cleared.
     */
    private fun Spinner.onItemSelected(action: (position: Int) -> Unit) {
        onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                action(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.llBackArrow) {
            findNavController().navigateUp()
        }
    }
}
