/*
 * Shows one multiple-choice question of the second quiz type with four answer buttons and scores
 * the single tap it accepts. onCreate reads the LetterNumberQuiz argument, onViewCreated fills the
 * buttons, applies fonts and records which button index is correct, and onActivityCreated wires
 * the click listener and a teardown event. A tap disables all buttons, cancels the grandparent
 * fragment's countdown, marks the quiz right or wrong, posts a sound flag to MainViewModel and
 * plays a zoom animation on tvRight or tvWrong. When that animation ends, QuizTwoViewModel is told
 * to advance: at once for a right answer, or after DELAY_WHEN_WRONG_ANSWER for a wrong one.
 */
package tfe.mobilesoft.number.japanese.ui.quiz.type_two_letter

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import kotlinx.android.synthetic.main.fragment_quiz_type_two_child.*
import tfe.mobilesoft.number.japanese.R
import tfe.mobilesoft.number.japanese.interfaces.DelayCallback
import tfe.mobilesoft.number.japanese.ui.BaseFragment
import tfe.mobilesoft.number.japanese.utils.JapaneseFontType
import tfe.mobilesoft.number.japanese.utils.QuizType
import tfe.mobilesoft.number.japanese.utils.Utils
import tfe.mobilesoft.number.japanese.utils.setFontForAnswerAndQuestionQuiz
import tfe.mobilesoft.number.japanese.viewmodels.MainViewModel
import tfe.mobilesoft.number.japanese.viewmodels.QuizTwoViewModel
import tfe.mobilesoft.number.japanese.models.LetterNumberQuiz
import tfe.mobilesoft.number.japanese.utils.DELAY_CLICK_QUIZ
import tfe.mobilesoft.number.japanese.utils.DELAY_WHEN_WRONG_ANSWER

/**
 * Implements DelayCallback so that Utils.delay can call afterDelay once the pause after a wrong
 * answer is over.
 */
class QuizTypeTwoChildFragment : BaseFragment(), View.OnClickListener, DelayCallback {

    /**
     * Null until onCreate reads the arguments; every later use goes through ?. so a missing
     * argument leaves the screen unfilled instead of crashing.
     */
    private var mLetterNumberQuiz: LetterNumberQuiz? = null
    /**
     * Both view models come from activityViewModels, so they are the instances shared by every
     * fragment of the hosting activity; values and events posted here reach observers elsewhere in
     * that activity.
     */
    private val mMainViewModel: MainViewModel by activityViewModels()
    private val mQuizTwoViewModel: QuizTwoViewModel by activityViewModels()

    /**
     * Index 0 to 3 of the button holding the expected answer. It stays 0 until onViewCreated
     * computes it, and both scoring and the wrong-answer highlight read it.
     */
    private var mButtonIsCorrectAnswer = 0

    /**
     * One animation instance serves both tvRight and tvWrong. It is loaded on first use through
     * requireContext, so that first use must come while the fragment is attached.
     */
    private val mAnimationZoomInRightWrong: Animation by lazy {
        AnimationUtils.loadAnimation(requireContext(), R.anim.zoom_in_right_wrong)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns null when there are no arguments or no "data" entry, which leaves
        // mLetterNumberQuiz null.
        mLetterNumberQuiz = arguments?.getParcelable("data")
    }

    //======================================== Show View And Listener ========================================

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_quiz_type_two_child, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // questionByLetter is a string resource id; with no quiz the let yields null and the
        // question text is cleared.
        view.findViewById<TextView>(R.id.tvQuestion).text =
            mLetterNumberQuiz?.let { getString(it.questionByLetter) }
        // allAnswers must hold at least four entries, or the indexing below throws. When no
        // quiz was passed, the buttons keep their layout text and the question text is cleared.
        val allAnswers = mLetterNumberQuiz?.allAnswers
        allAnswers?.let {
            btnAnswer0.text = getString(allAnswers[0])
            // The tag keeps the raw resource id rather than the shown text, because the
            // correct-answer search below compares tags with the id fields of the quiz.
            btnAnswer0.tag = allAnswers[0]

            btnAnswer1.text = getString(allAnswers[1])
            btnAnswer1.tag = allAnswers[1]

            btnAnswer2.text = getString(allAnswers[2])
            btnAnswer2.tag = allAnswers[2]

            btnAnswer3.text = getString(allAnswers[3])
            btnAnswer3.tag = allAnswers[3]
        }

        // Maps the stored font setting to a font resource. For example, a setting equal to
        // JAPANESE_FONT_TYPE_3.value gives kosugi_regular, and any value matching none of the
        // eight types falls back to noto_sans_jp_medium.
        val getFontTypeFromSetting =
            when (mMainViewModel.mSessionManager.getFontType()) {
                JapaneseFontType.JAPANESE_FONT_TYPE_1.value -> {
                    R.font.noto_sans_jp_medium
                }
                JapaneseFontType.JAPANESE_FONT_TYPE_2.value -> {
                    R.font.hachi_maru_pop_regular
                }
                JapaneseFontType.JAPANESE_FONT_TYPE_3.value -> {
                    R.font.kosugi_regular
                }
                JapaneseFontType.JAPANESE_FONT_TYPE_4.value -> {
                    R.font.mplus_1p_black
                }
                JapaneseFontType.JAPANESE_FONT_TYPE_5.value -> {
                    R.font.sawarabi_mincho_regular
                }
                JapaneseFontType.JAPANESE_FONT_TYPE_6.value -> {
                    R.font.snap_p_ekej
                }
                JapaneseFontType.JAPANESE_FONT_TYPE_7.value -> {
                    R.font.tamuragaki_two_o_one_je
                }
                JapaneseFontType.JAPANESE_FONT_TYPE_8.value -> {
                    R.font.xiomara_wwlw
                }
                else -> {
                    R.font.noto_sans_jp_medium
                }
            }

        // The correct button is the one whose tag matches the expected answer; falls back to the last button
        when (mLetterNumberQuiz?.quizType) {
            // Level 3 and the default branch put the setting font in the slot after tvQuestion and
            // notosans_medium in the first slot. Levels 6 to 8 swap these two, and levels 4 and 5
            // use notosans_medium in both slots.
            QuizType.QUIZ_TYPE_LEVEL_3.value -> {
                requireContext().setFontForAnswerAndQuestionQuiz(
                    R.font.notosans_medium,
                    requireView().findViewById(R.id.tvQuestion),
                    getFontTypeFromSetting,
                    btnAnswer0, btnAnswer1, btnAnswer2, btnAnswer3
                )
                // Example: if writtenJp equals the tag of btnAnswer2 but not the tags of buttons 0
                // or 1, the chain yields 2.
                mButtonIsCorrectAnswer = if (btnAnswer0.tag == mLetterNumberQuiz?.writtenJp) {
                    0
                } else if (btnAnswer1.tag == mLetterNumberQuiz?.writtenJp) {
                    1
                } else {
                    if (btnAnswer2.tag == mLetterNumberQuiz?.writtenJp) {
                        2
                    } else {
                        3
                    }
                }
            }
            // The branches differ only in the compared field: numberJpIPA for levels 4 and 8,
            // writtenEn for 5 and 7, numeralEn for 6, and writtenJp for level 3 and the default.
            QuizType.QUIZ_TYPE_LEVEL_4.value -> {
                requireContext().setFontForAnswerAndQuestionQuiz(
                    R.font.notosans_medium,
                    requireView().findViewById(R.id.tvQuestion),
                    R.font.notosans_medium,
                    btnAnswer0, btnAnswer1, btnAnswer2, btnAnswer3
                )
                mButtonIsCorrectAnswer = if (btnAnswer0.tag == mLetterNumberQuiz?.numberJpIPA) {
                    0
                } else if (btnAnswer1.tag == mLetterNumberQuiz?.numberJpIPA) {
                    1
                } else {
                    if (btnAnswer2.tag == mLetterNumberQuiz?.numberJpIPA) {
                        2
                    } else {
                        3
                    }
                }
            }
            QuizType.QUIZ_TYPE_LEVEL_5.value -> {
                requireContext().setFontForAnswerAndQuestionQuiz(
                    R.font.notosans_medium,
                    requireView().findViewById(R.id.tvQuestion),
                    R.font.notosans_medium,
                    btnAnswer0, btnAnswer1, btnAnswer2, btnAnswer3
                )
                mButtonIsCorrectAnswer = if (btnAnswer0.tag == mLetterNumberQuiz?.writtenEn) {
                    0
                } else if (btnAnswer1.tag == mLetterNumberQuiz?.writtenEn) {
                    1
                } else {
                    if (btnAnswer2.tag == mLetterNumberQuiz?.writtenEn) {
                        2
                    } else {
                        3
                    }
                }
            }
            QuizType.QUIZ_TYPE_LEVEL_6.value -> {
                requireContext().setFontForAnswerAndQuestionQuiz(
                    getFontTypeFromSetting,
                    requireView().findViewById(R.id.tvQuestion),
                    R.font.notosans_medium,
                    btnAnswer0, btnAnswer1, btnAnswer2, btnAnswer3
                )
                mButtonIsCorrectAnswer = if (btnAnswer0.tag == mLetterNumberQuiz?.numeralEn) {
                    0
                } else if (btnAnswer1.tag == mLetterNumberQuiz?.numeralEn) {
                    1
                } else {
                    if (btnAnswer2.tag == mLetterNumberQuiz?.numeralEn) {
                        2
                    } else {
                        3
                    }
                }
            }
            QuizType.QUIZ_TYPE_LEVEL_7.value -> {
                requireContext().setFontForAnswerAndQuestionQuiz(
                    getFontTypeFromSetting,
                    requireView().findViewById(R.id.tvQuestion),
                    R.font.notosans_medium,
                    btnAnswer0, btnAnswer1, btnAnswer2, btnAnswer3
                )
                mButtonIsCorrectAnswer = if (btnAnswer0.tag == mLetterNumberQuiz?.writtenEn) {
                    0
                } else if (btnAnswer1.tag == mLetterNumberQuiz?.writtenEn) {
                    1
                } else {
                    if (btnAnswer2.tag == mLetterNumberQuiz?.writtenEn) {
                        2
                    } else {
                        3
                    }
                }
            }
            QuizType.QUIZ_TYPE_LEVEL_8.value -> {
                requireContext().setFontForAnswerAndQuestionQuiz(
                    getFontTypeFromSetting,
                    requireView().findViewById(R.id.tvQuestion),
                    R.font.notosans_medium,
                    btnAnswer0, btnAnswer1, btnAnswer2, btnAnswer3
                )
                mButtonIsCorrectAnswer = if (btnAnswer0.tag == mLetterNumberQuiz?.numberJpIPA) {
                    0
                } else if (btnAnswer1.tag == mLetterNumberQuiz?.numberJpIPA) {
                    1
                } else {
                    if (btnAnswer2.tag == mLetterNumberQuiz?.numberJpIPA) {
                        2
                    } else {
                        3
                    }
                }
            }
            else -> {
                // Identical to the level 3 branch, so an unknown or null quizType is laid out and
                // scored the same way.
                requireContext().setFontForAnswerAndQuestionQuiz(
                    R.font.notosans_medium,
                    requireView().findViewById(R.id.tvQuestion),
                    getFontTypeFromSetting,
                    btnAnswer0, btnAnswer1, btnAnswer2, btnAnswer3
                )
                mButtonIsCorrectAnswer = if (btnAnswer0.tag == mLetterNumberQuiz?.writtenJp) {
                    0
                } else if (btnAnswer1.tag == mLetterNumberQuiz?.writtenJp) {
                    1
                } else {
                    if (btnAnswer2.tag == mLetterNumberQuiz?.writtenJp) {
                        2
                    } else {
                        3
                    }
                }
            }
        }
    }

    /**
     * Shared teardown used by onDestroy and by the view-model event. It detaches the four buttons
     * through removeListenToViews and cancels the animation. requireView throws
     * IllegalStateException when no view exists; the empty catch discards that and any other
     * exception, which skips the remaining steps, so neither caller ever sees a failure.
     */
    private fun removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow() {
        try {
            val views =
                arrayOf<View>(
                    requireView().findViewById(R.id.btnAnswer0),
                    requireView().findViewById(R.id.btnAnswer1),
                    requireView().findViewById(R.id.btnAnswer2),
                    requireView().findViewById(R.id.btnAnswer3)
                )
            removeListenToViews(*views)
            mAnimationZoomInRightWrong.cancel()
        } catch (e: Exception) {
        }
    }

    /**
     * Teardown runs before super.onDestroy.
     */
    override fun onDestroy() {
        removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * onActivityCreated runs after onViewCreated, so requireView and the buttons already exist
     * here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val views =
            arrayOf<View>(
                requireView().findViewById(R.id.btnAnswer0),
                requireView().findViewById(R.id.btnAnswer1),
                requireView().findViewById(R.id.btnAnswer2),
                requireView().findViewById(R.id.btnAnswer3)
            )
        // Registers this fragment, as its View.OnClickListener, for the four buttons so their taps
        // reach onClick.
        listenToViews(this, *views)
        // Bound to viewLifecycleOwner, so the observer is dropped together with the view. Each
        // event runs the same teardown as onDestroy.
        mQuizTwoViewModel.mRemoveListenerViewChildLiveData.observe(viewLifecycleOwner, Observer {
            removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
        })
    }

    //======================================== Button Click Listener ========================================

    override fun onClick(view: View?) {
        // The four branches are identical apart from the position they pass: throttle, disable,
        // stop the timer, then score.
        when (view?.id) {
            R.id.btnAnswer0 -> {
                blockMultipleClick()
                makeButtonsUnclickable()
                // The parent's parent must be a QuizTypeTwoFragment. Any other host throws
                // ClassCastException. The countdown stops before the answer is scored.
                (requireParentFragment().parentFragment as QuizTypeTwoFragment).mCountDownTimer?.cancel()
                checkButtonClickedIsCorrectAnswer(positionWasClicked = 0)
            }
            R.id.btnAnswer1 -> {
                blockMultipleClick()
                makeButtonsUnclickable()
                (requireParentFragment().parentFragment as QuizTypeTwoFragment).mCountDownTimer?.cancel()
                checkButtonClickedIsCorrectAnswer(positionWasClicked = 1)
            }
            R.id.btnAnswer2 -> {
                blockMultipleClick()
                makeButtonsUnclickable()
                (requireParentFragment().parentFragment as QuizTypeTwoFragment).mCountDownTimer?.cancel()
                checkButtonClickedIsCorrectAnswer(positionWasClicked = 2)
            }
            R.id.btnAnswer3 -> {
                blockMultipleClick()
                makeButtonsUnclickable()
                (requireParentFragment().parentFragment as QuizTypeTwoFragment).mCountDownTimer?.cancel()
                checkButtonClickedIsCorrectAnswer(positionWasClicked = 3)
            }
        }
    }

    private fun blockMultipleClick() {
        // mLastClickTime is refreshed only when at least DELAY_CLICK_QUIZ milliseconds of
        // elapsedRealtime have passed since its last value. Otherwise the method returns early and
        // leaves it unchanged.
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < DELAY_CLICK_QUIZ) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
    }

    /**
     * Turning off both clickability and enabled state on all four buttons means a fragment accepts
     * only one answer, so scoring and the animation run once.
     */
    private fun makeButtonsUnclickable() {
        btnAnswer0.isClickable = false
        btnAnswer1.isClickable = false
        btnAnswer2.isClickable = false
        btnAnswer3.isClickable = false

        btnAnswer0.isEnabled = false
        btnAnswer1.isEnabled = false
        btnAnswer2.isEnabled = false
        btnAnswer3.isEnabled = false
    }

    //======================================== Check Answer Is Correct Or Wrong ========================================

    private fun checkButtonClickedIsCorrectAnswer(
        correctAnswerPosition: Int = mButtonIsCorrectAnswer,
        positionWasClicked: Int
    ) {
        // correctAnswerPosition defaults to mButtonIsCorrectAnswer as read at call time. Example:
        // a tap on button 1 while the correct index is 2 takes the else branch, sets
        // isAnswerIsTrueOrFalse to false, posts false and runs the wrong animation.
        if (correctAnswerPosition == positionWasClicked) {
            mLetterNumberQuiz?.isAnswerIsTrueOrFalse = true
            // Assigning value requires the main thread; onClick is delivered there, so the sound
            // flag is published synchronously.
            mMainViewModel.mPlaySoundTrueOrFalseLiveData.value = true
            runAnimationForAnswerIsRight()
        } else {
            mLetterNumberQuiz?.isAnswerIsTrueOrFalse = false
            mMainViewModel.mPlaySoundTrueOrFalseLiveData.value = false
            runAnimationForAnswerIsWrong()
        }
    }

    //======================================== Run With Animation ========================================

    private fun runAnimationForAnswerIsRight() {
        // The listener is attached right after startAnimation. It still receives onAnimationStart
        // because the animation begins on a later draw pass, and it replaces whatever listener the
        // shared instance held before.
        requireView().findViewById<TextView>(R.id.tvRight)
            .startAnimation(mAnimationZoomInRightWrong)
        mAnimationZoomInRightWrong.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                activity?.runOnUiThread {
                    // If the fragment has no activity, runOnUiThread is skipped and tvRight is
                    // never made visible, although the animation still plays and ends.
                    requireView().findViewById<TextView>(R.id.tvRight).visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animation?) {
                // A right answer advances as soon as the zoom finishes, with no extra pause.
                mQuizTwoViewModel.mGotoNextQuizTypeTwoLiveData.call()
            }

            override fun onAnimationRepeat(animation: Animation?) {}

        })
    }

    private fun runAnimationForAnswerIsWrong() {
        // Same pattern as the right-answer path, but on tvWrong. The start callback also marks the
        // correct button so the player sees which answer was expected.
        requireView().findViewById<TextView>(R.id.tvWrong)
            .startAnimation(mAnimationZoomInRightWrong)
        mAnimationZoomInRightWrong.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                activity?.runOnUiThread {
                    requireView().findViewById<TextView>(R.id.tvWrong).visibility = View.VISIBLE

                    // Highlight the correct answer
                    when (mButtonIsCorrectAnswer) {
                        // The else branch covers index 3, which is also the value left when no tag
                        // matched.
                        0 -> {
                            // Finding the button through requireView gives the same view as the
                            // synthetic btnAnswer properties used elsewhere in this fragment.
                            requireView().findViewById<AppCompatButton>(R.id.btnAnswer0)
                                .setBackgroundResource(R.drawable.shape_rec_correct_answer)
                        }
                        1 -> {
                            requireView().findViewById<AppCompatButton>(R.id.btnAnswer1)
                                .setBackgroundResource(R.drawable.shape_rec_correct_answer)
                        }
                        2 -> {
                            requireView().findViewById<AppCompatButton>(R.id.btnAnswer2)
                                .setBackgroundResource(R.drawable.shape_rec_correct_answer)
                        }
                        else -> {
                            requireView().findViewById<AppCompatButton>(R.id.btnAnswer3)
                                .setBackgroundResource(R.drawable.shape_rec_correct_answer)
                        }
                    }
                }
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Instead of advancing at once, this waits DELAY_WHEN_WRONG_ANSWER, with the
                // correct answer still highlighted, before afterDelay fires.
                Utils.delay(DELAY_WHEN_WRONG_ANSWER, this@QuizTypeTwoChildFragment)
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
    }

    /**
     * Callback from Utils.delay that ends the wrong-answer path. It sends the same next-quiz event
     * as the right-answer path, so the host handles both outcomes the same way.
     */
    override fun afterDelay() {
        mQuizTwoViewModel.mGotoNextQuizTypeTwoLiveData.call()
    }
}
