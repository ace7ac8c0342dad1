/*
 * Shows one listening question: a spoken number and four answer buttons, with feedback for the
 * chosen answer. onCreate reads a SoundNumberQuiz from the arguments under "data". onViewCreated
 * labels the buttons from its string resources, plays the clip, picks a font and works out which
 * button holds the correct answer. Tapping an answer disables all four buttons, stops the
 * grandparent QuizTypeOneFragment's countdown and records the result on the quiz object. Both
 * outcomes run the shared zoom animation and end by calling mGotoNextQuizTypeOneLiveData on the
 * activity-scoped QuizOneViewModel; a wrong answer waits an extra delay first, through afterDelay.
 */
package tfe.mobilesoft.number.japanese.ui.quiz.type_one_sound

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

import tfe.mobilesoft.number.japanese.R
import tfe.mobilesoft.number.japanese.interfaces.DelayCallback
import tfe.mobilesoft.number.japanese.models.SoundNumberQuiz
import tfe.mobilesoft.number.japanese.ui.BaseFragment
import tfe.mobilesoft.number.japanese.utils.JapaneseFontType
import tfe.mobilesoft.number.japanese.utils.QuizType
import tfe.mobilesoft.number.japanese.utils.Utils
import tfe.mobilesoft.number.japanese.utils.setFontForButton
import tfe.mobilesoft.number.japanese.viewmodels.MainViewModel
import tfe.mobilesoft.number.japanese.viewmodels.QuizOneViewModel
import tfe.mobilesoft.number.japanese.utils.DELAY_CLICK_QUIZ
import tfe.mobilesoft.number.japanese.utils.DELAY_WHEN_WRONG_ANSWER

class QuizTypeOneChildFragment : BaseFragment(), View.OnClickListener, DelayCallback {

    /**
     * Quiz read from the arguments in onCreate. It stays null if none was passed, and then the
     * sound, labelling and verdict steps do nothing because each goes through a safe call.
     */
    private var mSoundNumberQuiz: SoundNumberQuiz? = null

    /**
     * Index 0 to 3 of the button holding the correct answer, set in onViewCreated. It stays 0 for
     * any quiz type other than the two levels handled there.
     */
    private var mButtonIsCorrectAnswer = 0

    /**
     * Both view models are scoped to the activity, so sound requests and next-question signals
     * reach whatever observes them there.
     */
    private val mMainViewModel: MainViewModel by activityViewModels()

    private val mQuizOneViewModel: QuizOneViewModel by activityViewModels()

    /**
     * One animation is shared by the right and wrong markers, and each run replaces its listener;
     * teardown cancels it. It is loaded lazily on first use, since requireContext needs the
     * fragment to be attached.
     */
    private val mAnimationZoomInRightWrong: Animation by lazy {
        AnimationUtils.loadAnimation(
            requireContext(),
            R.anim.zoom_in_right_wrong
        )
    }


    /**
     * Callback handed to Utils.delay when a wrong answer's animation ends. It sends the same
     * next-question signal that the right-answer path sends straight from onAnimationEnd.
     */
    override fun afterDelay() {
        mQuizOneViewModel.mGotoNextQuizTypeOneLiveData.call()
    }

    private fun blockMultipleClick(): Boolean {
        // Preventing multiple clicks, using threshold of 700 milliseconds. True means the click
        // is to be dropped; an answer needs no drop, as the first one disables all four buttons.
        if (SystemClock.elapsedRealtime() - mLastClickTime < DELAY_CLICK_QUIZ) {
            return true
        }
        // Only an accepted click moves the timestamp, so a burst of taps is measured from the last
        // one let through.
        mLastClickTime = SystemClock.elapsedRealtime()
        return false
    }

    /**
     * Compares the tapped index with the stored correct index; callers pass only
     * positionWasClicked. It stores the verdict on the quiz object, posts it to MainViewModel for
     * the right-or-wrong sound and starts the matching animation. Example: correct index 2 and a
     * tap on button 1 give false and the wrong path.
     */
    private fun checkButtonClickedIsCorrectAnswer(
        correctAnswerPosition: Int = mButtonIsCorrectAnswer,
        positionWasClicked: Int
    ) {
        if (correctAnswerPosition == positionWasClicked) {
            mSoundNumberQuiz?.isAnswerIsTrueOrFalse = true

            mMainViewModel.mPlaySoundTrueOrFalseLiveData.value = true

            runAnimationForAnswerIsRight()

        } else {
            mSoundNumberQuiz?.isAnswerIsTrueOrFalse = false

            mMainViewModel.mPlaySoundTrueOrFalseLiveData.value = false

            runAnimationForAnswerIsWrong()

        }

    }

    /**
     * Turns off both clickable and enabled on all four answers, so a question takes a single
     * answer.
     */
    private fun makeButtonsUnclickable() {
        requireView().findViewById<AppCompatButton>(R.id.btnAnswer0).isClickable = false
        requireView().findViewById<AppCompatButton>(R.id.btnAnswer1).isClickable = false
        requireView().findViewById<AppCompatButton>(R.id.btnAnswer2).isClickable = false
        requireView().findViewById<AppCompatButton>(R.id.btnAnswer3).isClickable = false


        requireView().findViewById<AppCompatButton>(R.id.btnAnswer0).isEnabled = false
        requireView().findViewById<AppCompatButton>(R.id.btnAnswer1).isEnabled = false
        requireView().findViewById<AppCompatButton>(R.id.btnAnswer2).isEnabled = false
        requireView().findViewById<AppCompatButton>(R.id.btnAnswer3).isEnabled = false
    }

    private fun playSoundOfQuiz() {
        if (mMainViewModel.mSessionManager.isSoundGender()) {
            mSoundNumberQuiz?.let { soundNumberQuiz ->
                mMainViewModel.mPlaySoundLiveData.value = soundNumberQuiz.soundMale
            }
        } else {
            mSoundNumberQuiz?.let { soundNumberQuiz ->
                mMainViewModel.mPlaySoundLiveData.value = soundNumberQuiz.soundFemale
            }
        }
    }

    /**
     * Removes listeners from the five views hooked in onActivityCreated and cancels the shared
     * animation, so no late tap or animation end starts another transition. The catch swallows any
     * failure, such as requireView throwing when the fragment has no view, so this can run at any
     * point of teardown.
     */
    private fun removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow() {
        try {
            val allViews = arrayOf<View>(
                requireView().findViewById(R.id.btnAnswer0),
                requireView().findViewById(R.id.btnAnswer1),
                requireView().findViewById(R.id.btnAnswer2),
                requireView().findViewById(R.id.btnAnswer3),
                requireView().findViewById(R.id.llSound)
            )

            removeListenToViews(*allViews)

            mAnimationZoomInRightWrong.cancel()
        } catch (_: Exception) {
        }
    }

    private fun runAnimationForAnswerIsRight() {
        // The listener is set after starting, but the animation only begins on the view's next
        // draw pass, so onAnimationStart still reaches this listener.
        requireView().findViewById<TextView>(R.id.tvRight)
            .startAnimation(mAnimationZoomInRightWrong)
        mAnimationZoomInRightWrong.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

                // activity?. makes this a no-op once the fragment is detached. The marker becomes
                // visible only when the zoom begins.
                activity?.runOnUiThread {
                    requireView().findViewById<TextView>(R.id.tvRight).visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animation) {
                // A right answer moves on as soon as the zoom ends, with no further delay.
                mQuizOneViewModel.mGotoNextQuizTypeOneLiveData.call()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    private fun runAnimationForAnswerIsWrong() {
        requireView().findViewById<TextView>(R.id.tvWrong)
            .startAnimation(mAnimationZoomInRightWrong)
        mAnimationZoomInRightWrong.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                activity?.runOnUiThread {
                    requireView().findViewById<TextView>(R.id.tvWrong).visibility = View.VISIBLE

                    // Set background for the correct answer button
                    when (mButtonIsCorrectAnswer) {
                        0 -> {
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

            override fun onAnimationEnd(animation: Animation) {
                // Waits DELAY_WHEN_WRONG_ANSWER longer, with this fragment as the callback, so the
                // highlighted answer stays on screen before afterDelay moves on.
                Utils.delay(DELAY_WHEN_WRONG_ANSWER, this@QuizTypeOneChildFragment)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Bound to viewLifecycleOwner, so observing stops when the view is destroyed. Each
        // emission strips the listeners and cancels the animation.
        mQuizOneViewModel.mRemoveListenerViewChildLiveData.observe(viewLifecycleOwner) {
            removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
        }

        val allViews = arrayOf<View>(
            requireView().findViewById(R.id.btnAnswer0),
            requireView().findViewById(R.id.btnAnswer1),
            requireView().findViewById(R.id.btnAnswer2),
            requireView().findViewById(R.id.btnAnswer3),
            requireView().findViewById(R.id.llSound)
        )
        // Hands this fragment, as the OnClickListener, and the five views to listenToViews.
        // onClick handles exactly these five ids.
        listenToViews(this, *allViews)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onClick(view: View?) {
        // Each answer branch disables every button before grading, so only the first tap on any
        // answer reaches checkButtonClickedIsCorrectAnswer. The sound area stays active and is
        // throttled by blockMultipleClick.
        when (view?.id) {
            R.id.btnAnswer0 -> {
                blockMultipleClick()

                // Buttons are disabled first, then the grandparent fragment's countdown is
                // cancelled. The cast needs that fragment to be a QuizTypeOneFragment, or it
                // throws ClassCastException.
                makeButtonsUnclickable()

                (requireParentFragment().parentFragment as QuizTypeOneFragment).mCountDownTimer?.cancel()

                checkButtonClickedIsCorrectAnswer(positionWasClicked = 0)
            }

            R.id.btnAnswer1 -> {
                blockMultipleClick()

                makeButtonsUnclickable()

                (requireParentFragment().parentFragment as QuizTypeOneFragment).mCountDownTimer?.cancel()

                checkButtonClickedIsCorrectAnswer(positionWasClicked = 1)
            }

            R.id.btnAnswer2 -> {
                blockMultipleClick()

                makeButtonsUnclickable()

                (requireParentFragment().parentFragment as QuizTypeOneFragment).mCountDownTimer?.cancel()

                checkButtonClickedIsCorrectAnswer(positionWasClicked = 2)
            }

            R.id.btnAnswer3 -> {
                blockMultipleClick()

                makeButtonsUnclickable()

                (requireParentFragment().parentFragment as QuizTypeOneFragment).mCountDownTimer?.cancel()

                checkButtonClickedIsCorrectAnswer(positionWasClicked = 3)
            }

            R.id.llSound -> {
                // Only the sound area honours the throttle's result, so rapid taps replay the clip
                // at most once per DELAY_CLICK_QUIZ.
                if (blockMultipleClick()) return
                playSoundOfQuiz()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Key "data" must hold a SoundNumberQuiz parcelable. A missing key or missing arguments
        // leave the quiz null.
        mSoundNumberQuiz = arguments?.getParcelable("data")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_quiz_type_one_child, container, false)
    }

    override fun onDestroy() {
        // Runs the same teardown the observer triggers. If no view is left by now, the helper's
        // catch absorbs the failure.
        removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each button shows the string for its answer resource id and keeps that id as its tag,
        // which the correct-answer search below compares against. allAnswers needs at least four
        // entries, or the indexing throws.
        mSoundNumberQuiz?.let { soundNumberQuiz ->
            soundNumberQuiz.allAnswers?.let { allAnswers ->
                requireView().findViewById<AppCompatButton>(R.id.btnAnswer0).text =
                    getString(allAnswers[0])
                requireView().findViewById<AppCompatButton>(R.id.btnAnswer0).tag = allAnswers[0]

                requireView().findViewById<AppCompatButton>(R.id.btnAnswer1).text =
                    getString(allAnswers[1])
                requireView().findViewById<AppCompatButton>(R.id.btnAnswer1).tag = allAnswers[1]

                requireView().findViewById<AppCompatButton>(R.id.btnAnswer2).text =
                    getString(allAnswers[2])
                requireView().findViewById<AppCompatButton>(R.id.btnAnswer2).tag = allAnswers[2]

                requireView().findViewById<AppCompatButton>(R.id.btnAnswer3).text =
                    getString(allAnswers[3])
                requireView().findViewById<AppCompatButton>(R.id.btnAnswer3).tag = allAnswers[3]
            }
        }

        // The clip plays on its own once the question is shown, and tapping the sound area replays
        // it.
        playSoundOfQuiz()

        // Maps the stored font setting to a font resource, and any unknown value falls back to
        // noto_sans_jp_medium. Only the level 2 branch uses it.
        val fontId = when (mMainViewModel.mSessionManager.getFontType()) {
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

        // Level 1 always uses notosans_medium and matches numeralEn; level 2 uses the chosen font
        // and matches writtenJp. Other types get neither, leaving the correct index at 0.
        when (mSoundNumberQuiz?.quizType) {
            QuizType.QUIZ_TYPE_LEVEL_1.value -> {
                setFontForButton(
                    requireContext(), R.font.notosans_medium,
                    requireView().findViewById<AppCompatButton>(R.id.btnAnswer0),
                    requireView().findViewById<AppCompatButton>(R.id.btnAnswer1),
                    requireView().findViewById<AppCompatButton>(R.id.btnAnswer2),
                    requireView().findViewById<AppCompatButton>(R.id.btnAnswer3)
                )

                // The first button whose tag equals numeralEn wins. If none of buttons 0 to 2
                // match, 3 is assumed without checking. Example: tags a, b, c, d with numeralEn
                // equal to c give 2.
                mButtonIsCorrectAnswer = if (requireView().findViewById<AppCompatButton>(R.id.btnAnswer0).tag == mSoundNumberQuiz?.numeralEn) {
                    0
                } else if (requireView().findViewById<AppCompatButton>(R.id.btnAnswer1).tag == mSoundNumberQuiz?.numeralEn){
                    1
                }else if (requireView().findViewById<AppCompatButton>(R.id.btnAnswer2).tag == mSoundNumberQuiz?.numeralEn){
                    2
                }else{
                    3
                }
            }

            QuizType.QUIZ_TYPE_LEVEL_2.value -> {
                setFontForButton(
                    requireContext(), fontId,
                    requireView().findViewById<AppCompatButton>(R.id.btnAnswer0),
                    requireView().findViewById<AppCompatButton>(R.id.btnAnswer1),
                    requireView().findViewById<AppCompatButton>(R.id.btnAnswer2),
                    requireView().findViewById<AppCompatButton>(R.id.btnAnswer3)
                )

                // Same search as level 1 but against writtenJp, with 3 again as the unchecked
                // fallback.
                mButtonIsCorrectAnswer = if (requireView().findViewById<AppCompatButton>(R.id.btnAnswer0).tag == mSoundNumberQuiz?.writtenJp) {
                    0
                } else if (requireView().findViewById<AppCompatButton>(R.id.btnAnswer1).tag == mSoundNumberQuiz?.writtenJp){
                    1
                }else if (requireView().findViewById<AppCompatButton>(R.id.btnAnswer2).tag == mSoundNumberQuiz?.writtenJp){
                    2
                }else{
                    3
                }

            }
        }

    }

}
